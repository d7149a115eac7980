package com.lorvera.bottlephotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The sticker picker: a tapped sticker goes back as the int extra "res", its drawable id. */
public class StickerSelectorListActivity extends Activity {

	/**
	 * The grid shows these in this order; the position indexes this array.
	 */
	static final int[] STICKERS = { R.drawable.sticker1, R.drawable.sticker2,
			R.drawable.sticker3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Frame_GridView_Activity.grid(this, STICKERS,
				(parent, view, position, id) -> {
					// The drawable id itself goes back, not the grid position.
					setResult(RESULT_OK, new Intent().putExtra("res", STICKERS[position]));
					finish();
				}));
	}
}
