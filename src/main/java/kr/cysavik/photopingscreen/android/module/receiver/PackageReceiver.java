/*
 * Reacts to package-replaced broadcasts by reading the saved service switch from the repository
 * and, when it is on, starting LockScreenService_. Other actions are ignored.
 */
package kr.cysavik.photopingscreen.android.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.module.service.LockScreenService_;
import kr.cysavik.photopingscreen.android.util.GZLog;

import org.androidannotations.annotations.EReceiver;

/**
 * After an app update, starts the lock screen service again when it was on, as BootReceiver does
 * after boot.
 */
@EReceiver
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            // Builds the repository from CentralRepository.context rather than from the receiver's
            // context argument, so it depends on that static being set in this process.
            CentralRepository centralRepository = CentralRepository_.getInstance_(CentralRepository.context);

            if (centralRepository.getService()) {
                GZLog.d("Package replaced! Start Photoping Screen service");
                LockScreenService_.intent(context).start();
            }
        }
    }
}
