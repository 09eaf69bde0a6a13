/*
 * Adapts an Android Bitmap to zxing's LuminanceSource by copying its ARGB pixels once. Row and
 * matrix requests are delegated to zxing's own RGBLuminanceSource, which converts the pixels to
 * luminance.
 */
package com.telravan.xsb_children.utils;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 由 Bitmap 得到 zxing 可用的亮度数据，用于识别相册图片中的二维码
 */
public class RGBLuminanceSource extends LuminanceSource {

    private final com.google.zxing.RGBLuminanceSource mSource;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows are packed without gaps, which is the layout the
        // zxing constructor expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mSource = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return mSource.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return mSource.getMatrix();
    }
}
