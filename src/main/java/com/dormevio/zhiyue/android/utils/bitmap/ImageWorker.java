package com.dormevio.zhiyue.android.utils.bitmap;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

public class ImageWorker {

    /**
     * 图片压成 PNG 字节，recycle 为 true 时随后回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 放开 view 及其子 view 里 ImageView 显示的图片
     */
    public static void recycleImageViewChilds(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleImageViewChilds(group.getChildAt(i));
            }
        }
    }
}
