/*
 * Shows the me_checkupdate_dialog layout and puts the updatedatanow string resource into its
 * tvtoast text view; the screen has no other behaviour.
 */
package com.obvetor.axon.module.splash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obvetor.axon.R;

public class UpdataDataDialogActivity  extends Activity {
	private TextView tvUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_checkupdate_dialog);
		initUI();
	}

	private void initUI() {
		tvUpdate = (TextView)findViewById(R.id.tvtoast);
		tvUpdate.setText(R.string.updatedatanow);
	}

}
