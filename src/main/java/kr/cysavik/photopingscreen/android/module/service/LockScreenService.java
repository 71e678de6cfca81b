/*
 * Registers two broadcast receivers when the service is created and removes them in onDestroy: one
 * for screen-off events and one for package-replaced events. onStartCommand registers the
 * screen-off receiver again if it is missing. When the repository's service setting is on, it also
 * puts the service in the foreground with a minimum-priority notification that opens NotiActivity.
 * It returns START_REDELIVER_INTENT, so the system restarts the service with its last intent after
 * killing it.
 */
package kr.cysavik.photopingscreen.android.module.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.module.main.NotiActivity;
import kr.cysavik.photopingscreen.android.module.receiver.LockScreenReceiver;
import kr.cysavik.photopingscreen.android.module.receiver.PackageReceiver;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;

import org.androidannotations.annotations.EService;

@EService
public class LockScreenService extends Service {

    /**
     * Kept so onDestroy can pass the same instance to unregisterReceiver; a different instance
     * would not match the registration.
     */
    private LockScreenReceiver lockScreenReceiver;
    private PackageReceiver packageReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerLockScreenReceiver();
        registerPackageReceiver();
    }

    private void registerLockScreenReceiver() {
        lockScreenReceiver = new LockScreenReceiver();

        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

        registerReceiver(lockScreenReceiver, filter);
    }

    private void registerPackageReceiver() {
        packageReceiver = new PackageReceiver();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a "package:" URI as their data, and a filter without a matching
        // data scheme never matches them, so without this line the receiver would get no replace
        // events.
        filter.addDataScheme("package");

        registerReceiver(packageReceiver, filter);
    }

    @SuppressLint("InlinedApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // onCreate normally has the receiver registered already, so this branch only runs for an
        // action-less intent that arrives while the field is still null.
        if (intent != null && intent.getAction() == null && lockScreenReceiver == null) {
            registerLockScreenReceiver();
        }

        CentralRepository centralRepository = CentralRepository_.getInstance_(CentralRepository.context);
        if (centralRepository != null && centralRepository.getService()) {

            Intent notiIntent = new Intent(getApplicationContext(), NotiActivity.class);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                    getApplicationContext())
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(PhotopingScreenUtil.getAppName(getApplicationContext()))
                            .setContentText(getApplication().getString(2131034206))
                            .setSmallIcon(2130837548)
                            .setPriority(Notification.PRIORITY_MIN);

            Notification notification = notificationBuilder.build();

            // Calling startForeground again with the same id 1 replaces the existing notification
            // instead of adding a second one.
            startForeground(1, notification);
        }
        // After the process is killed, the service is recreated and this intent is delivered
        // again, which repeats the receiver check and the foreground setup above.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null checks keep unregisterReceiver from being called without a registration, which
        // would throw IllegalArgumentException.
        if (lockScreenReceiver != null) {
            unregisterReceiver(lockScreenReceiver);
        }

        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }
}
