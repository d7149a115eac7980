/*
 * Image view whose height always equals its measured width.
 */
package com.lorvera.bottlephotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView { 

	public SquareImageView(Context context) {
	    super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs){
	   super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle){
	   super(context, attrs, defStyle);
	}

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	        // Keeps the width from normal measuring and copies it into the height, so a 240-pixel
	        // width gives a 240 by 240 view.
	        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());  
	    }

}
