package kr.cysavik.photopingscreen.android.module.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.cysavik.photopingscreen.android.AppTestBase;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.admob.AdmobPopupActivity_;
import kr.cysavik.photopingscreen.android.module.service.LockScreenService;
import kr.cysavik.photopingscreen.android.module.service.LockScreenService_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;

public class LockScreenTest extends AppTestBase {

	static final int PHOTO_101 = 0xFFC62828, PHOTO_102 = 0xFF6A1B9A, PHOTO_103 = 0xFFAD1457;

	private LockScreenService startedService() {
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(LockScreenService_.class.getName(), service.getComponent().getClassName());
		return Robolectric.buildService(LockScreenService_.class, service).create().startCommand(0, 1).get();
	}

	@Test
	public void startRunsTheServiceWithItsNotificationAndSavesTheFirstPhotoStopStopsIt() throws Exception {
		Activity main = startApp();
		pickAllMembers(main, 0);
		main.findViewById(R.id.startButton).performClick();
		assertTrue(repository().getService());
		Notification notification = shadowOf(startedService()).getLastForegroundNotification();
		assertEquals(app().getString(R.string.noti_lock_screen_on), shadowOf(notification).getContentText().toString());

		waitFor(() -> !repository().getFirstUse());
		assertTrue(Arrays.stream(app().fileList()).anyMatch(name -> name.startsWith("pre_save_file_name_0_")));

		main.findViewById(R.id.stopButton).performClick();
		assertFalse(repository().getService());
		assertEquals(LockScreenService_.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void screenOffOpensTheLockScreenOnlyWhileTheServiceIsOn() throws Exception {
		Activity main = startWithGroupPicked();
		startedService();
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(home));

		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertEquals(LockScreenActivity_.class.getName(), startedActivity().getComponent().getClassName());

		main.findViewById(R.id.stopButton).performClick();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(startedActivity());
	}

	/**
	 * Delivers the broadcast to the manifest's receivers for it, as the system does (Robolectric's
	 * own delivery leaves out the receivers' data schemes).
	 */
	private void deliver(Intent broadcast) throws Exception {
		for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app(), broadcast);
		}
	}

	@Test
	public void bootAndAppUpdateStartTheServiceOnlyWhenItWasOn() throws Exception {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		Intent update = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app().getPackageName()));
		for (Intent broadcast : Arrays.asList(boot, update)) {
			repository().setService(false);
			deliver(broadcast);
			assertNull(shadowOf(app()).getNextStartedService());

			repository().setService(true);
			deliver(broadcast);
			assertEquals(LockScreenService_.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		}
	}

	@Test
	public void lockScreenShowsTheSavedPhotoAndChangesToFetchedOnes() throws Exception {
		startWithGroupPicked();
		int clockObservers = settingsObservers();
		ActivityController<LockScreenActivity_> controller =
				Robolectric.buildActivity(LockScreenActivity_.class, new Intent(app(), LockScreenActivity_.class)).setup();
		final LockScreenActivity lock = controller.get();
		idle();
		assertColor(PHOTO_101, colorShown(lock.backgroundImageView));
		waitFor(() -> lock.preSaveFileNames.size() == 1);

		// Offline, a change only says so; back online, the next change goes through.
		NetworkInfo network = lock.connectivityManager.getActiveNetworkInfo();
		shadowOf(lock.connectivityManager).setActiveNetworkInfo(null);
		drag(lock.handleButton, lock.changePhotoRelativeLayout);
		assertEquals(app().getString(R.string.lockscreen_error_toast), ShadowToast.getTextOfLatestToast());
		assertColor(PHOTO_101, colorShown(lock.backgroundImageView));
		shadowOf(lock.connectivityManager).setActiveNetworkInfo(network);

		drag(lock.handleButton, lock.changePhotoRelativeLayout);
		assertColor(PHOTO_102, colorShown(lock.backgroundImageView));
		waitFor(() -> lock.preSaveFileNames.size() == 2);

		// The screen goes off: the photo changes for the next time it is seen.
		shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		controller.pause();
		assertColor(PHOTO_103, colorShown(lock.backgroundImageView));

		// Gone, its clock no longer watches the system settings.
		controller.stop().destroy();
		assertEquals(clockObservers, settingsObservers());
	}

	private int settingsObservers() {
		return shadowOf(app().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size();
	}

	@Test
	public void twoQuickChangesKeepOneFileForEachPhotoInOrder() throws Exception {
		startWithGroupPicked();
		final LockScreenActivity lock = lockScreen();
		waitFor(() -> lock.preSaveFileNames.size() == 1);

		// Both changes in one turn of the UI thread: the second comes before the first's prefetch.
		int[] from = center(lock.handleButton), to = center(lock.changePhotoRelativeLayout);
		for (int change = 0; change < 2; change++) {
			lock.handleButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from));
			lock.handleButton.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to));
			lock.handleButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, to));
		}
		waitFor(() -> lock.preSaveFileNames.size() >= 3);
		Thread.sleep(300);
		idle();
		assertEquals(3, lock.preSaveFileNames.size());
		for (int i = 0; i < 3; i++) {
			assertTrue(lock.preSaveFileNames.get(i).startsWith("pre_save_file_name_" + i + "_"));
		}
	}

	@Test
	public void unlockFinishesAndEveryThirdUnlockShowsTheAd() throws Exception {
		startWithGroupPicked();
		Intent started = null;
		for (int unlock = 1; unlock <= 3; unlock++) {
			final LockScreenActivity lock = lockScreen();
			waitFor(() -> lock.calledInit);
			drag(lock.handleButton, lock.unlockImageView);
			assertTrue(lock.isFinishing());
			started = startedActivity();
			if (unlock < 3) {
				assertNull(started);
			}
		}
		assertEquals(AdmobPopupActivity_.class.getName(), started.getComponent().getClassName());
		Activity ad = launch(AdmobPopupActivity_.class, started);
		ViewGroup box = (ViewGroup) ad.findViewById(R.id.ad_relativeLayout);
		assertEquals("Ad", ((TextView) box.getChildAt(0)).getText().toString());
		ad.findViewById(R.id.cloase).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void closeTogglesHideMode() throws Exception {
		startWithGroupPicked();
		repository().setHideOn(true);
		LockScreenActivity lock = lockScreen();

		drag(lock.handleButton, lock.closeImageView);
		assertTrue(repository().getHiding());
		assertEquals(R.drawable.vitamin_bto, shadowOf(lock.backgroundImageView.getDrawable()).getCreatedFromResId());

		drag(lock.handleButton, lock.closeImageView);
		assertFalse(repository().getHiding());
		assertColor(PHOTO_101, colorShown(lock.backgroundImageView));
	}

	@Test
	public void aServerErrorGoesToTheErrorHandlerAndTheCallGivesNull() {
		final List<RestClientException> errors = new ArrayList<RestClientException>();
		LockScreenRestClient client = new LockScreenRestClient_();
		client.setRestErrorHandler(errors::add);
		assertNull(client.getLockScreens(",", ",", 320, 470, 0, 30));
		assertEquals(1, errors.size());
		assertTrue(((HttpStatusCodeException) errors.get(0)).getResponseBodyAsString().contains("No idol is picked."));
	}
}
