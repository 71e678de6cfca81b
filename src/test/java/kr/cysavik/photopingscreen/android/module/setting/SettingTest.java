package kr.cysavik.photopingscreen.android.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import kr.cysavik.photopingscreen.android.AppTestBase;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.model.ClockPosition;
import kr.cysavik.photopingscreen.android.module.main.MainActivity_;
import kr.cysavik.photopingscreen.android.module.main.NotiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

public class SettingTest extends AppTestBase {

	private static final int RED = 0xFFD32F2F, BLUE = 0xFF1976D2;

	private File savePhoto(String name, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(app().getFilesDir(), name);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	private Activity settingsTab(Intent intent) throws Exception {
		Activity main = launch(MainActivity_.class, intent);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		return main;
	}

	private static ImageView preview(Activity main) throws Exception {
		final ImageView preview = (ImageView) main.findViewById(R.id.settingImageView);
		waitFor(() -> preview.getDrawable() != null);
		return preview;
	}

	@Test
	public void notificationOpensTheSettingsTabThatPreviewsTheGivenElseTheLastPhoto() throws Exception {
		savePhoto("pre_save_file_name_0_100.jpg", RED);
		savePhoto("pre_save_file_name_0_200.jpg", BLUE);

		Activity noti = launch(NotiActivity.class, new Intent(app(), NotiActivity.class));
		assertTrue(noti.isFinishing());
		Intent opened = startedActivity();
		assertEquals(MainActivity_.class.getName(), opened.getComponent().getClassName());
		assertColor(BLUE, colorShown(preview(settingsTab(opened))));

		Intent withPhoto = MainActivity_.intent(app()).mode(1).filename("pre_save_file_name_0_100.jpg").get();
		assertColor(RED, colorShown(preview(settingsTab(withPhoto))));
	}

	@Test
	public void hideModeSwitchesAndTakesACroppedAlbumPhoto() throws Exception {
		Activity hide = launch(SettingHideActivity_.class, new Intent(app(), SettingHideActivity_.class));
		View onOff = hide.findViewById(R.id.hideOnOffButton);
		onOff.performClick();
		assertTrue(repository().getHideOn());
		assertEquals(R.drawable.setting_switch_on, shadowOf(onOff.getBackground()).getCreatedFromResId());
		onOff.performClick();
		assertEquals(false, repository().getHideOn());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		hide.findViewById(R.id.changeHideBackgroundButton).performClick();
		ShadowActivity.IntentForResult album = shadowOf(hide).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		shadowOf(hide).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(savePhoto("album.jpg", RED))));

		ShadowActivity.IntentForResult crop = shadowOf(hide).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(32, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(47, crop.intent.getIntExtra("aspectY", 0));
		File cropped = savePhoto("cropped.jpg", BLUE);
		shadowOf(hide).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
		assertEquals(cropped.getPath(), repository().getHideBackgroundImageFilePath());
		assertColor(BLUE, colorShown((ImageView) hide.findViewById(R.id.hideBackgroundImageView)));

		// A device with no crop screen takes the picked photo as it is.
		hide.findViewById(R.id.changeHideBackgroundButton).performClick();
		album = shadowOf(hide).getNextStartedActivityForResult();
		shadowOf(app()).checkActivities(true);
		File picked = savePhoto("picked.jpg", RED);
		shadowOf(hide).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(picked.getPath(), repository().getHideBackgroundImageFilePath());
		assertColor(RED, colorShown((ImageView) hide.findViewById(R.id.hideBackgroundImageView)));
	}

	@Test
	public void pickedDefaultAndIdolHandleIconsShowOnTheSettingsTab() throws Exception {
		pickAllMembers(startApp(), 0);
		Intent settings = MainActivity_.intent(app()).mode(1).get();

		Activity icons = launch(SettingIconActivity_.class, new Intent(app(), SettingIconActivity_.class));
		ListView defaults = (ListView) icons.findViewById(R.id.defaultIconListView);
		defaults.getChildAt(1).performClick();
		assertTrue(icons.isFinishing());
		assertEquals(app().getString(R.string.handle_icon_gun), repository().getSelectedHandleIcon().getName());
		ImageView handle = (ImageView) settingsTab(settings).findViewById(R.id.handleIconButton);
		assertEquals(R.drawable.img_icon_04, shadowOf(handle.getDrawable()).getCreatedFromResId());

		final Activity idolIcons = launch(SettingIconActivity_.class, new Intent(app(), SettingIconActivity_.class));
		idolIcons.findViewById(R.id.idolIconRelativeLayout).performClick();
		idle();
		final ListView idols = (ListView) ((ViewPager) idolIcons.findViewById(R.id.viewPager)).findViewById(R.id.listView);
		waitFor(() -> idols.getChildCount() == 4);
		assertEquals("Aurora", ((TextView) idols.getChildAt(0).findViewById(R.id.iconNameTextView)).getText().toString());
		idols.getChildAt(1).performClick();
		waitFor(idolIcons::isFinishing);
		assertTrue(app().getFileStreamPath("handleicon.jpg").exists());
		assertEquals("Ara", repository().getSelectedHandleIcon().getName());
		assertEquals(View.VISIBLE, settingsTab(settings).findViewById(R.id.handleButtonFilterImageView).getVisibility());
	}

	@Test
	public void clockPositionColourAndFontApplyToTheLockScreen() throws Exception {
		Intent clock = new Intent(app(), SettingClockActivity_.class);
		Activity screen = launch(SettingClockActivity_.class, clock);
		screen.findViewById(R.id.clock_position_left_text_view).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(ClockPosition.LEFT, repository().getClockPosition());

		launch(SettingClockActivity_.class, clock).findViewById(R.id.setting_clock_color_relative_layout).performClick();
		Activity colours = launch(SettingClockColorActivity_.class, startedActivity());
		colours.findViewById(R.id.colorImageView2).performClick();
		assertEquals("#FFF580", repository().getClockColor());

		launch(SettingClockActivity_.class, clock).findViewById(R.id.setting_clock_style_relative_layout).performClick();
		Activity fonts = launch(SettingClockStyleActivity_.class, startedActivity());
		ListView list = (ListView) fonts.findViewById(R.id.listView);
		TextView serif = (TextView) list.getChildAt(1);
		assertEquals("DejaVuSerif.ttf", serif.getText().toString());
		assertNotEquals(Typeface.DEFAULT, serif.getTypeface());
		list.performItemClick(serif, 1, 0);
		assertEquals("DejaVuSerif.ttf", repository().getFontFullName());
		assertTrue(fonts.isFinishing());

		Activity lock = lockScreen();
		TextView time = (TextView) lock.findViewById(R.id.customTimeDigitalClock);
		assertEquals(0xFFFFF580, time.getCurrentTextColor());
		assertNotEquals(Typeface.DEFAULT, time.getTypeface());
		RelativeLayout.LayoutParams position = (RelativeLayout.LayoutParams) lock.findViewById(R.id.customDigitalClockRelativeLayout).getLayoutParams();
		assertNotNull(position);
		assertEquals(RelativeLayout.TRUE, position.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
	}
}
