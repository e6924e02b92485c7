/*
 * Opens ImgViewerActivity at a given index for a list of images, given either as draft objects or
 * as id strings. Both overloads copy the list into an ArrayList so it can be stored as a
 * Serializable extra.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开大图浏览，从 position 那张看起
 */
public class ImgViewerActivityFactory {
    /**
     * Extra keys for the image list, the starting index and the width.
     */
    public static final String IMAGES = "images";
    public static final String POSITION = "position";
    public static final String WIDTH = "width";

    public static void start(Activity activity, List<ImageDraftImpl> images, int position, Object a, Object b,
                             Object c, boolean editable, int width) {
        startViewer(activity, new ArrayList<ImageDraftImpl>(images), position, width);
    }

    public static void start(Activity activity, List<String> imageIds, int position, int width) {
        startViewer(activity, new ArrayList<String>(imageIds), position, width);
    }

    /**
     * The list is put into the intent as it is, so its element type decides how the viewer must
     * read it back.
     */
    private static void startViewer(Activity activity, Serializable images, int position, int width) {
        Intent intent = new Intent(activity, ImgViewerActivity.class);
        intent.putExtra(IMAGES, images);
        intent.putExtra(POSITION, position);
        intent.putExtra(WIDTH, width);
        activity.startActivity(intent);
    }
}
