/*
 * Checks the price edit dialog: the starting price it shows, the number it passes to its
 * PriceCallback on OK, the input it refuses with a toast, and the delayed focus of its price
 * field. open builds a dialog whose callback appends to prices, so prices lists every accepted
 * value.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CuttPriceEditDialogTest {
    final Activity activity = Robolectric.buildActivity(FixNavActivity.class).setup().get();
    final List<Double> prices = new ArrayList<Double>();

    /**
     * createDialog shows the dialog itself, and the instance is fetched back from ShadowDialog.
     */
    Dialog open(float price) {
        new CuttPriceEditDialog(activity, activity.getLayoutInflater(), new CuttPriceEditDialog.PriceCallback() {
            @Override
            public void onPrice(double price) {
                prices.add(price);
            }
        }).createDialog(price);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void typedPriceComesBackAsANumber() {
        // A price of 12.5 is shown with two decimals as 12.50, and an accepted price closes the
        // dialog.
        Dialog dialog = open(12.5f);
        EditText price = (EditText) dialog.findViewById(R.id.price);
        assertEquals("12.50", price.getText().toString());
        price.setText("30.25");
        dialog.findViewById(R.id.text_ok).performClick();
        assertEquals("[30.25]", prices.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyUnreadableOrNegativePriceIsRefused() {
        // A starting price of 0 leaves the field empty rather than showing 0.00.
        Dialog dialog = open(0);
        EditText price = (EditText) dialog.findViewById(R.id.price);
        assertEquals("", price.getText().toString());
        // Empty, non-numeric and negative input each raise the same toast. The toast is reset each
        // round so a stale one can't pass the check, and the typed text labels the failing case.
        for (String typed : new String[] { "", "十元", "-1" }) {
            ShadowToast.reset();
            price.setText(typed);
            dialog.findViewById(R.id.text_ok).performClick();
            assertEquals(typed, "请输入正确的价格", ShadowToast.getTextOfLatestToast());
        }
        // Refused input neither reaches the callback nor closes the dialog.
        assertTrue(prices.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void priceFieldIsFocusedOnTheMainThreadHalfASecondLater() throws InterruptedException {
        // The default handler collects uncaught exceptions from any thread, so a crash during the
        // delayed focus fails this test instead of passing unseen.
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            Dialog dialog = open(0);
            // Sleeping 800 ms outlasts the half-second delay, and idling the main looper then runs
            // what was posted to it.
            Thread.sleep(800);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(crashes.toString(), crashes.isEmpty());
            assertTrue(dialog.findViewById(R.id.price).hasFocus());
        } finally {
            // Puts the earlier handler back so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
