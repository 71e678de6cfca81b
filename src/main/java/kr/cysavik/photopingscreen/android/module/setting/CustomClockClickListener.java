/*
 * Click handler that passes each click to the fragment's customDigitalClockRelativeLayout method,
 * which opens SettingClockActivity_ as a single-top activity.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.view.View;

class CustomClockClickListener implements View.OnClickListener

{

	private final SettingMainFragment_ fragment;

	CustomClockClickListener(SettingMainFragment_ fragmentParam) {
		this.fragment = fragmentParam;
	}

	@Override
	public void onClick(View view_customDigitalClockRelativeLayout) {
		fragment.customDigitalClockRelativeLayout();
	}
}
