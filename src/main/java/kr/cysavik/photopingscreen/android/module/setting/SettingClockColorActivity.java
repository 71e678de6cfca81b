/*
 * Clock colour picker with ten fixed "#RRGGBB" colours. Each tap saves the matching string as the
 * clock colour in the repository, when one was injected, and closes the screen.
 * SettingClockActivity finished itself before opening this screen, so closing here goes back past
 * it. The new colour appears on the swatch only when the clock settings screen is created again
 * and its setView parses the stored string.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.app.Activity;

import kr.cysavik.photopingscreen.android.CentralRepository;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(2130903047)
public class SettingClockColorActivity extends Activity {

    /**
     * Each value must stay in a form Color.parseColor accepts. For example, "#FFF580" parses to
     * red 0xFF, green 0xF5 and blue 0x80 with full opacity.
     */
    private static final String COLOR1 = "#FFFFFF";
    private static final String COLOR2 = "#FFF580";
    private static final String COLOR3 = "#C6FF61";
    private static final String COLOR4 = "#98FEFF";
    private static final String COLOR5 = "#F4AAFF";
    private static final String COLOR6 = "#FFA9B3";
    private static final String COLOR7 = "#C7CDFF";
    private static final String COLOR8 = "#FFD8C2";
    private static final String COLOR9 = "#C0FFD8";
    private static final String COLOR10 = "#DBDBDB";

    @Bean
    CentralRepository centralRepository;

    @AfterViews
    void init() {
        setView();
    }

    private void setView() {

    }

    /**
     * Handler n stores COLORn; the nine handlers below follow the same pattern with their own
     * constant.
     */
    @Click
    void colorImageView1() {

        // Without a repository the tap saves nothing but still closes the screen.
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR1);
        }
        // finish() sets no result, so the caller learns of the choice only by reading the
        // repository.
        this.finish();
    }

    @Click
    void colorImageView2() {
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR2);
        }
        this.finish();
    }

    @Click
    void colorImageView3() {
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR3);
        }
        this.finish();
    }

    @Click
    void colorImageView4() {
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR4);
        }
        this.finish();
    }

    @Click
    void colorImageView5() {
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR5);
        }
        this.finish();
    }

    @Click
    void colorImageView6() {
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR6);
        }
        this.finish();
    }

    @Click
    void colorImageView7() {
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR7);
        }
        this.finish();
    }

    @Click
    void colorImageView8() {
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR8);
        }
        this.finish();
    }

    @Click
    void colorImageView9() {
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR9);
        }
        this.finish();
    }

    @Click
    void colorImageView10() {
        // "#DBDBDB" has equal red, green and blue parts of 0xDB, so it gives a light grey.
        if (centralRepository != null) {
            centralRepository.setClockColor(COLOR10);
        }
        this.finish();
    }
}
