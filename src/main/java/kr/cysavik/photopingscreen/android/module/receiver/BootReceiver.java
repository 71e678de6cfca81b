/*
 * After the device finishes booting, starts the lock-screen service only if the repository's
 * service setting is on; otherwise it just logs.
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

@EReceiver
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            GZLog.d("Reboot! Start Photoping Lock Screen Service");
            // The repository is looked up with the static CentralRepository.context rather than
            // the receiver's context, and nothing happens if it is null.
            CentralRepository centralRepository = CentralRepository_.getInstance_(CentralRepository.context);

            if(centralRepository != null) {
                if (centralRepository.getService() == true) {
                    GZLog.d("Start Photoping Screen service");
                    // The receiver's own context builds and starts the service intent.
                    LockScreenService_.intent(context).start();
                } else {
                    GZLog.d("Stop Photoping Screen service");
                }
            }
        }
    }
}
