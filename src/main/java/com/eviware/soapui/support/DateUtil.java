/*
 * Formats a Date as text in the JVM's default time zone, with milliseconds and, in one variant,
 * the short zone name.
 */
package com.eviware.soapui.support;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateUtil {
	/**
	 * The trailing z adds the zone's short name, so the time part reads like "14:05:09.042 UTC".
	 */
	private static final DateTimeFormatter EXTRA_FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS z");
	private static final DateTimeFormatter SIMPLE_WITH_MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * The same Date prints differently on machines set to different default zones.
	 */
	public static String formatExtraFull(Date date) {
		return EXTRA_FULL.format(date.toInstant().atZone(ZoneId.systemDefault()));
	}

	public static String formatSimpleWithMillis(Date date) {
		return SIMPLE_WITH_MILLIS.format(date.toInstant().atZone(ZoneId.systemDefault()));
	}
}
