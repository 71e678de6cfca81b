/*
 * Subclass that moves showDialog onto the main thread. Each call posts a Runnable to a Handler on
 * the main looper, which then runs the parent's reflective popup logic. getInstance_ creates a new
 * instance every time, and rebind swaps the stored context.
 */
package kr.cysavik.photopingscreen.android.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class CommonRestErrorHandler_
    extends CommonRestErrorHandler
{

    private Context context_;
    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private CommonRestErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static CommonRestErrorHandler_ getInstance_(Context context) {
        return new CommonRestErrorHandler_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showDialog(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CommonRestErrorHandler_.super.showDialog(message);
            }

        }
        );
    }

}
