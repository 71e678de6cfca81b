package kr.cysavik.photopingscreen.android.module.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;

import kr.cysavik.photopingscreen.android.AppTestBase;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.module.main.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LockScreenMenuTest extends AppTestBase {

	/**
	 * The handle dropped on the menu icon: the menu for the shown photo.
	 */
	private ShadowActivity.IntentForResult openMenu(LockScreenActivity lock) {
		drag(lock.handleButton, lock.menuImageView);
		ShadowActivity.IntentForResult menu = shadowOf(lock).getNextStartedActivityForResult();
		assertEquals(1004, menu.requestCode);
		assertEquals(lock.lastVisibleFilename, menu.intent.getStringExtra(LockScreenMenuActivity_.FILENAME_EXTRA));
		return menu;
	}

	@Test
	public void settingsOpensTheSettingsTabWithTheShownPhoto() throws Exception {
		startWithGroupPicked();
		LockScreenActivity lock = lockScreen();
		ShadowActivity.IntentForResult menu = openMenu(lock);
		Activity shown = launch(LockScreenMenuActivity_.class, menu.intent);
		shown.findViewById(R.id.settingButton).performClick();
		shadowOf(lock).receiveResult(menu.intent, shadowOf(shown).getResultCode(), null);

		assertTrue(lock.isFinishing());
		Intent settings = startedActivity();
		assertEquals(MainActivity_.class.getName(), settings.getComponent().getClassName());
		assertEquals(lock.lastVisibleFilename, settings.getStringExtra(MainActivity_.FILENAME_EXTRA));
		Activity main = launch(MainActivity_.class, settings);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		final ImageView preview = (ImageView) main.findViewById(R.id.settingImageView);
		waitFor(() -> preview.getDrawable() != null);
		assertColor(LockScreenTest.PHOTO_101, colorShown(preview));
	}

	@Test
	public void fixedPhotoStaysUntilReleased() throws Exception {
		startWithGroupPicked();
		final LockScreenActivity lock = lockScreen();
		waitFor(() -> lock.preSaveFileNames.size() == 1);
		drag(lock.handleButton, lock.changePhotoRelativeLayout);
		String fixed = lock.lastVisibleFilename;

		Activity menu = launch(LockScreenMenuActivity_.class, openMenu(lock).intent);
		Button fix = (Button) menu.findViewById(R.id.fixButton);
		assertEquals(app().getString(R.string.lockscreen_menu_fix), fix.getText().toString());
		fix.performClick();
		assertEquals(fixed, repository().getFixedFilename());

		final LockScreenActivity next = lockScreen();
		assertColor(LockScreenTest.PHOTO_102, colorShown(next.backgroundImageView));
		waitFor(() -> next.calledInit);
		drag(next.handleButton, next.changePhotoRelativeLayout);
		assertEquals(app().getString(R.string.lockscreen_unable_change_photo), ShadowToast.getTextOfLatestToast());
		assertColor(LockScreenTest.PHOTO_102, colorShown(next.backgroundImageView));

		menu = launch(LockScreenMenuActivity_.class, openMenu(next).intent);
		fix = (Button) menu.findViewById(R.id.fixButton);
		assertEquals(app().getString(R.string.lockscreen_menu_unfix), fix.getText().toString());
		fix.performClick();
		assertNull(repository().getFixedFilename());

		final LockScreenActivity released = lockScreen();
		waitFor(() -> released.preSaveFileNames.size() == 1);
		String before = released.lastVisibleFilename;
		drag(released.handleButton, released.changePhotoRelativeLayout);
		assertNotEquals(before, released.lastVisibleFilename);
		assertEquals(released.preSaveFileNames.get(0), released.lastVisibleFilename);
	}
}
