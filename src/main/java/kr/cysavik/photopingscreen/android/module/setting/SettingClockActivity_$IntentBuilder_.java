package kr.cysavik.photopingscreen.android.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Builds an explicit intent for SettingClockActivity_ from a context or an attached fragment.
 */
public class SettingClockActivity_$IntentBuilder_ {

    private Context context_;
    private android.support.v4.app.Fragment fragmentSupport_;
    private final Intent intent_;

    public SettingClockActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context_, SettingClockActivity_.class);
    }

    public SettingClockActivity_$IntentBuilder_(Fragment fragment) {
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, SettingClockActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    public SettingClockActivity_$IntentBuilder_ flags(int flags) {
        // Replaces any flags set earlier.
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        // From a non-activity context the platform requires FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        context_.startActivity(intent_);
    }


    public void startForResult(int requestCode) {
        // The fragment is preferred so the result reaches it, then the activity. Any other context
        // has no result path, so it falls back to a plain start and the request code is dropped.
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent_, requestCode);
        } else if (context_ instanceof Activity) {
            ((Activity) context_).startActivityForResult(intent_, requestCode);
        } else {
            context_.startActivity(intent_);
        }
    }

}
