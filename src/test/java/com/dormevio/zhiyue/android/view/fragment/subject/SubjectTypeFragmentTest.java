/*
 * Drives the service category picker screen under Robolectric and checks what its two panes show
 * and where a tapped sub-category leads for each click type. Each test first fills the test store
 * with service data and then opens the screen through open with a click type extra, so the screen
 * starts with that data. It reaches sub-category cells through cell and reads their labels through
 * text.
 */
package com.dormevio.zhiyue.android.view.fragment.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServicesTestData;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSelectCategoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubjectTypeFragmentTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * Builds the activity with the given click type and runs it through setup to the resumed
     * state. It then calls TestHelper.finish before any assertion reads the screen.
     */
    static Activity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSelectCategoryActivity.class);
        intent.putExtra(ServiceSelectCategoryActivity.ITEM_CLICK_TYPE, type);
        Activity activity = Robolectric.buildActivity(ServiceSelectCategoryActivity.class, intent).setup().get();
        TestHelper.finish();
        return activity;
    }

    /** the sub-category cell at index of the right pane's section */
    static View cell(Activity activity, int section, int index) {
        // Each row of the right list is one section, and its grid holds that section's
        // sub-categories. The row is built straight from the adapter with no convert view, so the
        // cells come fresh from the grid's own adapter.
        ListView right = (ListView) activity.findViewById(R.id.lv_flst);
        View row = right.getAdapter().getView(section, null, right);
        GridView grid = (GridView) row.findViewById(R.id.ilsp_gv);
        return grid.getAdapter().getView(index, null, grid);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void bothPanesFillAndAPickedCategoryOpensItsProviders() {
        ServicesTestData.fill(app.store);
        Activity activity = open(SubjectTypeFragment.GO_SERVICE_PRODUCT_LIST);
        ListView left = (ListView) activity.findViewById(R.id.mlv_flst);
        // The left pane holds two top-level categories, and index 1 is the second of them.
        assertEquals(2, left.getAdapter().getCount());
        assertEquals("维修", text(left.getAdapter().getView(1, null, left), R.id.tv_ilt_title));
        ListView right = (ListView) activity.findViewById(R.id.lv_flst);
        assertEquals("家政", text(right.getAdapter().getView(0, null, right), R.id.tv_ilsp));
        // Cell 0 of section 0 shows its hot marker while cell 1 of the same section has it gone,
        // so the marker is set per cell.
        View clean = cell(activity, 0, 0);
        assertEquals("保洁", text(clean, R.id.tv_igt_title));
        assertEquals(View.VISIBLE, clean.findViewById(R.id.iv_igt_hot).getVisibility());
        assertEquals(View.GONE, cell(activity, 0, 1).findViewById(R.id.iv_igt_hot).getVisibility());

        // Under GO_SERVICE_PRODUCT_LIST a tap starts the providers screen with a list holding just
        // the tapped category's id, c11.
        clean.performClick();
        Intent around = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceAroundActivity.class.getName(), around.getComponent().getClassName());
        assertEquals("[c11]", around.getStringArrayListExtra(ServiceAroundActivity.SAA_CATE_ID).toString());
    }

    @Test
    public void theClickTypeReturnsTheCategoryOrOpensPublishing() {
        ServicesTestData.fill(app.store);
        // Under FINISH_RETURN_SUBTYPE a tap becomes a result: the picker finishes with RESULT_OK
        // and hands back the id and name of the first cell of section 1.
        Activity picker = open(SubjectTypeFragment.FINISH_RETURN_SUBTYPE);
        cell(picker, 1, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("c21", shadowOf(picker).getResultIntent().getStringExtra(SubjectTypeFragment.SELECTED_CATEGORY_ID));
        assertEquals("家电维修", shadowOf(picker).getResultIntent().getStringExtra(SubjectTypeFragment.SELECTED_CATEGORY_NAME));

        // Under GO_SERVICE_PRODUCT_EDIT a tap starts the edit screen instead and passes the tapped
        // category's name, here the second cell of section 0.
        Activity publish = open(SubjectTypeFragment.GO_SERVICE_PRODUCT_EDIT);
        cell(publish, 0, 1).performClick();
        Intent edit = shadowOf(publish).getNextStartedActivity();
        assertEquals(ServiceProductEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("搬家", edit.getStringExtra(ServiceProductEditActivity.CATEGORY_NAME));
    }
}
