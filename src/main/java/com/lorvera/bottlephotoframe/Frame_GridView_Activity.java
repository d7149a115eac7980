package com.lorvera.bottlephotoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** The launcher: a grid of the frames. Tapping one opens the edit screen with it. */
public class Frame_GridView_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(grid(this, Helper.frame, (parent, view, position, id) -> {
			// The position indexes Helper.frame, the array this grid shows.
			Helper.frameIndex = position;
			startActivity(new Intent(this, Second_Activity.class));
		}));
	}

	/** A grid of the given drawables, one SquareImageView cell each; the sticker picker's too. */
	static GridView grid(Context context, int[] res,
			AdapterView.OnItemClickListener listener) {
		GridView grid = new GridView(context);
		grid.setNumColumns(3);
		// An item a drawable: the adapter's items only count them.
		grid.setAdapter(new ArrayAdapter<Object>(context, 0, new Object[res.length]) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cast holds because this adapter only ever returns SquareImageView cells.
				ImageView cell = convertView == null ? new SquareImageView(context)
						: (ImageView) convertView;
				// The recycled cell's image is always replaced, so no cell shows a stale drawable.
				cell.setImageResource(res[position]);
				return cell;
			}
		});
		grid.setOnItemClickListener(listener);
		return grid;
	}
}
