/*
 * Subclass of AdmobPopupActivity that wires its AndroidAnnotations members at runtime and offers
 * an intent builder for starting it. onCreate injects the CentralRepository and registers this
 * activity as a view listener. setContentView then fires the notifier, whose onViewChanged looks
 * up the layout, hooks the close button to finishButton and finally calls init. So the repository
 * is in place before setView runs, and views are bound again whenever content is replaced.
 */
package kr.cysavik.photopingscreen.android.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdmobPopupActivity_
    extends AdmobPopupActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this activity's
        // notifier must be swapped in before init_ and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the keyguard flags are set before the layout is inflated
        // and onViewChanged is triggered.
        setContentView(R.layout.activity_admob_popup);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static AdmobPopupActivity_.IntentBuilder_ intent(Context context) {
        return new AdmobPopupActivity_.IntentBuilder_(context);
    }

    public static AdmobPopupActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AdmobPopupActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // When the close view is missing, the listener is skipped rather than failing.
        adRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.ad_relativeLayout));
        {
            View view = hasViews.findViewById(R.id.cloase);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AdmobPopupActivity_.this.finishButton();
                    }

                }
                );
            }
        }
        // Called last so that setView sees adRelativeLayout already bound.
        init();
    }

    /**
     * Holds one Intent aimed at this class. flags replaces any earlier flags rather than adding to
     * them, since it calls setFlags.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Context context_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AdmobPopupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            // The fragment must already be attached, because its activity supplies the context for
            // the Intent.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, AdmobPopupActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public AdmobPopupActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Prefers the fragment so the result returns to it. With a plain Context that is not an
         * Activity, it falls back to startActivity and no result is delivered.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else {
                if (context_ instanceof Activity) {
                    Activity activity = ((Activity) context_);
                    activity.startActivityForResult(intent_, requestCode);
                } else {
                    context_.startActivity(intent_);
                }
            }
        }

    }

}
