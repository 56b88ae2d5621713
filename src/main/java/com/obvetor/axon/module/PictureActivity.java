/*
 * Full-screen image viewer. It reads the address from the "URL" intent extra, adds a PhotoView
 * that fills the layout, and has ImageCacheManager fetch the bitmap asynchronously. On success the
 * listener puts the bitmap into the view. Tapping the layout closes the activity.
 */
package com.obvetor.axon.module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.obvetor.axon.R;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.widget.photoview.PhotoView;

public class PictureActivity extends Activity {

	private PhotoView photoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_activity);
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.layout);
		String URL=getIntent().getStringExtra("URL");
		photoView=new PhotoView(PictureActivity.this, this);
		
		// The listener only touches photoView, which is already assigned on the line above.
		ImageCacheManager.getNetImage(URL, new PortraitResponseListener());
		layout.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private class PortraitResponseListener extends ImageCacheManager.ImageResponseListener{

		@Override
		public void onSuccessResponse(Bitmap bitmap) {
			photoView.setImageBitmap(bitmap);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Failures go to the base listener, so the view stays empty.
			super.onErrorResponse(error);
		}
		
	}
	
}
