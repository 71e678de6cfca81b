/*
 * Subclass that holds the single repository: getInstance_ creates it on the first call from the
 * application context, so the caller's context is not kept, and every later call returns that same
 * object.
 */
package kr.cysavik.photopingscreen.android;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CentralRepository_
    extends CentralRepository
{

    private static CentralRepository_ instance_;
    private Context context_;

    private CentralRepository_(Context context) {
        context_ = context;
    }

    public static CentralRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CentralRepository_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
