/*
 * Subclass of SettingIconActivity that performs what its annotations request: it fetches the
 * CentralRepository instance, sets the layout, looks up each bound view by id, wires the two tab
 * headers to their click methods, and then calls init. onCreate installs this activity's notifier
 * while init_ registers the listener, and every setContentView variant fires that notifier, which
 * is what leads to onViewChanged and init. IntentBuilder_ creates intents aimed at this subclass
 * and starts them from a context or a support fragment.
 */
package kr.cysavik.photopingscreen.android.module.setting;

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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingIconActivity_
    extends SettingIconActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is restored after
        // super.onCreate so registration made in init_ lands on this activity's own notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Placed after super.onCreate, so the colors read there are ready when this call triggers
        // onViewChanged and init.
        setContentView(R.layout.activity_setting_icon);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        centralRepository = CentralRepository_.getInstance_(this);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the platform does not route the back key to onBackPressed, so the first
        // press (repeat count 0) calls it here; super still receives the key.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with that widget type; an id absent from
        // the layout leaves its field null.
        idolIconRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.idolIconRelativeLayout));
        idolIconTextView = ((TextView) hasViews.findViewById(R.id.idolIconTextView));
        titleTextView = ((TextView) hasViews.findViewById(R.id.titleTextView));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        cancelButton = ((Button) hasViews.findViewById(R.id.cancelButton));
        defaultIconRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.defaultIconRelativeLayout));
        confirmButton = ((Button) hasViews.findViewById(R.id.confirmButton));
        defaultIconBottomView = hasViews.findViewById(R.id.defaultIconBottomView);
        defaultIconTextView = ((TextView) hasViews.findViewById(R.id.defaultIconTextView));
        idolIconBottomView = hasViews.findViewById(R.id.idolIconBottomView);
        View view_defaultIconRelativeLayout = hasViews.findViewById(R.id.defaultIconRelativeLayout);
        // Click listeners are attached only when the header exists in the layout.
        if (view_defaultIconRelativeLayout!= null) {
            view_defaultIconRelativeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingIconActivity_.this.defaultIconRelativeLayout();
                }

            }
            );
        }
        View view_idolIconRelativeLayout = hasViews.findViewById(R.id.idolIconRelativeLayout);
        if (view_idolIconRelativeLayout!= null) {
            view_idolIconRelativeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingIconActivity_.this.idolIconRelativeLayout();
                }

            }
            );
        }
        // Runs last so every field that init, setView and setListener touch is already assigned.
        init();
    }

    /**
     * Builds an explicit intent for SettingIconActivity_, so the injecting subclass is what
     * starts.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragmentSupport_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, SettingIconActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            // The fragment must be attached, since its activity becomes the intent's context.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, SettingIconActivity_.class);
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

        /**
         * A fragment is preferred so the result returns to that fragment. Otherwise an Activity
         * context starts it for a result, and any other context can only start it plainly,
         * ignoring requestCode.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else {
                if (context_ instanceof Activity) {
                    ((Activity) context_).startActivityForResult(intent_, requestCode) ;
                } else {
                    context_.startActivity(intent_);
                }
            }
        }

    }

}
