/*
 * Encodes a Bitmap as JPEG at quality 80 and returns the bytes, recycling the bitmap if asked.
 */
package com.brarenia.gao.technologyvideo.update;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    public static byte[] compressToJpeg(Bitmap bmp, boolean recycleBitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        // Recycling happens only after compress has finished writing, and when recycleBitmap is
        // true the caller must not draw bmp again.
        if (recycleBitmap) {
            // 回收
            bmp.recycle();
        }
        byte[] data = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
