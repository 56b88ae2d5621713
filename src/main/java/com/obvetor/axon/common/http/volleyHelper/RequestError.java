package com.obvetor.axon.common.http.volleyHelper;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;

/**
 * Reports a failed request: logs it and tells the user the network failed.
 */
public class RequestError {

	public static void Error(VolleyError error) {
		Log.e("RequestError", String.valueOf(error), error);
		Toast.makeText(AxonApplication.getContext(), R.string.network_anomalies, Toast.LENGTH_SHORT).show();
	}
}
