/*
 * Holds a requested ad width and height; NativeExpress57ADView reads them as dp or layout
 * constants and overwrites them with pixel values.
 */
package com.yf.ads.ad.nativ;

/**
 * 广告尺寸，用于支持开发者返回指定广告大小的广告对象
 */
public class AdSize {
    private int width;
    private int height;

    public AdSize() {
    }

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
