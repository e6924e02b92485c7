/*
 * Address form started from a fragment. On OK it checks that the location field is filled and
 * reads the device's last location from the app model. It then returns the name, location, detail,
 * longitude and latitude as a JSON string under LOCATION_ADDRESS_INFO.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务地址：名称、所在地与门牌，经纬度取自设备的定位；返回 LocationAddressInfoMeta 的 JSON
 */
public class ServiceProductEditAddrActivity extends BaseServiceActivity {
    public static final String LOCATION_ADDRESS_INFO = "LOCATION_ADDRESS_INFO";

    public static void startForResult(Fragment fragment, int reqCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ServiceProductEditAddrActivity.class), reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_product_addr);
        setHeaderTitle(R.string.service_location);
        findViewById(R.id.btn_addr_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String where = ((EditText) findViewById(R.id.et_addr_where)).getText().toString();
                // Only the location field is required; name and detail may be empty.
                if (StringUtils.isBlank(where)) {
                    notice(R.string.location_invalid);
                    return;
                }
                AMapLocation location = ZhiyueApplication.getApplication().getZhiyueModel().getLocation();
                try {
                    JSONObject info = new JSONObject();
                    info.put("name", ((EditText) findViewById(R.id.et_addr_name)).getText().toString());
                    info.put("where", where);
                    info.put("detail", ((EditText) findViewById(R.id.et_addr_detail)).getText().toString());
                    // With no known location, both coordinates are written as 0.
                    info.put("lng", location == null ? 0 : location.getLongitude());
                    info.put("lat", location == null ? 0 : location.getLatitude());
                    // The result is set before finish so the caller receives it. If building the
                    // JSON fails, the page stays open.
                    setResult(RESULT_OK, new Intent().putExtra(LOCATION_ADDRESS_INFO, info.toString()));
                } catch (JSONException e) {
                    // JSONObject.put throws for a NaN or infinite double, so such coordinates end
                    // up here and the message is shown.
                    notice(e.getMessage());
                    return;
                }
                finish();
            }
        });
    }
}
