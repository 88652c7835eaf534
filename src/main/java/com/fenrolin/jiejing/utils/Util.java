package com.fenrolin.jiejing.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /** 图片转 PNG 字节（微信分享缩略图） */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycled only after compress, since the bytes are already in output; the bitmap must
            // not be used afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
