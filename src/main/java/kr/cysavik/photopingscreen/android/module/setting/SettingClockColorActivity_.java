/*
 * Subclass of SettingClockColorActivity that injects the repository, sets the
 * activity_setting_clock_color layout and wires ten colour image views to the parent's click
 * methods. onCreate injects before the parent's onCreate and then sets the content view. Every
 * setContentView variant fires this activity's notifier, which calls onViewChanged to attach the
 * click listeners and then run init. IntentBuilder_ opens the screen with optional flags.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingClockColorActivity_
    extends SettingClockColorActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is active only while init_ and the parent's onCreate run; registering in
        // init_ ties this activity to it, and the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate, so views looked up there do not
        // exist yet; init sees them through onViewChanged.
        setContentView(R.layout.activity_setting_clock_color);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        centralRepository = CentralRepository_.getInstance_(this);
    }

    /**
     * Each variant calls through first and then notifies, so setting a content view a second time
     * attaches the listeners again and runs init a second time.
     */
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
        // Plain pass-through, so lookups made through HasViews reach the activity's own window.
        return super.findViewById(id);
    }

    public static SettingClockColorActivity_.IntentBuilder_ intent(Context context) {
        return new SettingClockColorActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            // A view missing from the layout is skipped, so a layout with fewer colour views
            // leaves those handlers unattached without failing.
            View view = hasViews.findViewById(R.id.colorImageView1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // SettingClockColorActivity_.this is the activity, not the tapped view;
                        // the parent's method takes no argument, so each colour needs its own
                        // method and block.
                        SettingClockColorActivity_.this.colorImageView1();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.colorImageView2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingClockColorActivity_.this.colorImageView2();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.colorImageView3);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingClockColorActivity_.this.colorImageView3();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.colorImageView4);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingClockColorActivity_.this.colorImageView4();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.colorImageView5);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingClockColorActivity_.this.colorImageView5();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.colorImageView6);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingClockColorActivity_.this.colorImageView6();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.colorImageView7);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingClockColorActivity_.this.colorImageView7();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.colorImageView8);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingClockColorActivity_.this.colorImageView8();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.colorImageView9);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingClockColorActivity_.this.colorImageView9();
                    }

                }
                );
            }
        }
        {
            // The tenth and last colour view; a further colour needs a view id in the layout, a
            // block like these and a matching method in the parent.
            View view = hasViews.findViewById(R.id.colorImageView10);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingClockColorActivity_.this.colorImageView10();
                    }

                }
                );
            }
        }
        // init runs last, after all listeners are attached, and again on every content-view change
        // rather than only once.
        init();
    }

    public static class IntentBuilder_ {

        /**
         * The same context both builds the intent and starts it; starting from a non-activity
         * context needs FLAG_ACTIVITY_NEW_TASK passed through flags.
         */
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, SettingClockColorActivity_.class);
        }

        public SettingClockColorActivity_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags already on the intent instead of adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Started without a request code, so the caller gets no result when the screen closes.
            context_.startActivity(intent_);
        }

    }

}
