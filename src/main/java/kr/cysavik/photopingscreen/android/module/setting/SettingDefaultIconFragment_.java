/*
 * Performs the injection and view binding that the base fragment's annotations ask for, and calls
 * its hooks in the right order. onCreate installs this fragment's notifier, injects the inflater
 * and repository, and runs afterInject. onCreateView inflates the layout, and onViewCreated then
 * triggers onViewChanged, which binds the ListView and calls init. As a result the icon list is
 * always loaded before init reads it.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.content.Context;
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

public final class SettingDefaultIconFragment_ extends SettingDefaultIconFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around injection, so the listener registered in
        // init_ lands on this instance's notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored a view, so lookups made earlier find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fragment's own onCreateView returns null, so this inflation is what actually
            // supplies the fragment's layout.
            contentView_ = inflater.inflate(R.layout.fragment_setting_default_icon, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, since getActivity() supplies both the inflater and the
        // repository.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called last so that the repository is already set when afterInject reads the icons from
        // it.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view exists, so listView is bound before init uses it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.defaultIconListView));
        init();
    }

    public static class FragmentBuilder_ {
        private Bundle args_;

        FragmentBuilder_() {
            args_ = new Bundle();
        }

        public SettingDefaultIconFragment build() {
            // Builds the subclass so that the injection and binding above take place; the
            // arguments bundle stays empty because nothing adds to it.
            SettingDefaultIconFragment_ fragment_ = new SettingDefaultIconFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
