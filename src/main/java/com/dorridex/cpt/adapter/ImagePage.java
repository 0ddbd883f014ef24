/*
 * Passes one bitmap through a static field, which ImageZoomDialog then reads.
 */
package com.dorridex.cpt.adapter;

import android.graphics.Bitmap;

/**
 * 放大查看的图片：打开ImageZoomDialog之前放入bitmap
 */
public class ImagePage {

	public static Bitmap bitmap;
}
