/*
 * Click handler that passes each click to the fragment's handleIconButton method, which opens
 * SettingIconActivity_ with the single-top flag.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.view.View;

class HandleIconClickListener implements View.OnClickListener

{

	private final SettingMainFragment_ fragment;

	HandleIconClickListener(SettingMainFragment_ fragmentParam) {
		this.fragment = fragmentParam;
	}

	@Override
	public void onClick(View view_handleIconButton) {
		fragment.handleIconButton();
	}
}
