/*
 * Reads SIM and device identifiers from the telephony service, returning marker strings instead of
 * null when the service or the value is missing.
 */
package com.obvetor.axon.common.util.helper.android.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyHelper {
	public static TelephonyManager getTelephonyManager(Context context) {
		Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null when the service is absent or is not a TelephonyManager; both getters check
		// for this.
		return service instanceof TelephonyManager ? (TelephonyManager) service : null;
	}

	public static String getSimSerial(Context context) {
		TelephonyManager Manager = getTelephonyManager(context);
		String simSerialNumber = null;
		if (Manager != null) {
			simSerialNumber = Manager.getSimSerialNumber();
			// Tells a missing value, "notFound", apart from a missing service, "unKnown".
			simSerialNumber = (simSerialNumber != null) ? simSerialNumber
					: "notFound";
		}else{
			simSerialNumber = "unKnown";
		}
		return simSerialNumber;
	}

	public static String getDeviceID(Context context) {
		TelephonyManager Manager = getTelephonyManager(context);
		// Unlike getSimSerial, both failure cases yield an empty string.
		String deviceID="";
		if (Manager != null) {
			deviceID = Manager.getDeviceId();
			deviceID = (deviceID != null) ? deviceID : "";
		} 
		return deviceID;
	}
}
