/*
 * Edits a service provider's profile: its description, service location and contact phones.
 * newInstance stores a result callback and the provider on the fragment. onViewCreated wires the
 * views, then prefills them from the provider's first detail entry, or calls the callback with
 * false when there is none. The location and phone pickers return through onActivityResult and
 * store the parsed location and the landline in fields that constructUploadMeta reads later.
 * Submitting runs checkInputValid, sends a ProviderPatchMeta through
 * ServiceAccountAsync.modifyProvider, shows the header progress bar and blocks the button while
 * the request runs, and calls the callback with true on success.
 */
package com.dormevio.zhiyue.android.view.fragment.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderPatchMeta;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditChangePhoneActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ServiceAccountAsync;

public class ServiceProviderEditFragment extends ServiceBaseFragment {

    /**
     * Callback that gets false from initData when there is no detail to prefill, and true after a
     * successful save; it may be null, so every call is guarded.
     */
    IHandleEditInfo iHandleEditInfo;
    public ProviderMeta providerMeta;
    private EditText et_flpe_desc;
    private TextView tv_flpe_desc;
    private TextView tv_flpe_service_location;
    /**
     * Stays null until the location picker returns a result. While it is null, constructUploadMeta
     * leaves all location fields out of the patch.
     */
    private LocationAddressInfoMeta locationAddressInfoMeta;
    private Button b_flpe_ok;
    private RelativeLayout rl_flpe_service_location;
    private TextView tvMobilePhone;
    /**
     * Landline number from the phone picker. It is never displayed, and an empty value is sent as
     * null.
     */
    private String fixed_phone;
    private ProgressBar header_progress;
    /**
     * Request codes passed to the two pickers and compared in onActivityResult to tell their
     * results apart.
     */
    static final int REQUEST_CHANGE_LOCATION = 1;
    static final int REQUEST_CHANGE_PHONE = 4;

    public interface IHandleEditInfo {
        void handle(boolean success);
    }

