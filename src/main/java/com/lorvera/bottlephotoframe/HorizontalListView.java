package com.lorvera.bottlephotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A horizontally scrolling list: the platform's Gallery. */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	/**
	 * The only constructor takes attributes, as layout inflation passes them.
	 */
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
