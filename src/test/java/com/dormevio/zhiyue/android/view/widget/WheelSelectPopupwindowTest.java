/*
 * Checks the wheel popup that picks one IdNameMeta. Shown with four parsed radius options, it lays
 * them out on a wheel, and OK hands the chosen item to the listener and closes the popup.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelSelectPopupwindowTest {

    @Test
    public void showsTheNamesAndConfirmHandsOnTheSelectedItem() throws Exception {
        Activity activity = Robolectric.buildActivity(FixNavActivity.class).setup().get();
        // The four options are parsed from JSON through a TypeReference, so the list keeps
        // IdNameMeta as its element type.
        ArrayList<IdNameMeta> radius = JsonParser.parse("[{\"id\":\"1\",\"name\":\"1公里\"},{\"id\":\"3\",\"name\":\"3公里\"},"
                + "{\"id\":\"5\",\"name\":\"5公里\"},{\"id\":\"10\",\"name\":\"10公里\"}]",
                new TypeReference<ArrayList<IdNameMeta>>() {
                });
        final List<String> picked = new ArrayList<String>();
        WheelSelectPopupwindow pop = new WheelSelectPopupwindow(activity);
        pop.setOnWheelSelectListener(new WheelSelectPopupwindow.OnWheelSelectListener() {
            @Override
            public void onSelect(IdNameMeta meta) {
                picked.add(meta.getName());
            }
        });
        pop.showPop(activity.getWindow().getDecorView(), radius);
        assertTrue(pop.isShowing());
        ViewGroup wheel = (ViewGroup) pop.getContentView().findViewById(R.id.wheel_radius);
        // The wheel shows five slots around its current item. With 3公里 (index 1) in the centre
        // slot 2, slot 0 would need index -1, so the wheel wraps to index 3, 10公里.
        assertEquals(5, wheel.getChildCount());
        assertEquals("3公里", ((TextView) wheel.getChildAt(2)).getText().toString());
        assertEquals("10公里", ((TextView) wheel.getChildAt(0)).getText().toString());

        // Tapping slot 3 (index 2, 5公里) makes it the current item, and OK then reports it.
        wheel.getChildAt(3).performClick();
        pop.getContentView().findViewById(R.id.btn_ok).performClick();
        assertEquals("[5公里]", picked.toString());
        assertFalse(pop.isShowing());
    }
}
