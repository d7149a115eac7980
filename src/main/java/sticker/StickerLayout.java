package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers over the picture. The selected one shows a border and its handles: remove at the
 * top-left corner, rotate at the top-right, zoom at the bottom-right. A drag inside a sticker
 * moves it; a touch on no sticker is left to the views below.
 */
public class StickerLayout extends View {

	/** What a touch does; REMOVE, ROTATE and ZOOM also index handles and their corners. */
	private static final int MOVE = 0, REMOVE = 1, ROTATE = 2, ZOOM = 3;

	/**
	 * bitmaps and matrices run in parallel: index i is sticker i in both, and they are added and
	 * removed together. A later index is drawn on top.
	 */
	private final List<Bitmap> bitmaps = new ArrayList<>();
	private final List<Matrix> matrices = new ArrayList<>();
	private final Bitmap[] handles = new Bitmap[4];
	private final Paint border = new Paint();
	/**
	 * selected -1 means none; mode is set afresh on each down.
	 */
	private int selected = -1, mode;
	private float lastX, lastY;

	public StickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRemoveRes(int res) {
		handles[REMOVE] = decode(res);
	}

	public void setRotateRes(int res) {
		handles[ROTATE] = decode(res);
	}

	public void setZoomRes(int res) {
		handles[ZOOM] = decode(res);
	}

	private Bitmap decode(int res) {
		return BitmapFactory.decodeResource(getResources(), res);
	}

	/** That drawable becomes a new sticker in the middle, selected. */
	public void addSticker(int res) {
		Bitmap bitmap = decode(res);
		Matrix matrix = new Matrix();
		// Centred by the view's size at this moment.
		matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f,
				(getHeight() - bitmap.getHeight()) / 2f);
		bitmaps.add(bitmap);
		matrices.add(matrix);
		selected = bitmaps.size() - 1;
		invalidate();
	}

	/** Deselects, so no border or handle shows, and returns the stickers as they stand. */
	public Bitmap getPreview() {
		// draw below runs at once, so it already sees nothing selected.
		selected = -1;
		invalidate();
		Bitmap preview = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		draw(new Canvas(preview));
		return preview;
	}

	/** Sticker i's corners from the top-left clockwise, then its centre. */
	private float[] corners(int i) {
		float w = bitmaps.get(i).getWidth(), h = bitmaps.get(i).getHeight();
		// Handle h sits at corner h-1, points 2h-2 and 2h-1: REMOVE top-left, ROTATE top-right,
		// ZOOM bottom-right.
		float[] points = { 0, 0, w, 0, w, h, 0, h, w / 2, h / 2 };
		matrices.get(i).mapPoints(points);
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < bitmaps.size(); i++) {
			canvas.drawBitmap(bitmaps.get(i), matrices.get(i), null);
		}
		if (selected >= 0) {
			float[] p = corners(selected);
			for (int c = 0; c < 8; c += 2) {
				// The modulo wraps the last side back to the first corner.
				canvas.drawLine(p[c], p[c + 1], p[(c + 2) % 8], p[(c + 3) % 8], border);
			}
			for (int h = REMOVE; h <= ZOOM; h++) {
				// All three handle setters must have run before a sticker is selected; a null
				// handle throws here and in handleAt.
				canvas.drawBitmap(handles[h], p[2 * h - 2] - handles[h].getWidth() / 2f,
						p[2 * h - 1] - handles[h].getHeight() / 2f, null);
			}
		}
	}

	/** The selected sticker's handle at (x, y), else MOVE. */
	private int handleAt(float x, float y) {
		float[] p = corners(selected);
		for (int h = REMOVE; h <= ZOOM; h++) {
			// The hit radius is the full handle width, past its drawn edge; remove is tried first
			// where circles overlap.
			if (Math.hypot(x - p[2 * h - 2], y - p[2 * h - 1]) <= handles[h].getWidth()) {
				return h;
			}
		}
		return MOVE;
	}

	/** The topmost sticker that holds (x, y), or -1. */
	private int stickerAt(float x, float y) {
		float[] point = new float[2];
		Matrix inverse = new Matrix();
		// Walked from the end, so the topmost sticker wins.
		for (int i = bitmaps.size() - 1; i >= 0; i--) {
			matrices.get(i).invert(inverse);
			inverse.mapPoints(point, new float[] { x, y });
			if (point[0] >= 0 && point[1] >= 0 && point[0] <= bitmaps.get(i).getWidth()
					&& point[1] <= bitmaps.get(i).getHeight()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Handles are tried only on an already selected sticker, so a down on one works even
			// outside the sticker.
			mode = selected >= 0 ? handleAt(x, y) : MOVE;
			if (mode == REMOVE) {
				bitmaps.remove(selected);
				matrices.remove(selected);
				selected = -1;
			} else if (mode == MOVE) {
				// A down elsewhere selects the sticker there or deselects with -1.
				selected = stickerAt(x, y);
			}
			invalidate();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected >= 0) {
			Matrix matrix = matrices.get(selected);
			float[] p = corners(selected);
			// The centre before this move is the pivot for rotating and zooming.
			float cx = p[8], cy = p[9];
			if (mode == MOVE) {
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == ROTATE) {
				matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
						- Math.atan2(lastY - cy, lastX - cx)), cx, cy);
			} else {
				// Going from 50 to 75 pixels from the centre scales by 1.5.
				float scale = (float) (Math.hypot(x - cx, y - cy)
						/ Math.hypot(lastX - cx, lastY - cy));
				matrix.postScale(scale, scale, cx, cy);
			}
			invalidate();
		}
		// Updated on every event, down included, so the first move measures from the down point.
		lastX = x;
		lastY = y;
		// False on a down that hits nothing passes the gesture to views below; a removal is still
		// consumed though nothing is left selected.
		return selected >= 0 || mode == REMOVE;
	}
}
