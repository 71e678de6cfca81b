package kr.cysavik.photopingscreen.android.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class TutorialActivity_$IntentBuilder_ {
    private final Intent intent_;
    private Context context_;
    private Fragment fragmentSupport_;

    public TutorialActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context, TutorialActivity_.class);
    }

    /**
     * The context is taken from the fragment's activity, so the fragment must be attached when the
     * builder is created.
     */
    public TutorialActivity_$IntentBuilder_(Fragment fragmentSupport) {
        fragmentSupport_ = fragmentSupport;
        context_ = fragmentSupport.getActivity();
        intent_ = new Intent(context_, TutorialActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    /**
     * Replaces any flags already on the intent instead of adding to them.
     */
    public TutorialActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    /**
     * Calling this method will launch the activity using {@link Context#startActivity(Intent intent)}.
     */
    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Calling this method will launch the activity for a result through the fragment if one was given,
     * otherwise through {@link Activity#startActivityForResult(Intent intent, int requestCode)}
     * if the caller {@link Context} is an {@link Activity}, and otherwise using
     * {@link Context#startActivity(Intent intent)}.
     */
    public void startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent_, requestCode);
        } else if (context_ instanceof Activity) {
            ((Activity) context_).startActivityForResult(intent_, requestCode);
        } else {
            // No request code is passed on this path, so no result comes back.
            context_.startActivity(intent_);
        }
    }

}
