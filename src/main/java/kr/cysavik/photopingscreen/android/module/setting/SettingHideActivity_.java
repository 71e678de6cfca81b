/*
 * Binds the base activity's annotated fields and click handlers to its layout, and provides an
 * intent builder that starts this subclass. onCreate injects the repository under this activity's
 * notifier and then sets the layout. Each setContentView variant fires onViewChanged, which looks
 * up the three views, attaches listeners for the confirm, switch and change-background buttons,
 * and finally calls init. Because init runs inside setContentView, the repository is always
 * injected before setView reads it.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingHideActivity_ extends SettingHideActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is active only while init_ runs, so the registration there
        // targets this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; notification still reaches this activity
        // because setContentView uses the instance field directly.
        setContentView(R.layout.activity_hide_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view variant notifies, so replacing the content view binds the fields
        // again and reruns init.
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
        // Simply defers to Activity; the override is needed to satisfy HasViews.
        return super.findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the system does not route back presses to onBackPressed, so the first
        // back key press is forwarded there by hand. The key event still goes to super afterwards.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before init so that setView can use them; a view missing from the
        // layout becomes null.
        hideOnOffButton = ((Button) hasViews.findViewById(R.id.hideOnOffButton));
        hideBackgroundImageView = ((ImageView) hasViews.findViewById(R.id.hideBackgroundImageView));
        confirmButton = ((Button) hasViews.findViewById(R.id.confirmButton));
        {
            // A listener is attached only if the view exists, so a layout without a given button
            // just gets no handler for it.
            View view = hasViews.findViewById(R.id.confirmButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmButton();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.hideOnOffButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideOnOffButton();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.changeHideBackgroundButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeHideBackgroundButton();
                    }
                });
            }
        }

        // Runs last, after all fields and listeners are bound.
        init();
    }

    public static class IntentBuilder_ {

        private Context context_;
        private Fragment fragmentSupport_;
        private final Intent intent_;

        public IntentBuilder_(Context context_) {
            this.context_ = context_;
            // The intent always targets this subclass, so the binding above applies however the
            // screen is launched.
            intent_ =  new Intent(context_, SettingHideActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            this.fragmentSupport_ = fragment;
            // Takes its context from the fragment's activity, so the fragment must be attached
            // when the builder is created.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, SettingHideActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A fragment is preferred so the result is delivered to it. With a context that is not
            // an Activity, the result cannot be returned, so the code falls back to a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }
    }

}
