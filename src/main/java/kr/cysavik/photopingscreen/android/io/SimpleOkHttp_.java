package kr.cysavik.photopingscreen.android.io;

import android.content.Context;

/**
 * The Class SimpleOkHttp_.
 */
public final class SimpleOkHttp_
        extends SimpleOkHttp {

    private Context context_;

    /**
     * Instantiates a new simple ok http_.
     * @param context the context
     */
    private SimpleOkHttp_(final Context context) {
        context_ = context;
        init_();
    }

    /**
     * Gets the single instance of SimpleOkHttp_.
     * @param context the context
     * @return single instance of SimpleOkHttp_
     */
    public static SimpleOkHttp_ getInstance_(final Context context) {
        return new SimpleOkHttp_(context);
    }

    /**
     * Inits the_.
     */
    private void init_() {
    }

    /**
     * Rebind.
     * @param context the context
     */
    public void rebind(final Context context) {
        // Swaps the context and reruns init_ so the instance can be reused with a fresh context.
        context_ = context;
        init_();
    }

}
