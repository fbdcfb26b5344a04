/*
 * Date helpers for cleanup cutoffs and for display, plus a single reusable toast.
 */
package com.priritec.or.vinscan.util;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AppUtils {

	private static Toast toast = null;

	public static long startMillisDaysAgo(int start) {
		long last_timestamp = 0;
		GregorianCalendar gcal = new GregorianCalendar(Locale.getDefault());
		int year = gcal.get(Calendar.YEAR);
		int month = gcal.get(Calendar.MONTH);
		int day = gcal.get(Calendar.DATE);

		// The day of the month may fall to zero or below; the lenient calendar rolls it back into
		// earlier months. For example, start 3 on the 2nd gives midnight on the last day of the
		// previous month, in the default time zone.
		gcal = new GregorianCalendar(year, month, day - start + 1, 0, 0);
		last_timestamp = gcal.getTimeInMillis();
		return last_timestamp;
	}

	public static String formatDateTime(Context context, long mills) {
		String format_date = "";
		try {
			String date_format_string = "MM/dd/yyyy hh:mm:ss aa";
			SimpleDateFormat sdf;
			String timeFormat = Settings.System.getString(
					context.getContentResolver(), Settings.System.TIME_12_24);
			// An unset setting (null) or any value other than "24" keeps the 12-hour pattern with
			// its AM/PM marker.
			if (timeFormat != null && timeFormat.equals("24")) {
				date_format_string = "MM/dd/yyyy HH:mm:ss";
				sdf = new SimpleDateFormat(date_format_string,
						Locale.getDefault());
			} else {
				sdf = new SimpleDateFormat(date_format_string,
						Locale.getDefault());
			}
			format_date = sdf.format(mills);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return format_date;
	}
	
	public static void showToast(Context context, String info, int duration) {
		try {
			// The first caller's context builds the one Toast. Later calls reuse it and change its
			// text and duration, so a new message replaces the one shown instead of queuing.
			if (toast == null) {
				toast = Toast.makeText(context, info, duration);
			} else {
				toast.setText(info);
				toast.setDuration(duration);
			}
			toast.show();
		} catch (Exception e) {
		}
	}
}
