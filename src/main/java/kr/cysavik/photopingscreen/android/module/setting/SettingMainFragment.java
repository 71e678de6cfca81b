/*
 * Settings home fragment that shows a preview area with the chosen background image, a digital
 * clock and the handle icon, and opens a separate settings activity for each of the three tappable
 * areas. The subclass binds the view fields and then calls init, so setView can size the layouts
 * and load the image. onResume restyles the clock each time and refreshes the icon only on demand.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.io.SimpleInternalStorage;
import kr.cysavik.photopingscreen.android.util.BitmapUtil;
import kr.cysavik.photopingscreen.android.util.GZLog;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;
import kr.cysavik.photopingscreen.android.widget.CustomDigitalClock;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(2130903065)
public class SettingMainFragment extends Fragment {

	@FragmentArg
	String filename;

	@ViewById
	ImageView handleButtonFilterImageView;

	@ViewById
	FrameLayout settingLockScreenFrameLayout;

	@ViewById
	RelativeLayout customDigitalClockRelativeLayout;

	@ViewById
	CustomDigitalClock customTimeDigitalClock, customAmPmDigitalClock, customDateDigitalClock;

	@ViewById
	OptimalResolutionImageView handleIconButton;
	@ViewById
	ImageView settingImageView;

	@Bean
	CentralRepository centralRepository;

	SimpleInternalStorage simpleInternalStorage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any view exists, so display can always use it to turn a filename into a
		// file-protocol path.
		simpleInternalStorage = SimpleInternalStorage.getInstance();
	}

	@AfterViews
	void init() {
		setView();
	}

	@UiThread
	public void display() {
		try {
			GZLog.d("Call settingMainFragment display");
			String lastVisibleFilename = PhotopingScreenUtil.getLastVisibleFilename(getActivity());
			// The filename argument takes precedence over the last visible file
			String displayedFilename = filename != null ? filename : lastVisibleFilename;
			// Any failure while resolving or decoding the file lands in the catch below, and the
			// image view keeps its previous picture.
			String fullPath = simpleInternalStorage.getPathWithFileProtocol(displayedFilename);
			this.settingImageView.setImageBitmap(BitmapUtil.convertFilepathToBitmap(getActivity(), fullPath));
		} catch (Exception e) {
			GZLog.d("No files");
		}
	}

	private void setView() {

		ViewGroup.LayoutParams flp = settingLockScreenFrameLayout.getLayoutParams();
		// The preview width is 66% of the device width, truncated: a 1080 px device gives 712 px.
		flp.width = (int) (centralRepository.getDeviceWidth() * 0.66);

		// Each side of the clock gets a 20% margin, which is 216 px on a 1080 px device.
		int clockMargin = (int) (centralRepository.getDeviceWidth() * 0.2);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) customDigitalClockRelativeLayout
				.getLayoutParams();
		rlp.leftMargin = clockMargin;
		rlp.rightMargin = clockMargin;

		// The subclass posts this call to the main looper, so the image loads after setView has
		// returned.
		this.display();
		PhotopingScreenUtil.setHandleButtonIcon(handleIconButton, handleButtonFilterImageView, false);

	}

	@Click
	void settingHideBackgroundRelativeLayout() {
		// With single-top, no second copy is created if this activity is already on top of the
		// stack.
		SettingHideActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
	}

	@Click
	void handleIconButton() {
		SettingIconActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
	}

	@Click
	void customDigitalClockRelativeLayout() {
		SettingClockActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
	}

	private void setClock() {
		// Called from onResume, so position, style and color are applied again each time the
		// fragment comes back to the front.
		PhotopingScreenUtil.changeClockPosition(customDigitalClockRelativeLayout);
		PhotopingScreenUtil.changeClockStyle(getActivity(), customTimeDigitalClock);

		PhotopingScreenUtil.changeClockColor(customAmPmDigitalClock, customTimeDigitalClock, customDateDigitalClock);
	}

	@Override
	public void onResume() {
		setClock();

		// Clearing the flag stops later resumes from reloading the icon until something sets the
		// flag again.
		if (centralRepository.isHandleIconUpdated()) {
			PhotopingScreenUtil.setHandleButtonIcon(handleIconButton, handleButtonFilterImageView, false);
			centralRepository.setHandleIconUpdated(false);
		}

		super.onResume();
	}

}
