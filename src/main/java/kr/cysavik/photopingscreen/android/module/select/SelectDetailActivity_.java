/*
 * Wiring for SelectDetailActivity. It reads the idolGroup extra, injects the inflater and
 * repository and calls afterInject. After setContentView it binds gridView and titleTextView,
 * attaches the cancel, confirm and select-all clicks, and calls init. updateGridView is posted to
 * the main thread, so background work can call it. The activity is launched from a support
 * Fragment, whose onActivityResult receives the result.
 */
package kr.cysavik.photopingscreen.android.module.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.model.IdolGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectDetailActivity_
    extends SelectDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the Parcelable group: IntentBuilder_.idolGroup writes it and injectExtras_ reads it.
     */
    public static final String IDOL_GROUP_EXTRA = "idolGroup";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Routes the static registration in init_ to this activity's notifier, then restores the
        // outer notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content is set after super.onCreate, so afterInject sees idolGroup and the
        // repository but no views.
        setContentView(R.layout.activity_select_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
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

    public static SelectDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SelectDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((GridView) hasViews.findViewById(R.id.gridView));
        titleTextView = ((TextView) hasViews.findViewById(R.id.titleTextView));
        {
            View view = hasViews.findViewById(R.id.cancelButton);
            // Null-checked, so a layout lacking this button simply has no handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectDetailActivity_.this.cancelButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.confirmButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectDetailActivity_.this.confirmButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.selectAllRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectDetailActivity_.this.selectAllRelativeLayout();
                    }

                }
                );
            }
        }
        // Runs once all three listeners are attached and both views are bound.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IDOL_GROUP_EXTRA)) {
                // Without the extra, idolGroup stays null.
                idolGroup = extras_.getParcelable(IDOL_GROUP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the group from a replaced intent, but the grid is not rebuilt here.
        injectExtras_();
    }

    @Override
    public void updateGridView() {
        // Posting defers the refresh to the main thread even when called from it, so it runs after
        // the current callback returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectDetailActivity_.super.updateGridView();
            }

        }
        );
    }

    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            // Uses the fragment's host activity as the Intent's context, so build this only while
            // the fragment is attached.
            intent_ = new Intent(fragment.getActivity(), SelectDetailActivity_.class);
        }

        public SelectDetailActivity_.IntentBuilder_ idolGroup(IdolGroup idolGroup) {
            // The cast requires IdolGroup to be Parcelable, and the extra then travels by Parcel.
            intent_.putExtra(IDOL_GROUP_EXTRA, ((Parcelable) idolGroup));
            return this;
        }

        public void startForResult(int requestCode) {
            // Started through the fragment, so the result comes back to the fragment's
            // onActivityResult together with requestCode.
            fragmentSupport_.startActivityForResult(intent_, requestCode);
        }

    }

}
