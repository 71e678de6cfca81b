/*
 * Settings screen for the hide feature: it shows the hide background image and an on/off switch,
 * and lets the user replace the image from the album. Setup scales the image view to the device
 * width and loads the saved background, or the bundled default. Picking from the album chains into
 * a crop request, and the crop result's file path is shown and saved in the repository. The switch
 * state lives in the repository, and the button background mirrors it.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.util.BitmapUtil;
import kr.cysavik.photopingscreen.android.util.GZLog;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;
import kr.cysavik.photopingscreen.android.util.Tuples;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hide_setting)
public class SettingHideActivity extends Activity {
    @Bean
    CentralRepository centralRepository;

    @ViewById(R.id.hideOnOffButton)
    Button hideOnOffButton;

    @ViewById(R.id.hideBackgroundImageView)
    ImageView hideBackgroundImageView;

    @ViewById(R.id.confirmButton)
    Button confirmButton;

    @AfterViews
    void init() {

        setView();

    }

    private void setView() {
        confirmButton.setVisibility(View.VISIBLE);

        // Scales relative to a width of 720. For example, a 1080-pixel-wide device gives a rate of
        // 1.5, so a 400 by 300 view becomes 600 by 450.
        float rate = (float) centralRepository.getDeviceWidth() / 720;

        hideBackgroundImageView.getLayoutParams().width = (int) (hideBackgroundImageView.getLayoutParams().width * rate);
        hideBackgroundImageView.getLayoutParams().height = (int) (hideBackgroundImageView.getLayoutParams().height * rate);


        // A null path, or any failure loading the saved file, falls back to the bundled default
        // image.
        String filePath = centralRepository.getHideBackgroundImageFilePath();
        if (filePath != null) {
            try {
                hideBackgroundImageView.setImageBitmap(BitmapUtil.getBitmapWithFilePath(filePath));
            } catch (Exception e) {
                e.printStackTrace();
                hideBackgroundImageView.setImageResource(R.drawable.hide_background_default);
            }
        } else {
            hideBackgroundImageView.setImageResource(R.drawable.hide_background_default);
        }

        setHideButton();
    }

    private void setHideButton() {
        // The button background is driven only by the stored flag; the screen keeps no switch
        // state of its own.
        if (centralRepository.getHideOn()) {
            hideOnOffButton.setBackgroundResource(R.drawable.setting_switch_on);
        } else {
            hideOnOffButton.setBackgroundResource(R.drawable.setting_switch_off);
        }
    }

    @Override
    protected void onResume() {
        // Passing 0 for both animations turns off the transition animation when this screen is
        // shown.
        overridePendingTransition(0, 0);
        super.onResume();
    }

    @Click
    void changeHideBackgroundButton() {
        // A null intent means nothing is started and the tap has no effect.
        if (PhotopingScreenUtil.createAlbumActionIntent() != null) {
            startActivityForResult(PhotopingScreenUtil.createAlbumActionIntent(), Const.REQUEST_PHOTO_FROM_ALBUM);
        }
    }

    @Click
    void hideOnOffButton() {
        // Every toggle clears the hiding flag first, whichever way the switch moves.
        centralRepository.setHiding(false);
        if (centralRepository.getHideOn()) {
            centralRepository.setHideOn(false);
            hideOnOffButton.setBackgroundResource(R.drawable.setting_switch_off);
        } else {
            centralRepository.setHideOn(true);
            hideOnOffButton.setBackgroundResource(R.drawable.setting_switch_on);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album pick's result is passed on to a crop request, or taken as the crop result where
        // no crop screen exists.
        if (requestCode == Const.REQUEST_PHOTO_FROM_ALBUM && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            Intent imageCropIntent = new Intent("com.android.camera.action.CROP");

            imageCropIntent.setDataAndType(imageUri, "image/*");
            imageCropIntent.putExtra("scale",true);
            imageCropIntent.putExtra("noFaceDetection", true);

            if (centralRepository != null) {
                // The crop box's aspect ratio comes from getResolution applied to the device's
                // width and height; it is left unset if the repository is null.
                Tuples.Tuple2<Integer, Integer> reso = PhotopingScreenUtil.getResolution(centralRepository.getDeviceWidth(), centralRepository.getDeviceHeight());
                imageCropIntent.putExtra("aspectX", reso.getT1());
                imageCropIntent.putExtra("aspectY", reso.getT2());
            }
            imageCropIntent.putExtra("scaleUpIfNeeded", true);

            try {
                // If no activity handles the crop action, the catch re-enters this method as a
                // crop result carrying the album's intent data.
                startActivityForResult(imageCropIntent, Const.REQUEST_PHOTO_CROP);
            } catch (ActivityNotFoundException e) {
                // No crop screen on this device: the picked image is taken as it is.
                onActivityResult(Const.REQUEST_PHOTO_CROP, RESULT_OK, data);
            }
        } else if (requestCode == Const.REQUEST_PHOTO_CROP && resultCode == RESULT_OK) {

            try{
                Uri imageUri = data.getData();
                // On the fallback path this URI is the album pick itself. The path is saved only
                // after its bitmap loads, so a failure keeps the old path and shows a toast.
                String path = BitmapUtil.getFilePathFromUri(this, imageUri);
                hideBackgroundImageView.setImageBitmap(BitmapUtil.getBitmapWithFilePath(path));
                centralRepository.setHideBackgroundImageFilePath(path);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.there_is_error_setting_photo, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes and cancelled results go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        GZLog.d("SettingHideActivity Call onBackPressed");
        super.onBackPressed();
    }

    @Click
    void confirmButton() {
        // Settings are already written on each change, so confirming only closes the screen.
        finish();
    }
}
