/*
 * Shows the bitmap held in ImagePage.bitmap and closes on a single tap.
 */
package com.dorridex.cptm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cptm.R;

/**
 * 以原尺寸显示ImagePage.bitmap，点一下关闭
 */
public class ImageZoomDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom);

		ImageView image = (ImageView) findViewById(R.id.zoom_image);
		// Reads the static bitmap once, at creation, so it must be stored before this activity
		// starts.
		image.setImageBitmap(ImagePage.bitmap);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
