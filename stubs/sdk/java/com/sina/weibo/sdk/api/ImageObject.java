package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's ImageObject (com.sina.weibo.sdk.api), which is not served; a(Bitmap)
 * takes the image, kept as JPEG bytes.
 */
public class ImageObject {
    public byte[] imageData;

    public void a(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
