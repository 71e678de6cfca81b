/*
 * Subclass of MainActivity that fills in its extras, repository bean, REST client and views, binds
 * the click handlers, and runs the background methods on BackgroundExecutor. onCreate sets up
 * injection and afterInject before MainActivity.onCreate runs. Then setContentView fires
 * onViewChanged, which binds the views and calls init last, so init always sees bound views.
 * IntentBuilder_ builds the Intent whose mode and filename extras injectExtras_ reads back. The
 * overridden request and lazyDisplay hand their work to worker threads and pass any Throwable to
 * the default uncaught-exception handler.
 */
package kr.cysavik.photopingscreen.android.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

	public static final String FILENAME_EXTRA = "filename";
	public static final String MODE_EXTRA = "mode";
	/**
	 * Holds the listener registered in init_ and notifies it on each setContentView call; being an
	 * instance field, it still works after the previous global notifier is restored.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this activity's notifier so listeners registered during injection attach to it;
		// the old notifier is put back once MainActivity.onCreate has run.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here triggers onViewChanged and so init, which comes after injection
		// and after the tab colours are read in MainActivity.onCreate.
		setContentView(2130903044);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras_();
		// The REST client must exist before afterInject, which installs the common error handler
		// on it.
		lockScreenRestClient = new LockScreenRestClient_();
		centralRepository = CentralRepository_.getInstance_(this);
		afterInject();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

@Override
public View findViewById(int id) {
    return super.findViewById(id);
}

	public static MainActivity_.IntentBuilder_ intent(Context context) {
		return new MainActivity_.IntentBuilder_(context);
	}

	public static MainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
		return new MainActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 오래된 SDK에서는 백키를 직접 onBackPressed로 넘긴다.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Views are looked up by id in the inflated layout; an id missing from the layout leaves
		// its field null.
		selectTextView = ((TextView) hasViews.findViewById(R.id.selectTextView));
		selectRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.selectRelativeLayout));
		selectBottomView = hasViews.findViewById(R.id.selectBottomView);
		stopButton = ((Button) hasViews.findViewById(R.id.stopButton));
		settingRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.settingRelativeLayout));
		viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
		settingBottomView = hasViews.findViewById(R.id.settingBottomView);
		startButton = ((Button) hasViews.findViewById(R.id.startButton));
		settingTextView = ((TextView) hasViews.findViewById(R.id.settingTextView));
		View view_selectRelativeLayout = hasViews.findViewById( R.id.selectRelativeLayout );
		if ( view_selectRelativeLayout != null ) {
			view_selectRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectRelativeLayout();
				}
			});
		}
		View view_startButton = hasViews.findViewById( R.id.startButton );
		if ( view_startButton != null ) {
			view_startButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startButton();
				}
			});
		}
		View view_stopButton = hasViews.findViewById( R.id.stopButton );
		if ( view_stopButton != null ) {
			view_stopButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					stopButton();
				}
			});
		}
		View view_settingRelativeLayout = hasViews.findViewById( R.id.settingRelativeLayout );
		if ( view_settingRelativeLayout != null ) {
			view_settingRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					settingRelativeLayout();
				}
			});
		}
		// init runs last because showButton, setListener and initAdapter use the views bound
		// above.
		init();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if ( extras_!= null ) {
			// Fields change only for keys that are present, so without extras mode keeps 0, the
			// selection tab, and filename stays null.
			if (extras_.containsKey(MODE_EXTRA)) {
				mode = extras_.getInt(MODE_EXTRA);
			}
			if (extras_.containsKey(FILENAME_EXTRA)) {
				filename = extras_.getString(FILENAME_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A replaced intent re-reads its extras. The pager moves to the new mode only when
		// initAdapter runs again.
		injectExtras_();
	}

	@Override
	public void lazyDisplay() {
		// Queues the base lazyDisplay on a worker thread to run 800 ms later; the onRestart call
		// returns at once.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 800, "") {
			@Override
			public void execute() {
				try {
					MainActivity_.super.lazyDisplay();
				} catch (Throwable e) {
					// A Throwable from the worker goes to the process's default uncaught-exception
					// handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	@Override
	public void request() {
		// Runs the base request on a worker with no delay, so its network call stays off the
		// calling thread; the task carries the id "request".
		BackgroundExecutor.execute(new BackgroundExecutor.Task("request", 0, "") {
			@Override
			public void execute() {
				try {
					MainActivity_.super.request();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	/**
	 * Builds the Intent for MainActivity_; the mode and filename setters use the same keys that
	 * injectExtras_ reads.
	 */
	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;
		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context, MainActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			fragmentSupport_ = fragment;
			// The context is the fragment's host activity at the moment of construction.
			context_ = fragment.getActivity();
			intent_ = new Intent(context_, MainActivity_.class);
		}

		public Intent get() {
			return intent_;
		}

		public MainActivity_.IntentBuilder_ flags(int flags) {
			// setFlags replaces any flags set earlier rather than adding to them.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		public void startForResult(int requestCode) {
			// A result goes back to the fragment first, then to an Activity context; a plain
			// Context can only start the activity, so no result comes back.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent_, requestCode);
			} else {
				if (context_ instanceof Activity) {
					((Activity) context_).startActivityForResult(intent_, requestCode);
				} else {
					context_.startActivity(intent_);
				}
			}
		}

		public MainActivity_.IntentBuilder_ mode(int mode) {
			intent_.putExtra(MODE_EXTRA, mode);
			return this;
		}

		public MainActivity_.IntentBuilder_ filename(String filename) {
			intent_.putExtra(FILENAME_EXTRA, filename);
			return this;
		}

	}

}
