/*
 * Shows a medium-rectangle AdMob banner in a popup that can appear over the lock screen, and
 * closes it when the finish button is tapped. After the views are bound, setView reuses a banner
 * preloaded in CentralRepository or, failing that, builds and loads a new one into
 * adRelativeLayout. The lifecycle callbacks forward pause, resume and destroy to the locally built
 * banner and destroy the preloaded one, swallowing any exception.
 */
package kr.cysavik.photopingscreen.android.admob;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.util.GZLog;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_admob_popup)
public class AdmobPopupActivity extends Activity {

    @ViewById
    RelativeLayout adRelativeLayout;

    /**
     * Set only by loadAd. It stays null when the preloaded banner is shown, so the lifecycle calls
     * on it throw and land in their empty catch blocks.
     */
    AdView adView;

    @Bean
    CentralRepository centralRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the popup show above the keyguard and dismiss a non-secure one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

    }

    @AfterViews
    void init(){
        setView();

    }

    private void setView() {
        // The child-count check keeps a second call from stacking another banner. A preloaded view
        // that cannot be added, for example one still attached to another parent, falls back to
        // loading a fresh ad.
        if(centralRepository != null && adRelativeLayout.getChildCount() ==0) {
            if (centralRepository.getPreloadedAdView() != null) {
                try {
                    GZLog.d("Add PreloadedAdView");
                    adRelativeLayout.addView(centralRepository.getPreloadedAdView());
                } catch (Exception e) {
                    loadAd();
                }
            } else {
                loadAd();
            }
        }
    }

    private void loadAd(){
        try {
            adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(Const.ADMOB_KEY);

            // Builds the request with the fixed test device and female gender targeting. Any
            // failure in this block leaves the layout without a banner.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("348BBE9291613EDD4B55FC4A94AD453F")
                    .setGender(AdRequest.GENDER_FEMALE)
                    .build();

            adView.loadAd(adRequest);

            adRelativeLayout.addView(adView);
        }catch (Exception e){
            //do Nothing
        }
    }

    @Override
    protected void onDestroy() {
        // The shared preloaded banner is destroyed along with this popup, not kept for a later
        // one.
        if(centralRepository != null && centralRepository.getPreloadedAdView() != null){
            centralRepository.getPreloadedAdView().destroy();
        }

        try {
            adView.destroy();
        }catch (Exception e){
            //donothing
        }
        super.onDestroy();
    }

    @Click
    void finishButton(){
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            adView.pause();
        }catch (Exception e){
            //donothing
        }
    }

    @Override
    protected void onResume() {
        // Suppresses the enter animation and turns off the keyguard each time the popup comes back
        // to the front.
        overridePendingTransition(0, 0);
        PhotopingScreenUtil.disableKeyguard(this);

        try {
            adView.resume();
        }catch(Exception e){
            //donothing
        }

        super.onResume();
    }
}
