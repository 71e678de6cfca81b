/*
 * Click handler that passes each click to the fragment's settingHideBackgroundRelativeLayout
 * method, which opens SettingHideActivity_; the clicked view itself is ignored.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.view.View;

class HideBackgroundClickListener implements View.OnClickListener

{

	private final SettingMainFragment_ fragment;

	HideBackgroundClickListener(SettingMainFragment_ fragmentParam) {
		this.fragment = fragmentParam;
	}

	@Override
	public void onClick(View view_settingHideBackgroundRelativeLayout) {
		fragment.settingHideBackgroundRelativeLayout();
	}
}
