/*
 * Process-wide singleton that formats dates as year-month-day, a literal T, then 24-hour time with
 * no zone, using the device's default locale.
 */
package kr.cysavik.photopingscreen.android.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	private Context context;
	private static TimeUtils instance;
	private SimpleDateFormat simpleDateFormat;

	private TimeUtils(Context context) {
		this.context = context;
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
	}

	/**
	 * Only the first call creates the instance; later calls are ignored, and getInstance returns
	 * null until init has run.
	 */
	public static void init(Context context) {
		if (instance == null)
			instance = new TimeUtils(context);
	}

	public static TimeUtils getInstance() {
		return instance;
	}

	public String getDefaultDateFormat(Date date) {
		return simpleDateFormat.format(date);
	}
}
