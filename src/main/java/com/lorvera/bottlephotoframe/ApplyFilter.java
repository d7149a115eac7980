package com.lorvera.bottlephotoframe;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The effects. Each returns a new bitmap of the source's size, leaves the source as it was and
 * keeps each pixel's alpha; R, G and B are held within 0-255.
 */
public class ApplyFilter {

	/** A pixel's new RGB from its colour. */
	private interface Pixel {
		int apply(int color);
	}

	/** A channel's new value from its value and index: 0 red, 1 green, 2 blue. */
	private interface Channel {
		int apply(int value, int c);
	}

	private static Bitmap filter(Bitmap src, Pixel pixel) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			// Alpha always comes from the source pixel; the mask drops whatever the callback
			// leaves in the top byte.
			pixels[i] = pixels[i] & 0xFF000000 | pixel.apply(pixels[i]) & 0xFFFFFF;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static Bitmap filter(Bitmap src, Channel channel) {
		return filter(src, color -> {
			int rgb = 0;
			for (int c = 0; c < 3; c++) {
				int value = channel.apply(channel(color, c), c);
				// Clamped before shifting in, so an out-of-range channel cannot spill into its
				// neighbour: brightness 80 on 0xFA gives 330, kept as 255.
				rgb = rgb << 8 | Math.max(0, Math.min(255, value));
			}
			return rgb;
		});
	}

	private static int channel(int color, int c) {
		// c 0 shifts by 16 (red), 1 by 8 (green), 2 by 0 (blue).
		return (color >> (16 - 8 * c)) & 0xFF;
	}

	public static Bitmap applyInvertEffect(Bitmap src) {
		return filter(src, (v, c) -> 255 - v);
	}

	public static Bitmap applyBrightnessEffect(Bitmap src, int value) {
		return filter(src, (v, c) -> v + value);
	}

	public static Bitmap applyContrastEffect(Bitmap src, double value) {
		// value 0 gives factor 1, no change; 10 gives 1.21; -100 gives 0, every channel 127.
		double factor = Math.pow((100 + value) / 100, 2);
		return filter(src, (v, c) -> (int) (((v / 255.0 - 0.5) * factor + 0.5) * 255));
	}

	public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		return filter(src, (v, c) -> v & channel(shadingColor, c));
	}

	/** type 1 boosts red, 2 green, 3 blue. */
	public static Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
		// A type outside 1-3 matches no channel and gives an unchanged copy.
		return filter(src, (v, c) -> c == type - 1 ? (int) (v * (1 + percent / 100)) : v);
	}

	public static Bitmap applyColorFilterEffect(Bitmap src, double red, double green,
			double blue) {
		double[] values = { red, green, blue };
		return filter(src, (v, c) -> (int) (v * values[c] / 255));
	}

	/** Noise: R, G and B of each pixel are OR-ed with one random value. */
	public static Bitmap applyFleaEffect(Bitmap src) {
		Random random = new Random();
		// 0x010101 repeats one random byte in R, G and B; OR only ever raises channels.
		return filter(src, color -> color | random.nextInt(256) * 0x010101);
	}

	public static Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
		// Integer division rounds down to a multiple: 32 turns 100 into 96. A bitOffset of 0
		// throws ArithmeticException.
		return filter(src, (v, c) -> v / bitOffset * bitOffset);
	}

	/** Turns each pixel's hue by degree degrees, keeping its saturation and value. */
	public static Bitmap applyTintEffect(Bitmap src, int degree) {
		return filter(src, color -> {
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			// Adding 360 keeps the sum positive for any degree, so the hue stays within 0-360.
			hsv[0] = (hsv[0] + degree % 360 + 360) % 360;
			return Color.HSVToColor(hsv);
		});
	}
}
