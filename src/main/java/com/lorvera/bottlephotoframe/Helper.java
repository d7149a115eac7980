package com.lorvera.bottlephotoframe;

import android.graphics.Bitmap;

/** What the screens share: the photo, the chosen frame and the composed picture. */
public class Helper {

	public static Bitmap bmp, bmpedit;
	/**
	 * frameIndex indexes frame, so it stays within 0-2.
	 */
	public static int frameIndex, count_effect;
	public static int[] frame = { R.drawable.frame1, R.drawable.frame2,
			R.drawable.frame3 };
}