    /**
     * The callback and provider are set as plain fields, not in the arguments bundle, so they
     * exist only on the instance built here.
     */
    public static ServiceProviderEditFragment newInstance(IHandleEditInfo iHandleEditInfo, ProviderMeta providerMeta) {
        ServiceProviderEditFragment fragment = new ServiceProviderEditFragment();
        fragment.iHandleEditInfo = iHandleEditInfo;
        fragment.providerMeta = providerMeta;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_provider_edit, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_LOCATION && resultCode == Activity.RESULT_OK) {
            // The location arrives as a JSON string extra. A parse exception is swallowed, which
            // leaves the earlier value in place.
            String json = data.getStringExtra(ServiceProductEditAddrActivity.LOCATION_ADDRESS_INFO);
            try {
                locationAddressInfoMeta = JsonParser.getValueEx(json, LocationAddressInfoMeta.class);
            } catch (Exception e) {
            }
            // Where and detail are joined with no separator, the same form that
            // constructUploadMeta sends as location_where.
            tv_flpe_service_location.setText(locationAddressInfoMeta.getWhere()
                    + locationAddressInfoMeta.getDetail());
        } else if (requestCode == REQUEST_CHANGE_PHONE && resultCode == Activity.RESULT_OK) {
            // The mobile number is shown in the label, and checkInputValid and constructUploadMeta
            // later read it from there.
            tvMobilePhone.setText(data.getStringExtra(ServiceProductEditChangePhoneActivity.PHONE_NUM));
            fixed_phone = data.getStringExtra(ServiceProductEditChangePhoneActivity.PHONE_FIXED);
        }
    }

    private void initView(View root) {
        // The progress bar is looked up in the host activity's layout, not in this fragment's root
        // view.
        this.header_progress = (ProgressBar) getActivity().findViewById(R.id.header_progress);
        et_flpe_desc = (EditText) root.findViewById(R.id.et_flpe_desc);
        tv_flpe_desc = (TextView) root.findViewById(R.id.tv_flpe_desc);
        tv_flpe_service_location = (TextView) root.findViewById(R.id.tv_flpe_service_location);
        rl_flpe_service_location = (RelativeLayout) root.findViewById(R.id.rl_flpe_service_location);
        b_flpe_ok = (Button) root.findViewById(R.id.b_flpe_ok);
        // Ties the description field to its counter label with a 500 limit.
        ViewUtils.addTextCountUpdater(et_flpe_desc, tv_flpe_desc, 500, getActivity());

        b_flpe_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });

        rl_flpe_service_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProductEditAddrActivity.startForResult(ServiceProviderEditFragment.this, REQUEST_CHANGE_LOCATION);
            }
        });

        tvMobilePhone = (TextView) root.findViewById(R.id.tv_flpe_service_mobile);
        root.findViewById(R.id.rl_flpe_service_mobile_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current user's phone seeds the picker; it stays null when there is no model
                // or no user.
                String num = null;
                ZhiyueModel zhiyueModel = ZhiyueApplication
                        .getApplication().getZhiyueModel();
                if (zhiyueModel != null && zhiyueModel.getUser() != null) {
                    num = zhiyueModel.getUser().getPhone();
                }
                ServiceProductEditChangePhoneActivity.startForResult(ServiceProviderEditFragment.this, num, REQUEST_CHANGE_PHONE);
            }
        });

        // Prefills the phone from the logged-in account. initData repeats this when detail data
        // exists.
        ZhiyueModel zhiyueModel = ZhiyueApplication
                .getApplication().getZhiyueModel();
        if (zhiyueModel != null && zhiyueModel.getUser() != null) {
            tvMobilePhone.setText(zhiyueModel.getUser().getPhone());
        }

    }

    private void postData() {
        // Nothing is sent unless every input check passes.
        if (checkInputValid()) {
            ServiceAccountAsync serviceAccountAsync = new ServiceAccountAsync(ZhiyueApplication.getApplication());
            serviceAccountAsync.modifyProvider(constructUploadMeta(), new GenericAsyncTask.Callback<ActionMessage>() {
                @Override
                public void onBegin() {
                    header_progress.setVisibility(View.VISIBLE);
                    // The button is not clickable while the request is pending, so a second tap
                    // cannot send the same patch again. handle makes it clickable again on every
                    // outcome.
                    b_flpe_ok.setClickable(false);
                }

                @Override
                public void handle(Exception ex, ActionMessage result, int totalCount) {
                    header_progress.setVisibility(View.INVISIBLE);
                    b_flpe_ok.setClickable(true);
                    if (ex != null) {
                        Notice.notice(getActivity(), getString(R.string.action_fail) + ex.getMessage());
                    } else if (result == null || result.getCode() != 0) {
                        Notice.notice(getActivity(), getString(R.string.action_fail) + ":" + (result == null ? "" : result.getCode()));
                    } else {
                        if (iHandleEditInfo != null)
                            iHandleEditInfo.handle(true);
                    }

                }
            });
        }
    }

    private void initData() {
        // Only the first detail entry is used. A null provider, or a null or empty detail list,
        // makes the callback get false instead.
        if (providerMeta != null && providerMeta.getDetail() != null && providerMeta.getDetail().size() > 0) {
            ProviderDetailMeta detail = providerMeta.getDetail().get(0);
            et_flpe_desc.setText(providerMeta.getDescription());
            // Only the stored location text is shown. locationAddressInfoMeta stays null, so
            // saving without picking a new location sends no location fields.
            tv_flpe_service_location.setText(detail.getLocation_where());
            ZhiyueModel zhiyueModel = ZhiyueApplication
                    .getApplication().getZhiyueModel();
            if (zhiyueModel != null && zhiyueModel.getUser() != null) {
                tvMobilePhone.setText(zhiyueModel.getUser().getPhone());
            }
        } else {
            if (iHandleEditInfo != null) {
                iHandleEditInfo.handle(false);
            }
        }
    }

    /**
     * Checks run in order: description, location, phone. The first failure shows its notice and
     * returns false.
     */
    private boolean checkInputValid() {
        if (StringUtils.isBlank(et_flpe_desc.getText().toString())) {
            Notice.notice(getActivity(), R.string.description_invalid);
            return false;
        }
        // The location check passes when a location was picked or when the label still holds
        // prefilled text.
        if (locationAddressInfoMeta == null && TextUtils.isEmpty(tv_flpe_service_location.getText().toString())) {
            Notice.notice(getActivity(), R.string.location_invalid);
            return false;
        }
        if (TextUtils.isEmpty(tvMobilePhone.getText().toString())) {
            Notice.notice(getActivity(), "联系电话不能为空");
            return false;
        }
        return true;
    }

    /**
     * Builds the patch from the current field values plus the application id.
     */
    private ProviderPatchMeta constructUploadMeta() {
        ProviderPatchMeta providerEditmeta = new ProviderPatchMeta();
        providerEditmeta.setApp_id(ZhiyueApplication.getApplication().getAppId());
        providerEditmeta.setDescription(et_flpe_desc.getText().toString());
        providerEditmeta.setLandline(TextUtils.isEmpty(fixed_phone) ? null : fixed_phone);
        providerEditmeta.setTelephone(tvMobilePhone.getText().toString());
        if (locationAddressInfoMeta != null) {
            // Concatenating with "" turns the longitude and latitude into strings.
            providerEditmeta.setLocation_longitude("" + locationAddressInfoMeta.getLng());
            providerEditmeta.setLocation_latitude("" + locationAddressInfoMeta.getLat());
            providerEditmeta.setLocation_name(locationAddressInfoMeta.getName());
            providerEditmeta.setLocation_where(locationAddressInfoMeta.getWhere() + locationAddressInfoMeta.getDetail());
        }
        return providerEditmeta;
    }
}
