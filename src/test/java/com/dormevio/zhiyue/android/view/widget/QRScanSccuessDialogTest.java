/*
 * Checks where each button of the scan success dialog leads. scanned shows the dialog over a new
 * activity with request code 7, taps one button and asserts the activity is finishing. The tests
 * then read the Intent that the tap started.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailDataMeta;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceEvaluteActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QRScanSccuessDialogTest {

    static Activity scanned(int button, OrderDetailDataMeta meta) {
        Activity activity = Robolectric.buildActivity(FixNavActivity.class).setup().get();
        // The 7 passed here comes back as the request code of the evaluation start.
        QRScanSccuessDialog dialog = new QRScanSccuessDialog(activity, meta, 7);
        dialog.show();
        dialog.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void afterAndTheImageOpenMyServiceOrders() {
        // Both the after button and the base image open the order list with the my-order type,
        // even when no order data is passed.
        for (int button : new int[] { R.id.tv_dqs_after, R.id.iv_dqs_base }) {
            Intent started = shadowOf(scanned(button, null)).getNextStartedActivity();
            assertEquals(ServiceOrderListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("order_service_type_my_order_", started.getStringExtra("type"));
        }
    }

    @Test
    public void evaluateOpensTheEvaluationForAResult() {
        // An empty order meta is enough, and it travels as the serializable order extra.
        OrderDetailDataMeta meta = new OrderDetailDataMeta();
        // The evaluation is started for a result, so it is read through
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult started = shadowOf(scanned(R.id.tv_dqs_evaluate, meta))
                .getNextStartedActivityForResult();
        assertEquals(ServiceEvaluteActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        assertNotNull(started.intent.getSerializableExtra("order"));
    }
}
