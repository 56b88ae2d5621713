/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener: receives the answer of
 * an update check (UmengUpdateAgent).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/** updateStatus: 0 an update exists, 1 none, 2 no Wi-Fi, 3 time out. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
