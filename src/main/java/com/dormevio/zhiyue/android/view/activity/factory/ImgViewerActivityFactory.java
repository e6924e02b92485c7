package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开大图浏览，从 position 那张看起
 */
public class ImgViewerActivityFactory {
    public static final String IMAGES = "images";
    public static final String POSITION = "position";
    public static final String WIDTH = "width";

    public static void start(Activity activity, List<String> imageIds, int position, int width) {
        Intent intent = new Intent(activity, ImgViewerActivity.class);
        intent.putExtra(IMAGES, new ArrayList<String>(imageIds));
        intent.putExtra(POSITION, position);
        intent.putExtra(WIDTH, width);
        activity.startActivity(intent);
    }
}
