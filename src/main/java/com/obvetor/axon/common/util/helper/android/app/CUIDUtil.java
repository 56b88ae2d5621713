/*
 * Derives three device identifiers. The track and machine IDs hash telephony values, the Android
 * ID and the build serial with MD5Helper.md5_16. They are cached in static fields for the life of
 * the process and built under one shared lock. The UDID is read from a private preferences file.
 * On first use it is instead computed from the Android ID, the telephony device ID or a random
 * UUID, and then stored.
 */
package com.obvetor.axon.common.util.helper.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obvetor.axon.common.util.helper.android.os.BuildHelper;
import com.obvetor.axon.common.util.helper.android.provider.SecureHelper;
import com.obvetor.axon.common.util.helper.android.telephony.TelephonyHelper;
import com.obvetor.axon.common.util.helper.java.security.MD5Helper;
import com.obvetor.axon.common.util.helper.java.util.CalendarHelper;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 生成设备及使用标识
 */
public class CUIDUtil {

	protected static final String PREFS_FILE = "gank_device_id.xml";
	protected static final String PREFS_DEVICE_ID = "gank_device_id";
	/**
	 * Cached UDID; once set, later calls return it without reading preferences.
	 */
	protected static String uuid = null;

	/**
	 * Shared by getTrackID and getMachineID, so building one ID waits for the other.
	 */
	private static final Object SYNC_LOCK = new Object();

	// mTrackID
	// 该TrackID的用户作用域为"每次使用程序"。每次启动本应用的时候都会重新计算。不依赖Preference。
	private static String mTrackID = null;

	public static String getTrackID(final Context context) {
		if (null == mTrackID) {
			synchronized (SYNC_LOCK) {
				if (null == mTrackID) {
					String DeviceID = TelephonyHelper.getDeviceID(context);
					String simSerialNumber = TelephonyHelper.getSimSerial(context);
					String AndroidID = SecureHelper.getAndroidID(context);
					String AndroidSerial = BuildHelper.getAndroidSerial();
					String timeStamp = CalendarHelper.getTimeStampString();
					// The timestamp makes this hash differ on each process start, even on the same
					// device. A null input is joined as the text "null" instead of failing.
					mTrackID = MD5Helper.md5_16(DeviceID + simSerialNumber + AndroidID + AndroidSerial + timeStamp);
				}
			}
		}
		return mTrackID;
	}

	// mMachineID
	// 该MachineID由设备信息计算，每次启动本应用时计算一次。不依赖Preference。
	private static String mMachineID = null;

	public static String getMachineID(final Context context) {
		if (null == mMachineID) {
			synchronized (SYNC_LOCK) {
				if (null == mMachineID) {
					String DeviceID = TelephonyHelper.getDeviceID(context);
					String simSerialNumber = TelephonyHelper.getSimSerial(context);
					String AndroidID = SecureHelper.getAndroidID(context);
					String AndroidSerial = BuildHelper.getAndroidSerial();
					// It uses the same inputs as the track ID without the timestamp, so it stays
					// equal across runs while those device values do.
					mMachineID = MD5Helper.md5_16(DeviceID + simSerialNumber + AndroidID + AndroidSerial);
				}
			}
		}
		return mMachineID;
	}

	/**
	 * It tries in order: the stored value, a name-based UUID from the Android ID, one from the
	 * telephony device ID, then a random UUID. Any computed value is written back, so later runs
	 * reuse it.
	 */
	public static synchronized String getUDID(final Context context) {
		if (uuid == null) {
			if (uuid == null) {
				final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
				final String id = prefs.getString(PREFS_DEVICE_ID, null);

				if (id != null) {
					// Use the ids previously computed and stored in the prefs
					// file
					uuid = id;

				} else {

					final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

					// Use the Android ID unless it's broken, in which case
					// fallback on deviceId,
					// unless it's not available, then fallback on a random
					// number which we store
					// to a prefs file
					try {
						// The Android ID is used unless it is null or equals this one listed
						// value; either case sends the code to the fallback.
						if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
							// nameUUIDFromBytes gives the same UUID for the same bytes, so a
							// stable Android ID yields a stable UDID.
							uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
						} else {
							final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
							uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
						}
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					}

					// Write the value out to the prefs file
					prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
				}
			}
		}
		return uuid;
	}

}
