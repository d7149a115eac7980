package com.lorvera.bottlephotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/** The photo under the frame: one finger drags it, two zoom and turn it about their midpoint. */
public class SandboxView extends View {

	private final Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private float lastX, lastY, lastDistance, lastAngle;
	private int lastCount;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Fitted and centred the first time the view is given a size.
		if (bitmap != null && oldw == 0 && oldh == 0) {
			matrix.setRectToRect(
					new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = event.getPointerCount();
		// With two fingers the tracked point becomes their midpoint, so one translation follows
		// both.
		float x = event.getX(0), y = event.getY(0), distance = 0, angle = 0;
		if (count > 1) {
			float dx = event.getX(1) - x, dy = event.getY(1) - y;
			distance = (float) Math.hypot(dx, dy);
			angle = (float) Math.toDegrees(Math.atan2(dy, dx));
			x += dx / 2;
			y += dy / 2;
		}
		// A move straight after a finger count change is skipped, so the jump between one finger
		// and a midpoint does not shift the photo.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& count == lastCount) {
			matrix.postTranslate(x - lastX, y - lastY);
			// Guards against dividing by zero when the previous distance was 0.
			if (count > 1 && lastDistance > 0) {
				// Fingers going from 100 to 200 pixels apart double the size about the midpoint.
				matrix.postScale(distance / lastDistance, distance / lastDistance,
						x, y);
				matrix.postRotate(angle - lastAngle, x, y);
			}
			invalidate();
		}
		lastX = x;
		lastY = y;
		lastDistance = distance;
		lastAngle = angle;
		// After a finger lifts, the others are renumbered: the next move only takes their places.
		lastCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0
				: count;
		// True keeps the rest of the gesture coming to this view.
		return true;
	}
}
