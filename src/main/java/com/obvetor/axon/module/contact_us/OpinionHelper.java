package com.obvetor.axon.module.contact_us;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of the message forms' contact fields, and the time a message is kept under.
 */
public class OpinionHelper {

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNO(String mobiles) {
		return Pattern.matches("1[3-9]\\d{9}", mobiles);
	}

	public static boolean isEmail(String email) {
		return Pattern.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}", email);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss": shown in the inbox and its key, so it holds the seconds. */
	public static String formatCurrenTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
