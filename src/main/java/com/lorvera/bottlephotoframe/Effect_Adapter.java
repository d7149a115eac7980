package com.lorvera.bottlephotoframe;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The effect list's entries, a word each, in the order of Second_Activity's positions. */
public class Effect_Adapter extends ArrayAdapter<CharSequence> {

	public Effect_Adapter(Context context) {
		// Entries come from R.array.effects, whose order must match Second_Activity's positions.
		super(context, android.R.layout.simple_gallery_item, context
				.getResources().getTextArray(R.array.effects));
	}
}
