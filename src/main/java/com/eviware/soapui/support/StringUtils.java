package com.eviware.soapui.support;

public class StringUtils {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean hasContent(String str) {
		return str != null && str.trim().length() > 0;
	}

	public static boolean sameString(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	// null and "" count as the same text
	public static boolean sameText(String a, String b) {
		if (isNullOrEmpty(a)) {
			return isNullOrEmpty(b);
		}
		return a.equals(b);
	}

	// letters, digits, spaces, '.', '_' and '-', not starting or ending with a space
	public static boolean isValidTagName(String tag) {
		return hasContent(tag) && tag.equals(tag.trim()) && tag.matches("[\\p{L}\\p{N} ._-]+");
	}
}
