/*
 * Sets centralRepository and calls init() before the superclass onCreate, so both already see the
 * injected repository.
 */
package kr.cysavik.photopingscreen.android;

/**
 * Injects the repository bean, then runs init() before the application's onCreate.
 */
public final class PhotopingScreenApplication_
    extends PhotopingScreenApplication
{

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        centralRepository = CentralRepository_.getInstance_(this);
        init();
    }

}
