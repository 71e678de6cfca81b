/*
 * Subclass of SettingClockStyleActivity that injects the inflater and repository, sets the
 * activity_setting_clock_style layout and binds listView. onCreate injects before the parent's
 * onCreate and sets the content view after it. Each setContentView variant fires the notifier,
 * whose onViewChanged binds listView and runs init, which fills the list. IntentBuilder_ opens the
 * screen with optional flags.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingClockStyleActivity_
    extends SettingClockStyleActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the parent's onCreate, is what binds listView and
        // triggers init; the parent's own onCreate still sees listView as null.
        setContentView(R.layout.activity_setting_clock_style);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The inflater must be set before init, because the adapter's getView uses it for every
        // new row.
        inflater = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        centralRepository = CentralRepository_.getInstance_(this);
    }

    /**
     * Any later setContentView call binds listView again and reruns init, which lists the fonts
     * again and installs a new adapter.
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
        return super.findViewById(id);
    }

    public static SettingClockStyleActivity_.IntentBuilder_ intent(Context context) {
        return new SettingClockStyleActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast fails if the layout's listView is not a ListView; init would fail on a null
        // listView if the id were missing.
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        init();
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, SettingClockStyleActivity_.class);
        }

        /**
         * Returns the builder so flags and start can be chained; calling flags twice keeps only
         * the second value.
         */
        public SettingClockStyleActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

    }

}
