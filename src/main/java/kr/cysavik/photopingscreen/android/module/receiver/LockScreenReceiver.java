/*
 * On each screen-off broadcast, decides whether to show the app's lock screen: the phone must be
 * idle, the lock screen must not already be on top, and the repository's service setting must be
 * on. The system managers and a keyguard lock are fetched lazily on the first screen-off and kept
 * in fields. The call-state listener registered at that point keeps isPhoneIdle current for later
 * broadcasts. When the lock screen is shown, the system keyguard is disabled first and the
 * lock-screen activity is started in a new task.
 */
package kr.cysavik.photopingscreen.android.module.receiver;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenActivity_;
import kr.cysavik.photopingscreen.android.util.GZLog;

import org.androidannotations.annotations.EReceiver;

/**
 * receiver receive screen off intent
 */
@EReceiver
public class LockScreenReceiver extends BroadcastReceiver {
    /**
     * Starts true, so a screen-off that arrives before any call-state callback is treated as idle.
     */
    boolean isPhoneIdle = true;
    private TelephonyManager telephonyManager;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    private PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both block the lock screen; any other state leaves the flag
            // unchanged.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isPhoneIdle = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    isPhoneIdle = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isPhoneIdle = false;
                    break;
            }
        }
    };

    /*
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            if (keyguardManager == null) {
                keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            }
            if (keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock(Context.KEYGUARD_SERVICE);
            }
            // The null check means listen() is called only once per receiver instance, so the
            // listener is not registered twice.
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            // Phone이 Call state가 아니면
            if (isPhoneIdle && !isTopActivityEqualLockScreenActivity(context)) {
                // 취향에 따라 lock screen show를 정한다.
                CentralRepository centralRepository = CentralRepository_.getInstance_(CentralRepository.context);

                if(centralRepository != null) {
                    if (centralRepository.getService() == true) {
                        GZLog.d("Start LockScreenActivity");
                        // Disabling the system keyguard before launching keeps it from showing
                        // over the app's lock screen.
                        disableKeyguard();
                        // NEW_TASK is required when an activity is started from a non-Activity
                        // context; CLEAR_TOP with SINGLE_TOP reuses an existing lock-screen
                        // instance instead of stacking another.
                        LockScreenActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                    }
                }
            }

        }
    }

    /**
     * reenable keyguard
     */
    public void reenableKeyguard() {
        // The null check is needed because the lock only exists after the first screen-off
        // broadcast.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

    /**
     * disable keyguard
     */
    public void disableKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.disableKeyguard();
        }
    }

    /**
     * check top activity is equal lockscreen activity
     */
    private boolean isTopActivityEqualLockScreenActivity(Context context) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, and its top component decides the result.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        ComponentName topActivity = taskInfo.get(0).topActivity;

        String topActivityPackage = topActivity.getPackageName();
        String topActivityClass = topActivity.getShortClassName();

        // Both are substring tests, so a subclass name such as LockScreenActivity_ also matches.
        if ((topActivityPackage.contains("kr.cysavik.photopingscreen")) && (topActivityClass.contains("LockScreenActivity"))) {
            result = true;
        }
        return result;
    }
}
