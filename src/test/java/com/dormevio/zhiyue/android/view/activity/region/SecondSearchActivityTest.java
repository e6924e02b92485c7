/*
 * Robolectric tests for the second-hand search screen and its round trip with the goods list.
 * Search history is checked across fresh activity instances, so it has to outlive any one of them.
 * The second test hands the search result back to the list by hand and checks that the list
 * reloads with the word.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.SecondHandApi;

@RunWith(RobolectricTestRunner.class)
public class SecondSearchActivityTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * Each call builds a new activity, types the word and taps search; the looper then runs one
     * second of queued work.
     */
    static void search(String word) {
        SecondSearchActivity activity = Robolectric.buildActivity(SecondSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_sss_keyword)).setText(word);
        activity.findViewById(R.id.btn_sss_search).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static List<String> history(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_sss_history);
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter items are the searched words themselves.
            words.add((String) list.getAdapter().getItem(i));
        }
        return words;
    }

    @Test
    public void searchedWordsAreKeptNewestFirstAndCanBeCleared() {
        search("沙发");
        search("自行车");
        SecondSearchActivity activity = Robolectric.buildActivity(SecondSearchActivity.class).setup().get();
        // Newest first, read from a fresh instance.
        assertEquals("[自行车, 沙发]", history(activity).toString());
        // Searching a word again moves it to the front instead of adding a copy, and a blank word
        // is not kept.
        search("沙发");
        search("  ");
        activity = Robolectric.buildActivity(SecondSearchActivity.class).setup().get();
        assertEquals("[沙发, 自行车]", history(activity).toString());

        activity.findViewById(R.id.tv_sss_clear).performClick();
        // Clearing empties the list, hides the clear button and, as the fresh instance below
        // shows, the stored history too.
        assertEquals("[]", history(activity).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sss_clear).getVisibility());
        assertEquals("[]", history(Robolectric.buildActivity(SecondSearchActivity.class).setup().get()).toString());
    }

    @Test
    public void aSearchReturnsItsWordAndTheListReloadsWithIt() {
        for (String title : new String[] {"旧沙发", "自行车", "新沙发"}) {
            SecondHandApi.Item item = new SecondHandApi.Item();
            // Only id, title and clip are set; the id is the title itself.
            item.id = title;
            item.title = title;
            item.clipId = "c1";
            app.store.secondHand.items.add(item);
        }
        // No type or keyword extras are passed.
        SecondGoodsListActivity list = Robolectric.buildActivity(SecondGoodsListActivity.class,
                new Intent().putExtra(SecondGoodsListActivity.CLIP_ID, "c1")).setup().get();
        TestHelper.finish();
        // The search label starts the search screen for a result.
        list.findViewById(R.id.tv_lsgl_search).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SecondSearchActivity.class.getName(), asked.intent.getComponent().getClassName());

        SecondSearchActivity search = Robolectric.buildActivity(SecondSearchActivity.class, asked.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_sss_keyword)).setText("沙发");
        search.findViewById(R.id.btn_sss_search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The result is delivered by hand through receiveResult, with the intent the search screen
        // set.
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        TestHelper.finish();

        // The label shows the word, and the list keeps only titles containing it, in their stored
        // order.
        assertEquals("沙发", ((TextView) list.findViewById(R.id.tv_lsgl_search)).getText().toString());
        List<String> shown = SecondGoodsListActivityTest.shown(list);
        assertEquals("[旧沙发, 新沙发]", SecondGoodsListActivityTest.titles(shown).toString());
    }
}
