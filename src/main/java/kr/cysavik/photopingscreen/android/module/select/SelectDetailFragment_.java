/*
 * Subclass of SelectDetailFragment that fills in its injected fields and binds its grid around the
 * fragment lifecycle. onCreate registers this object with its own OnViewChangedNotifier and sets
 * the inflater and repository before the parent's onCreate runs. onCreateView inflates
 * activity_select_detail unless the parent supplies a view. onViewCreated then fires the notifier,
 * which calls onViewChanged to bind gridView and run init. findViewById searches only that content
 * view, so any lookup before onCreateView returns null.
 */
package kr.cysavik.photopingscreen.android.module.select;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectDetailFragment_
    extends SelectDetailFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while injection and the parent's onCreate run, and the
        // previous one is put back afterwards, so listeners registered in that window attach to
        // this fragment's notifier and not to an enclosing one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_select_detail, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is non-null here because onCreate runs only after the fragment is
        // attached.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        centralRepository = CentralRepository_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectDetailFragment_.FragmentBuilder_ builder() {
        return new SelectDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // gridView is bound before init runs, so init can rely on it; this runs from
        // onViewCreated, after onCreateView has set contentView_.
        gridView = ((GridView) hasViews.findViewById(R.id.gridView));
        init();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public SelectDetailFragment build() {
            // Every fragment gets a fresh, empty argument Bundle, since the builder adds nothing
            // to it.
            SelectDetailFragment_ fragment_ = new SelectDetailFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
