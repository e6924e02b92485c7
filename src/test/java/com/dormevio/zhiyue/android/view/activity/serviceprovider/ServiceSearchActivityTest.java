/*
 * Robolectric test for ServiceSearchActivity's search history and its hand-off to
 * ServiceAroundActivity. search types a word and taps search, moving the clock forward first.
 * history joins the history list's adapter items. The test checks the order and de-duplication of
 * saved words, reopening a word from the list, and clearing.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceSearchActivityTest {

    static void search(ServiceSearchActivity activity, String word) {
        // Moves the shadow clock one second forward, so each search happens at a later time than
        // the one before it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((EditText) activity.findViewById(R.id.et_search)).setText(word);
        activity.findViewById(R.id.tv_search).performClick();
    }

    /**
     * Joins the items with spaces and trims the end, so an empty list gives "".
     */
    static String history(ServiceSearchActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_search_history);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            words.append(list.getAdapter().getItem(i)).append(' ');
        }
        return words.toString().trim();
    }

    @Test
    public void keepsSearchedWordsNewestFirstOpensTheListInSearchModeAndClears() {
        ServiceSearchActivity activity = Robolectric.buildActivity(ServiceSearchActivity.class).setup().get();
        search(activity, "保洁");
        Intent around = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceAroundActivity.class.getName(), around.getComponent().getClassName());
        assertEquals("保洁", around.getStringExtra(ServiceAroundActivity.FILTER_NAME_ID));
        // The default of 0 only applies when the extra is missing, so a match proves the
        // search-mode flag was sent.
        assertEquals(ServiceAroundActivity.FROM_TYPE_SEARCH, around.getIntExtra(ServiceAroundActivity.FROM_TYPE, 0));
        search(activity, "搬家");
        search(activity, "保洁");
        // Searching "保洁" again puts it first with no second copy, and the blank search adds
        // nothing, which leaves "保洁 搬家".
        search(activity, " ");
        assertEquals("保洁 搬家", history(activity));

        ListView list = (ListView) activity.findViewById(R.id.lv_search_history);
        shadowOf(activity).clearNextStartedActivities();
        // Tapping row 1 ("搬家") searches that word again, so it moves to the front.
        shadowOf(list).performItemClick(1);
        assertEquals("搬家", shadowOf(activity).getNextStartedActivity().getStringExtra(ServiceAroundActivity.FILTER_NAME_ID));
        assertEquals("搬家 保洁", history(activity));

        activity.findViewById(R.id.tv_search_clear).performClick();
        assertEquals("", history(activity));
        // Clearing empties the list and hides the clear button.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search_clear).getVisibility());
    }
}
