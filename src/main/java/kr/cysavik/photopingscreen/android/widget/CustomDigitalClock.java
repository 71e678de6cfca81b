/*
 * Shows the current time, a date, or only an AM/PM marker as a TextView that rewrites its text
 * once per second. Construction reads two boolean attributes and picks a format string. Attaching
 * registers FormatChangeObserver on system settings and starts a Runnable that reposts itself on a
 * Handler; detaching stops both. The observer calls setFormat, and the next tick uses the new
 * format. In AM/PM mode the format is not used: the view shows AM or PM in 12-hour mode and hides
 * itself in 24-hour mode.
 */
package kr.cysavik.photopingscreen.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import kr.cysavik.photopingscreen.android.R;

public class CustomDigitalClock extends TextView {
	Runnable mTicker;
	Handler mHandler;
	boolean mTickerStopped = false;
	Calendar mCalendar;
	String mFormat;

	private boolean isDate;
	boolean isAmPm;
	private Context context;
	private FormatChangeObserver mFormatChangeObserver;

	public CustomDigitalClock(Context context) {
		super(context);
		initClock(context, null);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context, attrs);
	}
	
	private void setAttrs(Context context, AttributeSet attrs) {
		// Index 0 maps to the date flag and index 1 to the AM/PM flag; an absent attribute leaves
		// its field at false.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomDigitalClock);
		if (array != null) {
			if (array.hasValue(0))
				isDate = array.getBoolean(0, false);
			if (array.hasValue(1))
				isAmPm = array.getBoolean(1, false);
		}
		array.recycle();
	}

	private void initClock(Context context, AttributeSet attrs) {

		this.context = context;
		
		if (attrs != null) setAttrs(context, attrs);

		context.getResources();

		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		// While attached, any change under system settings re-reads the format, so a 12/24-hour
		// switch shows on the next tick.
		mFormatChangeObserver = new FormatChangeObserver(this);

		setFormat();
	}

	@Override
	protected void onAttachedToWindow() {

		// Reset so a re-attached view ticks again and watches the settings again; detaching sets
		// the flag, so the pending post returns early, and drops the observer.
		mTickerStopped = false;
		super.onAttachedToWindow();
		getContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true,
				mFormatChangeObserver);
		// Created in onAttachedToWindow, so it binds to the UI thread's looper and the ticks can
		// touch the view directly.
		mHandler = new Handler();

		/**
		 * requests a tick on the next hard-second boundary
		 */
		mTicker = new Runnable() {
			public void run() {
				if (mTickerStopped)
					return;
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				if (isAmPm == true) {
					if (get24HourMode()) {
						setVisibility(View.GONE);
					} else {
						setVisibility(View.VISIBLE);
						if (mCalendar.get(Calendar.AM_PM) == 0) {
							setText("AM");
						} else {
							setText("PM");
						}
					}
				} else {
					setText(DateFormat.format(mFormat, mCalendar));
				}
				invalidate();
				// uptimeMillis is the clock postAtTime expects; with now = 12345 the remainder 345
				// gives next = 12345 + 655 = 13000, the next whole second.
				long now = SystemClock.uptimeMillis();
				long next = now + (1000 - now % 1000);
				mHandler.postAtTime(mTicker, next);
			}
		};
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mTickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}

	final boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}

	/**
	 * Date mode wins over the 12/24-hour setting; all three patterns are read from string
	 * resources rather than built here.
	 */
	private String getOptimalFormat() {
		return isDate ? context.getString(2131034145) : get24HourMode() ? context
				.getString(2131034146) : context.getString(2131034147);
	}

	final void setFormat() {

		mFormat = getOptimalFormat();

	}
}
