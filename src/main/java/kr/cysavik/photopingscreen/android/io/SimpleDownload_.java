/*
 * Subclass that carries out SimpleDownload's threading. The body of download runs on
 * BackgroundExecutor, and complete and error are posted to a main-looper Handler, so the listener
 * runs on the UI thread. Each getInstance_ call builds a new object with its own SimpleOkHttp.
 */
package kr.cysavik.photopingscreen.android.io;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.BackgroundExecutor;

public final class SimpleDownload_
    extends SimpleDownload
{

    private Context context_;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
     * complete or error.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SimpleDownload_(Context context) {
        context_ = context;
        init_();
    }

    public static SimpleDownload_ getInstance_(Context context) {
        return new SimpleDownload_(context);
    }

    private void init_() {
        simpleOkHttp = SimpleOkHttp_.getInstance_(context_);
    }

    @Override
    public void download(final String url, final String filename, final boolean useCache, final SimpleDownloadListener listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The superclass body calls complete or error, which dispatch to the overrides
                    // below and so are posted rather than run on this worker thread.
                    SimpleDownload_.super.download(url, filename, useCache, listener);
                } catch (Throwable e) {
                    // Any Throwable other than the IOException handled inside goes to the default
                    // uncaught handler, and the listener then hears nothing.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void complete(final SimpleDownloadListener listener, final byte[] bytes) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SimpleDownload_.super.complete(listener, bytes);
            }

        }
        );
    }

    @Override
    public void error(final SimpleDownloadListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SimpleDownload_.super.error(listener);
            }

        }
        );
    }

}
