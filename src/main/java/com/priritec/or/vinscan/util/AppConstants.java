/*
 * Shared string constants: VIN letters treated as invalid, key names, and the address labels that
 * ApiJsonHelper.parseShopResponse strips out.
 */
package com.priritec.or.vinscan.util;

public class AppConstants {
	public static final String[] invalidVinChars = new String[] { "I", "O", "Q" };
	public static String helpIndexKey = "help_index";
	public static String userStatusKey = "UserStatus";
	public static final String[] addressNoiseTokens = new String[]{
		"street1",
		"street2",
		"street3",
		"city",
		"state",
		", zip",
		",zip"
	};
}
