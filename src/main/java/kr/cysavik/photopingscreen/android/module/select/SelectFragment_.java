/*
 * Subclass of SelectFragment that injects its fields, binds listView and moves its threaded
 * methods onto the right threads. onCreate runs init_, which sets the inflater, a new
 * LockScreenRestClient_ and the repository and then calls afterInject, all before the parent's
 * onCreate. The view is inflated from fragment_select unless the parent supplies one, and
 * onViewCreated triggers onViewChanged to bind listView and call init. request is handed to
 * BackgroundExecutor and updateSelectGroups is posted to the main looper, so the parent's calls to
 * them switch threads.
 */
package kr.cysavik.photopingscreen.android.module.select;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectFragment_
    extends SelectFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
            contentView_ = inflater.inflate(R.layout.fragment_select, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        lockScreenRestClient = new LockScreenRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // afterInject calls request here, so the background fetch starts before onCreate returns
        // and before any view exists.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectFragment_.FragmentBuilder_ builder() {
        return new SelectFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        init();
    }

    @Override
    public void updateSelectGroups() {
        // Always posts, even when already on the UI thread, so the rebuild runs on a later turn of
        // the main loop; the calls from init and onActivityResult are deferred as well.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // Calls the parent's body directly; calling updateSelectGroups here would post
                // again on every run without end.
                SelectFragment_.super.updateSelectGroups();
            }

        }
        );
    }

    @Override
    public void request() {
        // Empty id and serial with zero delay: the task joins no serial queue and may run
        // alongside other background tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectFragment_.super.request();
                } catch (Throwable e) {
                    // Anything thrown, including errors from the REST client, is handed to the
                    // default uncaught-exception handler instead of vanishing on the executor
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public SelectFragment build() {
            // Every fragment gets a fresh, empty argument Bundle; the builder offers no way to add
            // arguments.
            SelectFragment_ fragment_ = new SelectFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
