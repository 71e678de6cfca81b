package kr.cysavik.photopingscreen.android.module.service;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Entry point for building intents that start or stop this service.
 */
public final class LockScreenService_ extends LockScreenService {

    public static LockScreenService_$IntentBuilder_ intent(Context context) {
        return new LockScreenService_$IntentBuilder_(context);
    }

    public static LockScreenService_$IntentBuilder_ intent(Fragment fragment) {
        return new LockScreenService_$IntentBuilder_(fragment);
    }

}
