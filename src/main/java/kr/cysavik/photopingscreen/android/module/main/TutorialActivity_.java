/*
 * Extends TutorialActivity so that, once onCreate sets the layout, the view with id 0x7f070064
 * gets a click listener that calls tutorialImageView(), and init() runs. The shared repository is
 * injected before the parent's onCreate, and every setContentView overload notifies the
 * view-change listener. The nested builder makes Intents that start this subclass from a Context
 * or a support Fragment.
 */
package kr.cysavik.photopingscreen.android.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photopingscreen.android.CentralRepository_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TutorialActivity_ extends TutorialActivity implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate makes it the current notifier while init_
     * registers this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swapping in this notifier first makes the static register call in init_ attach to it;
        // the previous notifier is restored afterwards so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so centralRepository is already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate; this overload then notifies the listener, which wires
        // the click and calls init().
        setContentView(0x7f03000b);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying only after the layout is set lets onViewChanged find the views it binds.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id)
    {
        return super.findViewById(id);
    }

    public static TutorialActivity_.IntentBuilder_ intent(Context context)
    {
        return new TutorialActivity_.IntentBuilder_(context);
    }

    public static TutorialActivity_.IntentBuilder_ intent(Fragment fragment)
    {
        return new TutorialActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // If the view is missing, no listener is attached, but init() still runs in either case.
        View view = hasViews.findViewById(0x7f070064);
        if (view != null)
        {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TutorialActivity_.this.tutorialImageView();
                }

            }
            );
        }
        init();
    }

    public static class IntentBuilder_ {
        private final Intent intent_;
        private Context context_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, TutorialActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            fragmentSupport_ = fragmentSupport;
            // The Intent's Context is the fragment's host activity, read once here at
            // construction.
            context_ = fragmentSupport.getActivity();
            intent_ = new Intent(context_, TutorialActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * Calling this method will launch the activity using {@link Context#startActivity(Intent intent)}.
         */
        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Calling this method will launch the activity for a result through the fragment if one was given,
         * otherwise through {@link Activity#startActivityForResult(Intent intent, int requestCode)}
         * if the caller {@link Context} is an {@link Activity}, and otherwise using
         * {@link Context#startActivity(Intent intent)}.
         */
        public void startForResult(int requestCode) {
            // A fragment, when given, takes precedence so the result goes to it; a plain
            // non-Activity Context cannot receive results, so the requestCode is dropped in that
            // branch.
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
