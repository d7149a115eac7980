/*
 * Robolectric tests that drive the real activities and views, checking exact ARGB pixels, started
 * intents and Helper's static fields. The helpers open an activity, render a view after flushing
 * queued UI tasks, send a down-then-move touch and click a grid cell. Tests that need a given
 * frameIndex or bmp set it before opening the edit screen.
 */
package com.lorvera.bottlephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Second_Activity edit() {
		return open(Second_Activity.class, null);
	}

	static Bitmap draw(View view) {
		// Queued and delayed UI tasks run first, so anything the screen posted shows in the
		// render; a view with zero width or height makes createBitmap throw.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void drag(View view, float x, float y, float toX, float toY) {
		// No ACTION_UP follows, so the gesture is left open and the next drag's down starts a
		// fresh one.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
	}

	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Takes the grid to be the content root's first child, as both grid activities set it as their
	 * whole content view.
	 */
	static void tap(Activity grid, int position) {
		((GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0))
				.performItemClick(null, position, position);
	}

	@Test
	public void gridOpensEditScreenWithTappedFrame() {
		Activity launcher = open(Frame_GridView_Activity.class, null);
		// Position 2 is written to Helper.frameIndex, which the edit screen opened next reads for
		// its frame.
		tap(launcher, 2);
		assertEquals(Second_Activity.class.getName(), next(launcher));
		assertEquals(0xFF6A1B9A, draw(edit().saveLayout).getPixel(2, 2));
	}

	@Test
	public void backReturnsToGrid() {
		Second_Activity edit = edit();
		edit.backButton.performClick();
		assertEquals(Frame_GridView_Activity.class.getName(), next(edit));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void effectsAndOpacityToggleTheirPanels() {
		Second_Activity edit = edit();
		edit.findViewById(R.id.iveffectallery).performClick();
		assertEquals(View.VISIBLE, edit.effectList.getVisibility());
		edit.findViewById(R.id.ivopacity).performClick();
		assertEquals(View.GONE, edit.effectList.getVisibility());
		assertEquals(View.VISIBLE, edit.bottomLayout.getVisibility());
		edit.findViewById(R.id.ivopacity).performClick();
		assertEquals(View.GONE, edit.bottomLayout.getVisibility());
	}

	@Test
	public void doneSavesFramedPictureWithoutHandles() {
		Helper.frameIndex = 0;
		Second_Activity edit = edit();
		// Called directly, as if the sticker picker had returned sticker2 under request code 200.
		edit.onActivityResult(200, Activity.RESULT_OK,
				new Intent().putExtra("res", R.drawable.sticker2));
		edit.findViewById(R.id.framedone).performClick();
		assertEquals(Edit_Activity.class.getName(), next(edit));
		Bitmap saved = Helper.bmpedit;
		assertEquals(0xFFC62828, saved.getPixel(2, 2));
		// under the remove handle, at the sticker's top-left corner
		assertEquals(0xFFFB8C00, saved.getPixel(saved.getWidth() / 2 - 17, saved.getHeight() / 2 - 17));
	}

	@Test
	public void pickedPhotoIsDrawnAndDragged() {
		Second_Activity edit = edit();
		edit.galleryButton.performClick();
		Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/1")));
		Bitmap picked = Helper.bmp;
		// one that fails to decode keeps it
		shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals(picked, Helper.bmp);
		assertEquals(1, edit.frameContainer.getChildCount());
		assertEquals(0.5f, edit.sandboxView.getAlpha(), 0.001f);
		// Filling the picked bitmap with opaque blue makes the photo's left edge the first
		// non-zero pixel on the middle row.
		picked.eraseColor(Color.BLUE);
		int left = left(draw(edit.frameContainer));
		// through the empty sticker layer, as a finger on the picture
		drag(edit.saveLayout, 50, 50, 80, 60);
		// The empty layer returns false on ACTION_DOWN, so the move reaches SandboxView, which
		// translates by (80 - 50, 60 - 50) = (30, 10); the edge shifts 30 px.
		assertEquals(left + 30, left(draw(edit.frameContainer)));
	}

	static int left(Bitmap bitmap) {
		int x = 0;
		// Stops at the first pixel that is not fully transparent black; a row with none makes
		// getPixel throw past the width.
		while (bitmap.getPixel(x, bitmap.getHeight() / 2) == 0) {
			x++;
		}
		return x;
	}

	@Test
	public void seekBarSetsOpacity() {
		Second_Activity edit = edit();
		edit.alphaSeekBar.setProgress(25);
		assertEquals(0.25f, edit.sandboxView.getAlpha(), 0.001f);
	}

	@Test
	public void effectReplacesPhoto() throws Exception {
		Helper.bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		Helper.bmp.eraseColor(0xFF102030);
		Second_Activity edit = edit();
		View before = edit.sandboxView;
		edit.effectList.performItemClick(null, 3, 3);
		// Polls until sandboxView is a new view, sleeping 10 ms and idling the main looper each
		// round, for at most 500 rounds.
		for (int i = 0; i < 500 && edit.sandboxView == before; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		Bitmap drawn = draw(edit.frameContainer);
		// 0x102030 inverted per channel is 0xEFDFCF, and the view's 0.5 opacity gives alpha 0x7F,
		// so position 3 is the invert effect.
		assertEquals(0x7FEFDFCF, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
	}

	@Test
	public void pickedStickerIsDrawnMovedAndRemoved() {
		Second_Activity edit = edit();
		edit.findViewById(R.id.bsticker).performClick();
		Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
		Activity picker = open(StickerSelectorListActivity.class, request);
		tap(picker, 1);
		assertTrue(picker.isFinishing());
		shadowOf(edit).receiveResult(request, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());

		View layer = edit.findViewById(R.id.sticker_layout);
		int x = layer.getWidth() / 2, y = layer.getHeight() / 2;
		assertEquals(0xFFFB8C00, draw(layer).getPixel(x, y));
		// The touch lands inside the sticker, away from its handles, so mode is MOVE and it shifts
		// 50 px right.
		drag(layer, x, y, x + 50, y);
		assertEquals(0xFFFB8C00, draw(layer).getPixel(x + 50, y));
		// the remove handle, at the top-left corner
		drag(layer, x + 30, y - 20, x + 30, y - 20);
		// A down within a handle's width of the top-left corner sets REMOVE, which deletes the
		// sticker, so its old spot reads 0.
		assertEquals(0, draw(layer).getPixel(x + 50, y));
	}

	@Test
	public void filtersFollowTheirRules() {
		Bitmap src = Bitmap.createBitmap(new int[] { 0xFF0A64FA, 0x80FF0000, Color.BLACK }, 3, 1,
				Bitmap.Config.ARGB_8888);
		assertEquals(0xFFF59B05, ApplyFilter.applyInvertEffect(src).getPixel(0, 0));
		// 80 is 0x50: red 0x0A becomes 0x5A, green 0x64 becomes 0xB4, blue 0xFA becomes 330 and is
		// clamped to 0xFF.
		assertEquals(0xFF5AB4FF, ApplyFilter.applyBrightnessEffect(src, 80).getPixel(0, 0));
		// The factor is 1.21; red gives (10/255 - 0.5) * 1.21 + 0.5, below zero, so it clamps to
		// 0.
		assertEquals(0xFF005EFF, ApplyFilter.applyContrastEffect(src, 10).getPixel(0, 0));
		assertEquals(0xFF0A6400, ApplyFilter.applyShadingFilter(src, Color.YELLOW).getPixel(0, 0));
		assertEquals(0xFF0A64FF, ApplyFilter.applyBoostEffect(src, 3, 40).getPixel(0, 0));
		assertEquals(0xFF0A0000, ApplyFilter.applyColorFilterEffect(src, 255, 0, 0).getPixel(0, 0));
		// In steps of 32: 10 becomes 0, 100 becomes 96 (0x60) and 250 becomes 224 (0xE0).
		assertEquals(0xFF0060E0, ApplyFilter.applyDecreaseColorDepthEffect(src, 32).getPixel(0, 0));
		assertEquals(0x8000FF00, ApplyFilter.applyTintEffect(src, 120).getPixel(1, 0));
		Bitmap flea = ApplyFilter.applyFleaEffect(src);
		// OR only sets bits, so the result keeps every bit of the source pixel.
		assertEquals(flea.getPixel(0, 0), flea.getPixel(0, 0) | 0xFF0A64FA);
		int gray = flea.getPixel(2, 0);
		// Black OR-ed with one random value gives that value in all three channels.
		assertEquals(0xFF000000 | (gray & 0xFF) * 0x010101, gray);
		assertEquals(0xFF0A64FA, src.getPixel(0, 0));
	}
}
