/*
 * Wiring for LockScreenMenuActivity that injects extras, the repository, views and click handlers.
 * init_ reads the filename extra and the repository before super.onCreate runs. setContentView
 * then triggers onViewChanged, which binds fixButton, attaches the settingButton, fixButton and
 * closeButton listeners and calls init. IntentBuilder_ is how callers pass filename and start the
 * menu.
 */
package kr.cysavik.photopingscreen.android.module.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LockScreenMenuActivity_
    extends LockScreenMenuActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.filename and injectExtras_; both must use it for the
     * value to arrive.
     */
    public static final String FILENAME_EXTRA = "filename";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the static registration in init_ attach to this activity's notifier, then restores
        // the outer notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so init runs only once the views exist and filename has been
        // injected. This is what lets it set fixButton's label.
        setContentView(R.layout.activity_lock_screen_menu);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static LockScreenMenuActivity_.IntentBuilder_ intent(Context context) {
        return new LockScreenMenuActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fixButton = ((Button) hasViews.findViewById(R.id.fixButton));
        {
            View view = hasViews.findViewById(R.id.settingButton);
            // A missing view is skipped silently, so a layout without this id just loses the click
            // instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LockScreenMenuActivity_.this.settingButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.fixButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LockScreenMenuActivity_.this.fixButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.closeButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LockScreenMenuActivity_.this.closeButton();
                    }

                }
                );
            }
        }
        // Called after the listeners are attached, so init can use fixButton.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no filename key, filename keeps its prior value (null on a fresh
        // instance), which isFixed treats as not fixed.
        if (extras_!= null) {
            if (extras_.containsKey(FILENAME_EXTRA)) {
                filename = extras_.getString(FILENAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps filename in step with a replaced intent. The button label is not recomputed here,
        // so it reflects the new value only after init runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, LockScreenMenuActivity_.class);
        }

        public LockScreenMenuActivity_.IntentBuilder_ filename(String filename) {
            intent_.putExtra(FILENAME_EXTRA, filename);
            return this;
        }

        public void startForResult(int requestCode) {
            // startActivityForResult exists only on Activity. From any other context the menu
            // still opens, but requestCode is dropped and no result returns.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
