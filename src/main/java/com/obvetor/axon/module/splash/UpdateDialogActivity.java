/*
 * Shows a message dialog with cancel and update buttons, where cancel simply finishes the screen.
 * A runnable posted from initUI then hands the launching intent's "callIntent" string array and
 * "versions" string on to UpdateTipActivity and finishes. The post runs only after onCreate has
 * returned, so the layout is set up first.
 */
package com.obvetor.axon.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obvetor.axon.R;

public class UpdateDialogActivity extends Activity {
	private TextView tvLeft;
	private TextView tvRight;
	private TextView tvMessage;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout);
		initUI();
	}

	private void initUI() {
		tvMessage = (TextView)findViewById(R.id.tvmessage);
		tvMessage.setText(R.string.updatenewdata);
		
		tvLeft = (TextView)findViewById(R.id.tvleft);
		tvLeft.setText(R.string.cancel);
		tvLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		tvRight = (TextView)findViewById(R.id.tvright);
		tvRight.setText(R.string.update);
		tvRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
			}
		});
		
		// Forward the update extras to the tip screen right away
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				Intent it = new Intent();
				it.setClass(UpdateDialogActivity.this, UpdateTipActivity.class);
				// The launching intent must carry extras; a key that is absent is forwarded as
				// null.
				Bundle bundle =UpdateDialogActivity.this.getIntent().getExtras();
				it.putExtra("callIntent", bundle.getStringArray("callIntent"));
				it.putExtra("versions", bundle.getString("versions"));
				startActivity(it);
				// Finishing here takes this screen off the back stack, so returning from the tip
				// screen skips it.
				finish();
			}
		});
	}
}
