/*
 * Subclass that wires up SettingClockActivity. Before calling super.onCreate, onCreate makes its
 * own notifier current, registers itself as a listener and injects the repository. It then
 * restores the previous notifier and sets the layout. Each setContentView override fires the
 * notifier, which calls onViewChanged. That method looks up the colour swatch, attaches click
 * listeners that call the parent's handlers, and finally calls init(). A nested IntentBuilder_
 * starts this activity, optionally asking for a result.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingClockActivity_ extends SettingClockActivity
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per activity instance. It collects the listeners registered while it is the
     * current notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The repository is injected before super.onCreate, so it is already set when any parent
        // lifecycle code or init() runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. Through the override below, this fires onViewChanged, which
        // binds the views and then runs init(), so setView finds the swatch view in place.
        setContentView(2130903046);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after super.setContentView, so the new layout's views exist when
        // onViewChanged looks them up. The same applies to the two overloads below.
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

    public static SettingClockActivity_.IntentBuilder_ intent(Context context) {
        return new SettingClockActivity_.IntentBuilder_(context);
    }

    public static SettingClockActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingClockActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup is null if the layout has no view with this id.
        settingClockColorOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.setting_clock_color_optimal_resolution_imagevew));
        {
            View view = hasViews.findViewById(R.id.setting_clock_color_relative_layout);
            // A view missing from the layout gets no listener and is skipped silently. The same
            // pattern repeats for each of the five clickable views.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        settingClockColorRelativeLayout();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.clock_position_center_text_view);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clockPositionCenterTextView();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.clock_position_left_text_view);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clockPositionLeftTextView();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.setting_clock_style_relative_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        settingClockStyleRelativeLayout();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.clock_position_right_text_view);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clockPositionRightTextView();
                    }

                });
            }
        }
        // init() runs after the field and all listeners are set. Because every setContentView call
        // reaches this method, init() runs again on each layout change.
        init();
    }

    /**
     * Builds an intent for SettingClockActivity_ from a context or from a support fragment's host
     * activity, which is read once in the constructor.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private Fragment fragmentSupport_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, SettingClockActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, SettingClockActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * startActivity is called on the stored context; a non-activity context needs
         * FLAG_ACTIVITY_NEW_TASK set through flags().
         */
        public void start() {
            context_.startActivity(intent_);
        }


        public void startForResult(int requestCode) {
            // Starting from the fragment sends the result to the fragment's onActivityResult. An
            // activity context gets the result itself. Any other context can only start the
            // activity plainly, so requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
