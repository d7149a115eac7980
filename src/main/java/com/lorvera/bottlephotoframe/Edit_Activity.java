/*
 * Builds its whole screen in code: one ImageView showing whatever bitmap the shared static field
 * holds when the activity is created.
 */
package com.lorvera.bottlephotoframe;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the picture that Done composed in Helper.bmpedit. */
public class Edit_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView picture = new ImageView(this);
		picture.setImageBitmap(Helper.bmpedit);
		setContentView(picture);
	}
}
