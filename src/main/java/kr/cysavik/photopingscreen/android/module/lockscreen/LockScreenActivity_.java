/*
 * Subclass of LockScreenActivity that wires its dependencies and views and moves marked methods
 * onto the right thread. onCreate first injects the system services, animations, REST client and
 * repository and calls afterInject, and only then runs super.onCreate. setContentView later
 * triggers onViewChanged, which looks up every view and finally calls init. request and
 * requestMore run on BackgroundExecutor and showErrorToast is posted to the main thread, so all
 * three may be called from any thread.
 */
package kr.cysavik.photopingscreen.android.module.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.widget.CustomDigitalClock;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LockScreenActivity_
    extends LockScreenActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for the span of init_ and super.onCreate, so the static
        // registration in init_ lands on this activity's notifier. The previous notifier is
        // restored afterwards so that outer construction is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so view fields are still null
        // during super.onCreate and afterInject; onViewChanged fills them first.
        setContentView(R.layout.activity_lock_screen);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connectivityManager = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE));
        powerManager = ((PowerManager) this.getSystemService(Context.POWER_SERVICE));
        animation = AnimationUtils.loadAnimation(this, R.anim.animation);
        bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Built with no error handler, so until setRestErrorHandler is called a failed call throws
        // RestClientException.
        lockScreenRestClient = new LockScreenRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        // Runs once every injected field is set, but before any view exists.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires onViewChanged, so setting the content again re-runs the view lookups
        // and init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Launches this subclass, which must be used instead of LockScreenActivity so that the
     * injection and threading above take effect.
     */
    public static LockScreenActivity_.IntentBuilder_ intent(Context context) {
        return new LockScreenActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and an id naming a view of another
        // type fails the cast with ClassCastException.
        customTimeDigitalClock = ((CustomDigitalClock) hasViews.findViewById(R.id.customTimeDigitalClock));
        customAmPmDigitalClock = ((CustomDigitalClock) hasViews.findViewById(R.id.customAmPmDigitalClock));
        customDateDigitalClock = ((CustomDigitalClock) hasViews.findViewById(R.id.customDateDigitalClock));
        changePhotoRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.changePhotoRelativeLayout));
        filterRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.filterRelativeLayout));
        lockScreenRootRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.lockScreenRootRelativeLayout));
        customDigitalClockRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.customDigitalClockRelativeLayout));
        closeImageView = ((ImageView) hasViews.findViewById(R.id.closeImageView));
        backgroundImageView = ((ImageView) hasViews.findViewById(R.id.backgroundImageView));
        unlockImageView = ((ImageView) hasViews.findViewById(R.id.unlockImageView));
        menuImageView = ((ImageView) hasViews.findViewById(R.id.menuImageView));
        progressImageView = ((ImageView) hasViews.findViewById(R.id.progressImageView));
        changePhotoImageView = ((ImageView) hasViews.findViewById(R.id.changePhotoImageView));
        handleButtonFilterImageView = ((ImageView) hasViews.findViewById(R.id.handleButtonFilterImageView));
        cursorImageView = ((ImageView) hasViews.findViewById(R.id.cursorImageView));
        handleButton = ((OptimalResolutionImageView) hasViews.findViewById(R.id.handleButton));
        // Called last, after every view field is set.
        init();
    }

    @Override
    public void showErrorToast() {
        // Posted rather than run inline, so a background request can report failure; the toast
        // appears after the current main-thread work finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LockScreenActivity_.super.showErrorToast();
            }

        }
        );
    }

    @Override
    public void request() {
        // Task id "request" with no delay and an empty serial key, so overlapping calls may run in
        // parallel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("request", 0, "") {


            @Override
            public void execute() {
                try {
                    LockScreenActivity_.super.request();
                } catch (Throwable e) {
                    // An exception escaping the task is handed to the default uncaught exception
                    // handler rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestMore(final boolean afterDisplay) {
        // The serial key "requestMore" queues these calls so they run one after another and never
        // overlap. afterDisplay is passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestMore", 0, "requestMore") {


            @Override
            public void execute() {
                try {
                    LockScreenActivity_.super.requestMore(afterDisplay);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an explicit Intent for LockScreenActivity_. Note that flags replaces any flags
     * already set instead of adding to them.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, LockScreenActivity_.class);
        }

        public LockScreenActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which must be set
            // through flags first.
            context_.startActivity(intent_);
        }

    }

}
