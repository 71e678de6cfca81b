/*
 * Clock settings screen. It shows the stored clock colour as the background of a swatch. Tapping a
 * position option saves LEFT, CENTER or RIGHT in the repository and closes the screen. Tapping the
 * style or colour row opens that sub-screen and closes this one, so the colour swatch is read
 * again only the next time this screen is created.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.model.ClockPosition;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(2130903046)
public class SettingClockActivity extends Activity {

    @Bean
    CentralRepository centralRepository;

    @ViewById
    OptimalResolutionImageView settingClockColorOptimalResolutionImageView;

    @AfterViews
    void init() {
        setView();
    }

    private void setView() {

        // Color.parseColor accepts "#RRGGBB" strings such as those stored by
        // SettingClockColorActivity and throws IllegalArgumentException for anything it cannot
        // parse.
        if (centralRepository != null) {
            String clockColor = centralRepository.getClockColor();
            settingClockColorOptimalResolutionImageView.setBackgroundColor(Color.parseColor(clockColor));
        }
    }

    @Click
    void settingClockStyleRelativeLayout() {
        // FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already on top of the stack.
        // Finishing here removes this screen from the back stack, so leaving the sub-screen
        // returns past it.
        SettingClockStyleActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        this.finish();
    }

    @Click
    void clockPositionLeftTextView() {
        // The stored position takes effect wherever the repository is read; this screen closes
        // right away and shows no change.
        centralRepository.setClockPosition(ClockPosition.LEFT);
        this.finish();
    }

    @Click
    void clockPositionCenterTextView() {
        centralRepository.setClockPosition(ClockPosition.CENTER);
        this.finish();
    }

    @Click
    void clockPositionRightTextView() {
        centralRepository.setClockPosition(ClockPosition.RIGHT);
        this.finish();
    }

    @Click
    void settingClockColorRelativeLayout() {
        SettingClockColorActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        this.finish();
    }
}
