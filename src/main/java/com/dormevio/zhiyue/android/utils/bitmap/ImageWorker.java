package com.dormevio.zhiyue.android.utils.bitmap;

import android.graphics.Bitmap;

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
}
