/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

	/** One service per descriptor, shared by every caller that names it. */
	public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
		UMSocialService service = sServices.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			sServices.put(descriptor, service);
		}
		return service;
	}
}
