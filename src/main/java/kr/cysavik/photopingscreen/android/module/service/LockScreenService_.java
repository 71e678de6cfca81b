/*
 * Builds intents aimed at LockScreenService_ and uses them to start or stop that service. The
 * context comes either directly or from a support fragment's host activity, and it is read once
 * when the builder is made. start() and stop() both send the same stored intent.
 */
package kr.cysavik.photopingscreen.android.module.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class LockScreenService_ extends LockScreenService {

    public static LockScreenService_.IntentBuilder_ intent(Context context) {
        return new LockScreenService_.IntentBuilder_(context);
    }

    public static LockScreenService_.IntentBuilder_ intent(Fragment fragment) {
        return new LockScreenService_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_ {

        private Context context_;
        private Fragment fragmentSupport_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, LockScreenService_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            // getActivity() is read only here, so a fragment that is not attached at this point
            // leaves the context null for start() and stop().
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, LockScreenService_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public ComponentName start() {
            // Returns the component of the service that was started or found running, or null if
            // no matching service exists.
            return context_.startService(intent_);
        }


        public boolean stop() {
            // Returns true only if a running service matched the intent and was stopped.
            return context_.stopService(intent_);
        }

    }

}
