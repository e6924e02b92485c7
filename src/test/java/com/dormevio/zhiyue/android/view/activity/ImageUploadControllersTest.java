package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.article.ArticleIssueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadControllersTest {
    /**
     * Any two distinct request codes work. The controllers are built with these, and results are
     * fed back with the same codes.
     */
    static final int TAKE = 11, PEEK = 12;

    /**
     * Builds an album result that carries only the picked image's Uri.
     */
    static Intent picked(String uri) {
        return new Intent().setData(Uri.parse(uri));
    }

    static void choose(int item) {
        // Clicks an item in the latest dialog, then idles the main looper so the click's handler
        // runs before the next assertion.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void likeAnAppThatTargets24OrLater() throws Exception {
        // a file:// Uri handed to another app (the camera) throws
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        // FileProvider keeps the folders it serves for good; each test here has a cache folder of its own
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void laxAgain() {
        // Restores the lax policy so later tests in the same process are not killed.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    @Test
    public void gridOffersCameraOrAlbumUntilTheLimitShowsPicksAndDeletesThem() {
        Activity activity = Robolectric.buildActivity(ArticleIssueActivity.class).setup().get();
        GridView grid = new GridView(activity);
        // Built with room for two pictures, as the later counts show.
        GridImagesUploadController controller = new GridImagesUploadController(activity, grid, 2, 100, 100, false, TAKE, PEEK);
        // Before any pick, the grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getCount());

        grid.getAdapter().getView(0, null, grid).performClick();
        // Item 0 starts the camera and item 1 the album, as the two intents checked here show.
        choose(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result carries no data. After setGridList, the grid shows one picture plus the
        // add cell.
        controller.onActivityResult(TAKE, Activity.RESULT_OK, null);
        controller.setGridList();
        assertEquals(2, grid.getAdapter().getCount());

        grid.getAdapter().getView(1, null, grid).performClick();
        choose(1);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());
        // A cancelled result still returns true, since the controller claims its request codes
        // whatever the result code.
        assertTrue(controller.onActivityResult(PEEK, Activity.RESULT_CANCELED, null));
        controller.onActivityResult(PEEK, Activity.RESULT_OK, picked("content://media/external/images/media/7"));
        controller.setGridList();
        // at the limit the grid holds the two pictures and no "+" cell
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, controller.selectedImageInfos.size());

        View second = grid.getAdapter().getView(1, null, grid);
        second.performClick();
        // On a picture cell, item 0 deletes that picture. The grid stays at two cells because the
        // add cell comes back.
        choose(0);
        assertEquals(1, controller.selectedImageInfos.size());
        assertEquals(1, controller.imagePostShows.size());
        assertEquals(2, grid.getAdapter().getCount());
        // The remaining picture is the camera one. It is kept as a file: path even though the
        // camera itself was handed a content Uri.
        assertTrue(controller.selectedImageInfos.get(0).startsWith("file:"));

        // Clearing brings the grid back to the add cell alone.
        controller.clearImages(true);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(0, controller.selectedImageInfos.size());
    }

    @Test
    public void buttonsStartThePickersAndAtTheLimitShowTheNotice() {
        // The same steps run in ArticleIssueActivity and in a host that adds nothing to
        // ZhiyueActivity.
        assertUntilLimit(Robolectric.buildActivity(ArticleIssueActivity.class).setup().get(), true);
        assertUntilLimit(Robolectric.buildActivity(PlainHost.class).setup().get(), false);
    }

    public static class PlainHost extends ZhiyueActivity {
    }

    static void assertUntilLimit(ZhiyueActivity activity, boolean albumStaysOpen) {
        Button take = new Button(activity), peek = new Button(activity);
        LinearLayout images = new LinearLayout(activity);
        // A one-element array so the anonymous callback can count the calls.
        final int[] changes = {0};
        // Built with room for one picture, as the later counts show.
        ImageUploadController controller = new ImageUploadController(activity, null, null, take, peek, images, 60, 1,
                false, TAKE, PEEK, null, new ImageUploadController.UiChangeCallback() {
                    @Override
                    public void uiChange() {
                        changes[0]++;
                    }
                }, new View(activity));
        take.performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        peek.performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Each of the two clicks calls uiChange once.
        assertEquals(2, changes[0]);

        controller.onActivityResult(PEEK, Activity.RESULT_OK, picked("content://media/external/images/media/7"));
        // One child view per picked picture.
        assertEquals(1, images.getChildCount());
        take.performClick();
        assertEquals(activity.getString(R.string.images_reach_limit), ShadowToast.getTextOfLatestToast());
        // At the limit, the toast replaces the camera, and no intent is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The reset makes the next toast check see only what the album click shows.
        ShadowToast.reset();
        peek.performClick();
        if (albumStaysOpen) {
            // Here the album still opens, but the second pick is not added, so the count stays at
            // one.
            assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
            controller.onActivityResult(PEEK, Activity.RESULT_OK, picked("content://media/external/images/media/8"));
            assertEquals(1, images.getChildCount());
        } else {
            assertEquals(activity.getString(R.string.images_reach_limit), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }
}
