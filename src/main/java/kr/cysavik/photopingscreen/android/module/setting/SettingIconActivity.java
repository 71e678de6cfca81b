/*
 * Hosts a two-page pager of handle-icon lists (default and idol) under a tab header whose colors
 * follow the shown page, and closes once an icon choice is committed. Tapping a tab header moves
 * the pager. A page change recolors the headers and refreshes that page's list. When a row is
 * tapped, the fragment stores the pick as current in the shared CentralRepository and calls
 * setHandleIcon. That method commits the pick, downloads its profile image if it has one, then
 * shows a toast, raises the repository's updated flag and finishes.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.io.SimpleDownloadListener;
import kr.cysavik.photopingscreen.android.io.SimpleDownload_;
import kr.cysavik.photopingscreen.android.util.GZLog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Fields marked for injection are filled by SettingIconActivity_ before init runs, so the activity
 * is launched through that subclass.
 */
@EActivity(R.layout.activity_setting_icon)
public class SettingIconActivity extends FragmentActivity {

    @ViewById
    TextView titleTextView;

    @ViewById
    Button cancelButton;

    @ViewById
    Button confirmButton;

    @ViewById
    RelativeLayout defaultIconRelativeLayout;

    @ViewById
    View defaultIconBottomView;

    @ViewById
    TextView defaultIconTextView;

    @ViewById
    RelativeLayout idolIconRelativeLayout;

    @ViewById
    View idolIconBottomView;

    @ViewById
    TextView idolIconTextView;

    @ViewById
    ViewPager viewPager;

    @Bean
    CentralRepository centralRepository;

    /**
     * Built once and kept, so a repeated init reuses it instead of discarding the pager's
     * fragments.
     */
    ViewPagerAdapter viewPagerAdapter;

    /**
     * appColor paints the active tab's text and underline; the two hover-exit colors paint the
     * inactive tab's text and underline respectively.
     */
    int appColor;
    int hoverExitTextColor;
    int hoverExitBottomColor;

    /**
     * Assigned by ViewPagerAdapter.getItem, so each stays null until the pager first asks for that
     * page and later points at the newest instance built for it.
     */
    SettingDefaultIconFragment settingDefaultIconFragment;
    SettingIdolIconFragment settingIdolIconFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved here because the subclass sets the content view, and so runs init, only after
        // this onCreate returns, so the colors exist before any tab is recolored.
        appColor = getResources().getColor(R.color.gz_high);
        hoverExitTextColor = getResources().getColor(R.color.gz_divider);
        hoverExitBottomColor = getResources().getColor(R.color.gz_textwithbg);

    }

    @AfterViews
    void init() {
        // The page listener is attached before the adapter, so page selections on the newly
        // attached pager reach it.
        setView();
        setListener();
        initAdapter();
    }

    private void setView() {
        titleTextView.setText(R.string.title_handle);

        // Both header buttons are hidden because a choice is committed by tapping a list row, not
        // by confirming.
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    private void initAdapter() {
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        }

        if (viewPager.getAdapter() == null)
            viewPager.setAdapter(viewPagerAdapter);
    }

    private void setListener() {
        // Fires for swipes and for setCurrentItem calls that change the page; both pages refresh
        // their rows so check marks match the current pick.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                GZLog.d("Current page: " + position);
                if (position == 0) {
                    setDefaultIconView();
                    // Null until the adapter has built this page's fragment.
                    if (settingDefaultIconFragment != null) {
                        settingDefaultIconFragment.updateListView();
                    }
                } else if (position == 1) {
                    setIdolIconView();
                    if (settingIdolIconFragment != null) {
                        settingIdolIconFragment.updateListView();
                    }
                }
            }
        });
    }

    @Click
    void defaultIconRelativeLayout() {
        // Recolors directly because setCurrentItem on the page already shown does not report a
        // page change.
        setDefaultIconView();
        viewPager.setCurrentItem(0);
    }

    @Click
    void idolIconRelativeLayout() {
        setIdolIconView();
        viewPager.setCurrentItem(1);
    }

    /**
     * Example: on the default tab, its text and underline take appColor while the idol text takes
     * hoverExitTextColor and the idol underline hoverExitBottomColor; setIdolIconView mirrors
     * this.
     */
    void setDefaultIconView() {
        defaultIconTextView.setTextColor(appColor);
        defaultIconBottomView.setBackgroundColor(appColor);
        idolIconTextView.setTextColor(hoverExitTextColor);
        idolIconBottomView.setBackgroundColor(hoverExitBottomColor);
    }

    void setIdolIconView() {
        defaultIconTextView.setTextColor(hoverExitTextColor);
        defaultIconBottomView.setBackgroundColor(hoverExitBottomColor);
        idolIconTextView.setTextColor(appColor);
        idolIconBottomView.setBackgroundColor(appColor);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called from a row tap after the fragment stored the current pick. It copies that pick into
     * the selected icon. With no pick or no profile image it finishes at once. Otherwise it
     * finishes only when the profile image download completes, and on a download error the
     * activity stays open.
     */
    public void setHandleIcon() {
        centralRepository.setSelectedHandleIcon(centralRepository.getCurrentSelectedHandleIcon());

        if(centralRepository.getSelectedHandleIcon() == null || centralRepository
                .getSelectedHandleIcon().getProfileImage() == null) {
            updateHandleIconAndActivityFinish();
            return;
        }

        SimpleDownload_
                .getInstance_(SettingIconActivity.this)
                .download(centralRepository.getSelectedHandleIcon().getProfileImage().getUrl(),
                        Const.HANDLE_ICON,
                        false,
                        new SimpleDownloadListener() {

                            @Override
                            public void onError() {
                                // error check 안합니다
                            }

                            @Override
                            public void onComplete(byte[] bitmap) {
                                updateHandleIconAndActivityFinish();
                            }
                        });

    }

    /**
     * Raising the repository's updated flag lets code that reads it see that the handle icon
     * changed after this screen closes.
     */
    final void updateHandleIconAndActivityFinish() {
        Toast.makeText(SettingIconActivity.this, R.string.success_select_icon, Toast.LENGTH_SHORT).show();

        centralRepository.setHandleIconUpdated(true);
        finish();
    }

    /**
     * Supplies exactly two pages. Each getItem call builds a fresh fragment and overwrites the
     * matching field, so the fields follow whatever instance the pager last created.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 yields the idol page; getCount keeps positions to 0 and
            // 1.
            if (position == 0) {
                settingDefaultIconFragment = SettingDefaultIconFragment_.builder().build();
                return settingDefaultIconFragment;
            } else {
                settingIdolIconFragment = SettingIdolIconFragment_.builder().build();
                return settingIdolIconFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

}
