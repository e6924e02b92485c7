/*
 * Encodes bitmaps to PNG bytes and detaches images from view trees by recursing through
 * ViewGroups.
 */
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
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling after compress is fine because the bytes already sit in out; the bitmap must
        // not be used afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 清掉 view 之下各 ImageView 的图片
     */
    public static void recycleImageViewChilds(View view) {
        // Clearing the drawable drops the view's reference to its bitmap; the bitmap itself is not
        // recycled here.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            // Depth-first over every descendant; views of other types are left as they are.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleImageViewChilds(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
