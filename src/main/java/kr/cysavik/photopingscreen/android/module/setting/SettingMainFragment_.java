/*
 * Subclass that supplies the settings fragment's runtime wiring: it reads the filename argument,
 * fetches the repository, inflates the layout, binds every view field and click listener, and then
 * runs init. The order follows the fragment lifecycle: onCreate registers this object with its own
 * notifier, onCreateView inflates the layout, and onViewCreated fires the notifier, which calls
 * onViewChanged. display is routed through a main-looper handler, and FragmentBuilder_ creates
 * instances together with their argument bundle.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.widget.CustomDigitalClock;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingMainFragment_ extends SettingMainFragment implements HasViews, OnViewChangedListener {

	public static final String FILENAME_ARG = "filename";

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private View contentView_;

	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this fragment's notifier makes the registration inside init_ attach to it;
		// the previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so filename and centralRepository are set before the parent
		// code runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Before onCreateView there is no content view, so lookups return null.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// The base Fragment returns null here, so the layout is inflated without attaching it;
			// the fragment manager adds it to the container.
			contentView_ = inflater.inflate(2130903065, container, false);
		}
		return contentView_;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
		centralRepository = CentralRepository_.getInstance_(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged once the view exists, which is the point where findViewById starts
		// finding views.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		customTimeDigitalClock = ((CustomDigitalClock) hasViews.findViewById(R.id.customTimeDigitalClock));
		customAmPmDigitalClock = ((CustomDigitalClock) hasViews.findViewById(R.id.customAmPmDigitalClock));
		customDigitalClockRelativeLayout = ((RelativeLayout) hasViews
				.findViewById(R.id.customDigitalClockRelativeLayout));
		settingLockScreenFrameLayout = ((FrameLayout) hasViews.findViewById(R.id.settingLockScreenFrameLayout));
		handleIconButton = ((OptimalResolutionImageView) hasViews.findViewById(R.id.handleIconButton));
		handleButtonFilterImageView = ((ImageView) hasViews.findViewById(R.id.handleButtonFilterImageView));
		settingImageView = ((ImageView) hasViews.findViewById(R.id.settingImageView));
		customDateDigitalClock = ((CustomDigitalClock) hasViews.findViewById(R.id.customDateDigitalClock));
		// Listeners are attached only to views present in the layout; an id that is missing is
		// skipped rather than causing an error.
		View view_customDigitalClockRelativeLayout = hasViews.findViewById(R.id.customDigitalClockRelativeLayout);
		if (view_customDigitalClockRelativeLayout != null) {
			view_customDigitalClockRelativeLayout.setOnClickListener(new CustomClockClickListener(this));
		}
		View view_settingHideBackgroundRelativeLayout = hasViews
				.findViewById(R.id.settingHideBackgroundRelativeLayout);
		if (view_settingHideBackgroundRelativeLayout != null) {
			view_settingHideBackgroundRelativeLayout.setOnClickListener(new HideBackgroundClickListener(this));
		}
		View view_handleIconButton = hasViews.findViewById(R.id.handleIconButton);
		if (view_handleIconButton != null) {
			view_handleIconButton.setOnClickListener(new HandleIconClickListener(this));
		}
		// This call must stay last, because setView reads the fields assigned above.
		init();
	}

	private void injectFragmentArguments_() {
		Bundle args = getArguments();
		if (args != null) {
			// If the key is absent, filename stays null and display falls back to the last visible
			// file; a key stored with a null value also leaves filename null.
			if (args.containsKey(FILENAME_ARG)) {
				filename = args.getString(FILENAME_ARG);
			}
		}
	}

	@Override
	public void display() {
		// The parent body is always posted, even when the caller is already on the main thread.
		// Calling super through the outer class avoids re-entering this override.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				SettingMainFragment_.super.display();
			}
		});
	}

	public static class FragmentBuilder_ {

		private Bundle args = new Bundle();

		FragmentBuilder_() {
		}

		public SettingMainFragment build() {
			SettingMainFragment_ fragment = new SettingMainFragment_();
			fragment.setArguments(args);
			return fragment;
		}

		public FragmentBuilder_ filename(String filename) {
			// Passing null still stores the key, which leads to the fallback image.
			args.putString(FILENAME_ARG, filename);
			return this;
		}

	}

}
