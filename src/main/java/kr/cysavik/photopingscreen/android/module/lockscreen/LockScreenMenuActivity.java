/*
 * A small menu started for a result. It reads the filename extra and labels the fix button by
 * comparing it with the repository's fixed filename. It then either toggles that setting or
 * finishes with RESULT_OK or RESULT_CANCELED. Fixing and unfixing finish without setting a result,
 * so the caller sees the default RESULT_CANCELED.
 */
package kr.cysavik.photopingscreen.android.module.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Menu over the lock screen for the photo it shows (filename): open the settings, fix or release
 * that photo, or close.
 */
@EActivity(R.layout.activity_lock_screen_menu)
public class LockScreenMenuActivity extends Activity {

	@Extra
	String filename;

	@ViewById
	Button fixButton;

	@Bean
	CentralRepository centralRepository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown over the keyguard, as the ad popup is.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	@AfterViews
	void init() {
		fixButton.setText(isFixed() ? R.string.lockscreen_menu_unfix : R.string.lockscreen_menu_fix);
	}

	boolean isFixed() {
		// A null filename is never fixed, so with no extra the button reads as fix.
		return filename != null && filename.equals(centralRepository.getFixedFilename());
	}

	/**
	 * LockScreenActivity answers RESULT_OK by opening the settings tab with this photo.
	 */
	@Click
	void settingButton() {
		setResult(RESULT_OK);
		finish();
	}

	@Click
	void fixButton() {
		// Toggle: a fixed photo is released by storing null; otherwise this filename replaces
		// whatever was fixed before.
		centralRepository.setFixedFilename(isFixed() ? null : filename);
		finish();
	}

	@Click
	void closeButton() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
