package com.brarenia.gao.technologyvideo.update;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    public static byte[] compressToJpeg(Bitmap bmp, boolean toDelete) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        if (toDelete) {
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
