/*
 * Forwards every change under the watched content URI to the clock's setFormat, on the Handler of
 * the constructing thread.
 */
package kr.cysavik.photopingscreen.android.widget;

import android.database.ContentObserver;
import android.os.Handler;

class FormatChangeObserver extends ContentObserver {

	private CustomDigitalClock clock;

	public FormatChangeObserver(CustomDigitalClock clock) {
		super(new Handler());
		this.clock = clock;
	}

	@Override
	public void onChange(boolean selfChange) {
		clock.setFormat();
	}

}
