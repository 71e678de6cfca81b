/*
 * Shows a lock screen over the keyguard with a photo background and a clock; dragging the handle
 * and releasing it on a target unlocks, opens a menu, toggles hide mode or changes the photo. When
 * online, a background request loads a page of items and the photo for the current index is
 * downloaded to internal storage. preSaveFileNames keeps downloaded files at the same positions as
 * their items. changePhoto shows the file at index, moves index forward, starts the next download,
 * and asks for more items when index nears the end of the list.
 */
package kr.cysavik.photopingscreen.android.module.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.admob.AdmobPopupActivity_;
import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.handler.CommonRestErrorHandler;
import kr.cysavik.photopingscreen.android.io.SimpleDownloadListener;
import kr.cysavik.photopingscreen.android.io.SimpleDownload_;
import kr.cysavik.photopingscreen.android.io.SimpleInternalStorage;
import kr.cysavik.photopingscreen.android.model.Item;
import kr.cysavik.photopingscreen.android.model.Photo;
import kr.cysavik.photopingscreen.android.model.Response;
import kr.cysavik.photopingscreen.android.model.SelectMember;
import kr.cysavik.photopingscreen.android.module.main.MainActivity_;
import kr.cysavik.photopingscreen.android.util.BitmapUtil;
import kr.cysavik.photopingscreen.android.util.GZLog;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;
import kr.cysavik.photopingscreen.android.util.ViewUtil;
import kr.cysavik.photopingscreen.android.widget.CustomDigitalClock;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.rest.RestService;

/**
 * Listens for touches on handleButton only. ACTION_DOWN shows the targets, ACTION_MOVE highlights
 * the target under the finger, and ACTION_UP drops on it.
 */
@SuppressLint("NewApi")
@EActivity(R.layout.activity_lock_screen)
public class LockScreenActivity extends Activity implements View.OnTouchListener{

	@ViewById
	CustomDigitalClock customTimeDigitalClock, customAmPmDigitalClock, customDateDigitalClock;
	@ViewById
	RelativeLayout changePhotoRelativeLayout, filterRelativeLayout, lockScreenRootRelativeLayout, customDigitalClockRelativeLayout;
	@ViewById
	ImageView closeImageView, backgroundImageView, unlockImageView, menuImageView, progressImageView, changePhotoImageView, handleButtonFilterImageView, cursorImageView;
	@ViewById
	OptimalResolutionImageView handleButton;
	@SystemService
	ConnectivityManager connectivityManager;
	@SystemService
	PowerManager powerManager;
	@AnimationRes
	Animation animation, bounce;
	@RestService
	LockScreenRestClient lockScreenRestClient;
	@Bean
	CentralRepository centralRepository;

	/**
	 * Replaced by request and appended to by requestMore; preDownload and changePhoto index into
	 * it.
	 */
	List<Item> items;
	List<SelectMember> selectMembers;
	/**
	 * index is the item shown by the next display call; status is START_DRAGGING or STOP_DRAGGING;
	 * nextRequestKey is the parsed paging key, 0 when parsing fails.
	 */
	int index, nextRequestKey, status;
	private final static int START_DRAGGING = 0, STOP_DRAGGING = 1;
	/**
	 * The isEnter flags make each target bounce once per entry; unlock and showMenu stop onPause
	 * from changing the photo while leaving or opening the menu.
	 */
	boolean isEnterUnlockImageView, isEnterMenuImageView, isEnterCloseImageView, unlock, isEnterChangePhotoRelativeLayout, showMenu, calledInit;
	String lastVisibleFilename, nextRequestKeyString;
	/**
	 * Position i holds the file downloaded for items[i], because preDownload appends only when the
	 * list size equals the item's index.
	 */
	List<String> preSaveFileNames;
	SimpleInternalStorage simpleInternalStorage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These window flags let the activity show above the keyguard and dismiss a keyguard that
		// has no security.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		simpleInternalStorage = SimpleInternalStorage.getInstance();
		GZLog.d("Call LockScreenActivity onCreate");
	}

	@AfterInject
	void afterInject(){
		// Runs after injection and before the views are bound, so the REST client and repository
		// are usable here but the views are not.
		lockScreenRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(this));
		if(selectMembers == null) {
			selectMembers = centralRepository.getSelectMembers();
		}
		items = new ArrayList<Item>();
		preSaveFileNames = new ArrayList<String>();
	}

	@AfterViews
	void init() {
		// Fixed photo wins over hide mode, and hide mode needs both getHiding and getHideOn;
		// otherwise the last saved file is shown until a download replaces it.
		startProgressAnimation();
		preloadAdView();
		setListener();
		setView();
		if(centralRepository.getFixedFilename() != null) {
			displayFixedImage();
		}else {
			if(centralRepository.getHiding() && centralRepository.getHideOn()) {
				displayHideBackground();
			}else {
				displaySavedImage();
			}
		}
		// Offline start-up makes no request, so items stays empty and onPause skips the photo
		// change.
		if(isOnline()) {
			request();
		}

	}


	private boolean isOnline() {
		boolean isOnline = false;
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			isOnline = true;
			GZLog.d("LockScreenActivity online!");
		} else {
			GZLog.d("LockScreenActivity offline!");
		}
		return isOnline;
	}

	private int getRequestKey() {
		// A null or non-numeric stored key makes parseInt throw, and the catch falls back to 0,
		// e.g. "40" gives 40 and null gives 0.
		try {
			nextRequestKeyString = centralRepository.getNextRequestKey();
			nextRequestKey = Integer.parseInt(nextRequestKeyString);
		} catch (Exception e) {
			nextRequestKey = 0;
		}
		return nextRequestKey;
	}

	@SuppressLint("DefaultLocale")
	final void preDownload(final int currentIndex, final boolean afterDisplay) {

		try {
			// Downloads run one after another from currentIndex up to the index value read here.
			// Example: called with 2 while index is 4, it downloads 2, then 3, then 4, each
			// started from the previous onComplete.
			final int endIndex = index + 1;

			Item item = items.get(currentIndex);
			// The timestamp keeps names distinct when the same index is downloaded again.
			final String filename = String.format(Const.PRE_SAVE_FILE_NAME, currentIndex, System.currentTimeMillis());

			SimpleDownload_.getInstance_(LockScreenActivity.this).download(item.getPhoto().getUrl(Photo.Type.PHOTO_DATA_TYPE_ORIGINAL), filename, false, new SimpleDownloadListener() {

				// Nothing happens on failure, so the chain of later indexes stops here and the
				// display waiting on afterDisplay never runs.
				@Override
				public void onError() {

				}

				@Override
				public void onComplete(byte[] data) {
					GZLog.d("Save filename : %s", filename);
					// A file is added only at its own index: a second download of an index, or one
					// that lands before the index ahead of it, is dropped and display fetches again.
					if (preSaveFileNames.size() == currentIndex) {
						preSaveFileNames.add(filename);
					}
					if(afterDisplay) {
						display();
					}
					// Only the first call in a chain can carry afterDisplay; chained calls pass
					// false so display runs at most once per chain.
					if (currentIndex < (endIndex - 1)) {
						preDownload(currentIndex + 1, false);
					}
				}
			});

		} catch (IndexOutOfBoundsException e) {
			// Reached when currentIndex is at or past items.size(), e.g. changePhoto moving past
			// the list before requestMore has added items; the failure is only logged.
			GZLog.d("Item IndexOutOfBoundsException !");
			GZLog.d("Item currentIndex : %d", currentIndex);
			GZLog.d("Item afterDisplay : %b", afterDisplay);
			GZLog.d("Item Size : %d", items.size());
		}

	}

	@UiThread
	void showErrorToast() {
		Toast.makeText(this, R.string.lockscreen_error_toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs on a background thread; a null response or null item list shows the error toast on the
	 * UI thread instead.
	 */
	@Background(id = "request")
	void request(){
		// load photos
		Response response = lockScreenRestClient.getLockScreens(PhotopingScreenUtil.generateAllMemberSelectIdolGroupIdsToString(centralRepository.getAllMemberSelectIdolGroups()), PhotopingScreenUtil.generateSelectedMemberIdsToStringExceptAllMemberSelectedGroupMembers(selectMembers), centralRepository.getDeviceWidth(), centralRepository.getDeviceHeight(), getRequestKey(), Const.REQUEST_ITEM_COUNT);

		if(response != null && response.getItems() != null) {
			GZLog.d("adExposureRate : %d", response.getAdExposureRate());
			centralRepository.setLockScreenAdInterval(response.getAdExposureRate());
			centralRepository.setNextRequestKey(response.getNextRequestKey());

			// The list is replaced, not appended, and the download for the current index (0 on
			// first start) begins at once.
			items = response.getItems();
			preDownload(index, false);
			calledInit = true;
		}else {
			showErrorToast();
		}
	}

	// Serial, so each extra request reads the key the one before it stored.
	@Background(id = "requestMore", serial = "requestMore")
	void requestMore(boolean afterDisplay) {
		GZLog.d("Call requestMore");
		Response response = lockScreenRestClient.getLockScreens(PhotopingScreenUtil.generateAllMemberSelectIdolGroupIdsToString(centralRepository.getAllMemberSelectIdolGroups()), PhotopingScreenUtil.generateSelectedMemberIdsToStringExceptAllMemberSelectedGroupMembers(selectMembers), centralRepository.getDeviceWidth(), centralRepository.getDeviceHeight(), getRequestKey(), Const.REQUEST_ITEM_COUNT);
		if(response != null && response.getItems() != null) {
			GZLog.d("adExposureRate : %d", response.getAdExposureRate());
			centralRepository.setLockScreenAdInterval(response.getAdExposureRate());
			centralRepository.setNextRequestKey(response.getNextRequestKey());
			items.addAll(response.getItems());
		}else {
			showErrorToast();
		}
	}

	private void startProgressAnimation() {
		progressImageView.setAnimation(animation);
		animation.start();
	}

	/**
	 * The clock layout, style and colours and the handle icon all come from stored settings
	 * through PhotopingScreenUtil.
	 */
	private void setView() {
		PhotopingScreenUtil.changeClockPosition(customDigitalClockRelativeLayout);
		PhotopingScreenUtil.changeClockStyle(this, customTimeDigitalClock);
		PhotopingScreenUtil.changeClockColor(customAmPmDigitalClock, customTimeDigitalClock, customDateDigitalClock);
		PhotopingScreenUtil.setHandleButtonIcon(handleButton, handleButtonFilterImageView, true);
		setCloseImageView();
	}

	/**
	 * In hide mode the close target uses a different drawable, and setOverCloseImageView picks the
	 * matching pressed look.
	 */
	private void setCloseImageView() {
		if(centralRepository.getHiding() && centralRepository.getHideOn()) {
			closeImageView.setImageResource(R.drawable.btn_orikeater_selector);
		}else {
			closeImageView.setImageResource(R.drawable.btn_close_selector);
		}
	}

	private void setOverCloseImageView() {
		if(centralRepository.getHiding() && centralRepository.getHideOn()) {
			closeImageView.setImageResource(R.drawable.btn_orikeater_over);
		}else {
			closeImageView.setImageResource(R.drawable.btn_close_over);
		}
	}

	private void setListener() {
		handleButton.setOnTouchListener(this);
	}

	/**
	 * Back is swallowed, so the screen is left only through a drop target or another activity.
	 */
	@Override
	public void onBackPressed() {

	}

	private void lockScreenUnlock() {
		GZLog.d("Unlock!!");
		// unlock is set before finish so the onPause that follows does not change the photo.
		unlock = true;
		CentralRepository.lockScreenFinish = true;
		finish();
		if (centralRepository != null) {
			centralRepository.setLockScreenUnlockCount(centralRepository.getLockScreenUnlockCount() + 1);
			// Example: an interval of 3 and a stored count of 2 make this unlock 3, which opens
			// the ad activity and resets the count to 0.
			if (centralRepository.getLockScreenUnlockCount() >= centralRepository.getLockScreenAdInterval()) {
				AdmobPopupActivity_.intent(this).start();
				centralRepository.setLockScreenUnlockCount(0);
			}
		}
	}

	private void drop(int touchPositionX, int touchPositionY) {
		// Targets are tested in a fixed order, so where views overlap unlock wins over menu, menu
		// over close and close over change photo.
		if(ViewUtil.isViewContains(unlockImageView, touchPositionX, touchPositionY)) {
			lockScreenUnlock();
		}else if(ViewUtil.isViewContains(menuImageView, touchPositionX, touchPositionY)) {
			showMenu();
		}else if(ViewUtil.isViewContains(closeImageView, touchPositionX, touchPositionY)) {
			closePhoto();
		}else if(ViewUtil.isViewContains(changePhotoRelativeLayout, touchPositionX, touchPositionY) || isTouchYPointOverDeviceHeight(touchPositionY)) {
			if(changePhotoRelativeLayout.getVisibility() == View.VISIBLE) {
				if(!isEnterChangePhotoRelativeLayout) {
					isEnterChangePhotoRelativeLayout = true;
					changePhoto();
				}
			}else if(changePhotoRelativeLayout.getVisibility() == View.INVISIBLE) {
				// The layout is invisible in hide mode or with a fixed photo; only the fixed case
				// explains why with a toast.
				if(centralRepository.getFixedFilename() != null) {
					Toast.makeText(this, R.string.lockscreen_unable_change_photo, Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Runs after every drop, including drops on no target, so the targets never stay on
		// screen.
		finishTouchMode();
	}

	private void showChangePhotoRelativeLayout() {
		// INVISIBLE rather than GONE, so drop can tell the disabled case apart through its
		// visibility.
		if (centralRepository.getHiding() || centralRepository.getFixedFilename() != null) {
			changePhotoRelativeLayout.setVisibility(View.INVISIBLE);
		} else {
			changePhotoRelativeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showCloseImageView() {
		// The close target appears only when the hide setting is on.
		if (centralRepository.getHideOn()) {
			closeImageView.setVisibility(View.VISIBLE);
		} else {
			closeImageView.setVisibility(View.GONE);
		}
	}

	private void startTouchMode() {
		GZLog.d("Start touch mode");
		filterRelativeLayout.setVisibility(View.VISIBLE);
		menuImageView.setVisibility(View.VISIBLE);
		unlockImageView.setVisibility(View.VISIBLE);
		showChangePhotoRelativeLayout();
		showCloseImageView();
	}

	private void finishTouchMode() {
		GZLog.d("Finish touch mode");
		dragExited();
		filterRelativeLayout.setVisibility(View.GONE);
		menuImageView.setVisibility(View.GONE);
		closeImageView.setVisibility(View.GONE);
		unlockImageView.setVisibility(View.GONE);
		// INVISIBLE here matches showChangePhotoRelativeLayout, so drop after touch mode ends
		// still reads a consistent state.
		changePhotoRelativeLayout.setVisibility(View.INVISIBLE);
	}

	private void dragExited(){
		// Clearing the flags lets the next entry into a target bounce again.
		isEnterUnlockImageView = false;
		isEnterMenuImageView = false;
		isEnterCloseImageView = false;
		unlockImageView.setImageResource(R.drawable.btn_drag_end);
		unlockImageView.clearAnimation();
		menuImageView.setImageResource(R.drawable.btn_menu_selector);
		menuImageView.clearAnimation();
		setCloseImageView();
		closeImageView.clearAnimation();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw screen coordinates are used so they compare directly with the device height in
		// isTouchYPointOverDeviceHeight.
		int touchPositionX = (int) event.getRawX(); // or getX()
		int touchPositionY = (int) event.getRawY(); // or getY()
		GZLog.d("Touch Y Position : %f, Device Heigth : %d", event.getRawY(), centralRepository.getDeviceHeight());

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			startTouchMode();
			status = START_DRAGGING;
			cursorImageView.setVisibility(View.VISIBLE);
			//true => 신호를 받은곳에서 정지, false => 계속 진행
			return true;
		}else if(event.getAction() == MotionEvent.ACTION_UP) {
			status = STOP_DRAGGING;
			drop(touchPositionX, touchPositionY);
			try {
				// The cursor returns to the handle's position before it is hidden, ready for the
				// next drag.
				cursorImageView.setX(handleButton.getX());
				cursorImageView.setY(handleButton.getY());
				cursorImageView.invalidate();
			} catch (Exception e) {
			} catch (NoSuchMethodError e) { //not API 11 or greater
			}
			cursorImageView.setVisibility(View.GONE);
			GZLog.d("MotionEvent Action UP");
		}else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are ignored after ACTION_UP sets STOP_DRAGGING.
			if(status == START_DRAGGING) {
				drag(touchPositionX, touchPositionY);
				try{
					// Centres the cursor over the finger horizontally and puts its bottom edge at
					// the finger.
					cursorImageView.setX(event.getRawX() - (cursorImageView.getWidth() / 2));
					cursorImageView.setY(event.getRawY()-cursorImageView.getHeight());
					cursorImageView.invalidate();
				} catch (Exception e) {
				} catch (NoSuchMethodError e) { //not API 11 or greater
				}
			}
		}
		return false;
	}

	private boolean isTouchYPointOverDeviceHeight(int y) {
		// Example: with a device height of 1920, y = 1920 returns true and y = 1919 returns false.
		if (y >= centralRepository.getDeviceHeight()) {
			GZLog.d("Touch Y Point is Over DeviceHeight");
			return true;
		}
		GZLog.d("Touch Y Point isn't Over DeviceHeight");
		return false;
	}

	private void showMenu() {
		GZLog.d("Call Menu");
		// Set before the menu covers this activity, so the onPause it causes does not change the
		// photo; onResume clears it.
		showMenu = true;
		LockScreenMenuActivity_.intent(this).filename(lastVisibleFilename).startForResult(Const.REQUEST_LOCKSCREEN_MENU);
	}

	@Override
	protected void onResume() {
		GZLog.d("LockScreenActivity onResume");
		// The keyguard is disabled again each time the lock screen comes back to the front.
		PhotopingScreenUtil.disableKeyguard(this);
		if(showMenu) {
			showMenu = false;
		}
		// Zero animations make returning from the menu appear without a transition.
		overridePendingTransition(0, 0);
		super.onResume();
	}

	private void closePhoto() {
		GZLog.d("Close Photo");
		// Leaving hide mode restores the fixed photo or the last shown one, plus the normal handle
		// icon; entering it swaps in the hide background.
		if(centralRepository.getHiding()) {
			centralRepository.setHiding(false);
			if(centralRepository.getFixedFilename() != null) {
				displayFixedImage();
			}else {
				displayLastVisibleImage();
			}
			PhotopingScreenUtil.setHandleButtonIcon(handleButton, handleButtonFilterImageView, true);
		}else {
			centralRepository.setHiding(true);
			displayHideBackground();
		}
	}

	private void changePhoto() {
		GZLog.d("Call changePhoto");

		// Offline, the index stays put and only the toast shows.
		if(!isOnline()) {
			showErrorToast();
		}else {
			// 교체 사진에 고정된 사진이 있는 경우 교체 못한다
			if(centralRepository.getFixedFilename() == null) {
				GZLog.d("Change Photo");
				// Shows the file for the current index, then moves on and downloads the next item,
				// so each change shows a photo downloaded earlier.
				display();
				index++;

				preDownload(index, false);

				// Example: with 10 items, moving index from 5 to 6 makes 6 > 5 true and more items
				// are requested without showing anything.
				if(index > items.size() - 5 ) {
					requestMore(false);
				}
			}
		}
		// Cleared on every path, so an offline try does not block later changes.
		isEnterChangePhotoRelativeLayout = false;
	}

	final void display() {
		try {
			// The file at position index in preSaveFileNames is the download for items[index]:
			// preDownload adds a file only at its own index. If it is not there yet,
			// preDownload(index, true) fetches it and displays it once the download completes.
			lastVisibleFilename = preSaveFileNames.get(index);
			GZLog.d("Display filename : %s", lastVisibleFilename);
			String path = simpleInternalStorage.getPathWithFileProtocol(lastVisibleFilename);
			backgroundImageView.setImageBitmap(BitmapUtil.convertFilepathToBitmap(this, path));
		}catch (IndexOutOfBoundsException e) {
			GZLog.d("Display fail");
			preDownload(index, true);
		}
	}

	/**
	 * A null stored name leaves the background unchanged; any failure while loading is logged and
	 * ignored.
	 */
	private void displaySavedImage() {
		try {
			lastVisibleFilename = PhotopingScreenUtil.getLastVisibleFilename(this);
			if(lastVisibleFilename != null) {
				GZLog.d("Display Saved Image : %s", lastVisibleFilename);
				String path = simpleInternalStorage.getPathWithFileProtocol(lastVisibleFilename);
				backgroundImageView.setImageBitmap(BitmapUtil.convertFilepathToBitmap(this, path));
			}
		} catch(Exception e) {
			GZLog.d("No files");
		}
	}

	private void displayLastVisibleImage() {
		// Falls back to the stored name when nothing has been shown yet in this activity.
		if(lastVisibleFilename == null) {
			displaySavedImage();
		}else {
			String path = simpleInternalStorage.getPathWithFileProtocol(lastVisibleFilename);
			backgroundImageView.setImageBitmap(BitmapUtil.convertFilepathToBitmap(this, path));
		}
	}

	private void displayHideBackground() {
		// A missing path or a bitmap that fails to load both fall back to the built-in drawable.
		String filepath = centralRepository.getHideBackgroundImageFilePath();
		if(filepath != null) {
			try {
				backgroundImageView.setImageBitmap(BitmapUtil.getBitmapWithFilePath(filepath));
			} catch (Exception e) {
				e.printStackTrace();
				backgroundImageView.setImageResource(R.drawable.vitamin_bto);
			}
		}else {
			backgroundImageView.setImageResource(R.drawable.vitamin_bto);
		}

		// Hide mode uses a differently sized handle icon and hides the filter; closePhoto's
		// setHandleButtonIcon call restores the normal look.
		handleButton.setImageResource(R.drawable.icon_dance_handle_selector);
		handleButton.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.dance_handle_size);
		handleButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dance_handle_size);
		handleButtonFilterImageView.setVisibility(View.GONE);
	}

	private void displayFixedImage() {
		// Stored as lastVisibleFilename, so the menu and MainActivity receive the fixed file.
		lastVisibleFilename = centralRepository.getFixedFilename();
		GZLog.d("Display Fixed Image : %s", lastVisibleFilename);
		String path = simpleInternalStorage.getPathWithFileProtocol(lastVisibleFilename);
		backgroundImageView.setImageBitmap(BitmapUtil.convertFilepathToBitmap(this, path));
	}

	private void drag(int touchPositionX, int touchPositionY) {
		if(ViewUtil.isViewContains(unlockImageView, touchPositionX, touchPositionY)) {
			// Only the first move into a target bounces it and changes its image; later moves
			// inside it do nothing.
			if(!isEnterUnlockImageView) {
				isEnterUnlockImageView = true;
				unlockImageView.setAnimation(bounce);
				bounce.start();
				unlockImageView.setImageResource(R.drawable.btn_drag_over);
				cursorImageView.setVisibility(View.GONE);
			}
		}else if(ViewUtil.isViewContains(menuImageView, touchPositionX, touchPositionY)) {
			if(!isEnterMenuImageView) {
				isEnterMenuImageView = true;
				menuImageView.setAnimation(bounce);
				bounce.start();
				menuImageView.setImageResource(R.drawable.btn_menu_over);
				cursorImageView.setVisibility(View.GONE);
			}
			
		}else if(ViewUtil.isViewContains(closeImageView, touchPositionX, touchPositionY)) {
			if(!isEnterCloseImageView) {
				isEnterCloseImageView = true;
				closeImageView.setAnimation(bounce);
				bounce.start();
				setOverCloseImageView();
				cursorImageView.setVisibility(View.GONE);
			}
		}else {
			// Any move outside every target resets all highlights and shows the cursor again.
			dragExited();
			cursorImageView.setVisibility(View.VISIBLE);
		}

	}

	private void deleteSavedImageFiles() {
		Context context = getApplicationContext();
		// Only files whose names contain the pre-save marker are considered; other private files
		// are never touched.
		String[] files = context.fileList();
		for(String filename : files) {
			if(filename.contains("pre_save_file_name")) {
				try {
					// The newest download is kept. If preSaveFileNames is empty, get(-1) throws
					// and the catch skips the file, so nothing is deleted.
					if (filename.equalsIgnoreCase(preSaveFileNames.get(preSaveFileNames.size() - 1))) {
						GZLog.d("Last filename : %s", preSaveFileNames.get(preSaveFileNames.size() - 1));
					} else {
						// While a photo is fixed no pre-save file is deleted; only the
						// no-fixed-photo branch deletes.
						if(centralRepository.getFixedFilename() != null) {
							if(filename.equalsIgnoreCase(centralRepository.getFixedFilename())) {
								// files are kept while a photo is fixed
							}
						}else {
							GZLog.d("Delete filename : %s", filename);
							context.deleteFile(filename);
						}
					}
				}catch (Exception e) {

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Files are cleaned before the cache is cleared and the keyguard is disabled again.
		deleteSavedImageFiles();
		PhotopingScreenUtil.clearApplicationCache(getCacheDir());
		PhotopingScreenUtil.disableKeyguard(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		GZLog.d("Call LockScreenActivity onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		GZLog.d("LockScreenActivity onPause");
		// As soon as the screen turns off, change the photo.
		if(!unlock && !powerManager.isScreenOn() && !showMenu) {
			GZLog.d("LockScreenActivity calledInit is true");
			// The photo changes only when it is neither hidden nor fixed.
			if(!centralRepository.getHiding() && centralRepository.getFixedFilename() == null) {
				if(!isEnterChangePhotoRelativeLayout) {
					isEnterChangePhotoRelativeLayout = true;
					// The flag is set first so a drop arriving meanwhile cannot start a second
					// change; with no items it is cleared again, since changePhoto never runs.
					if (items != null && items.size() > 0) {
						changePhoto();
					} else {
						isEnterChangePhotoRelativeLayout = false;
					}
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_LOCKSCREEN_MENU matches showMenu's startForResult. The menu's OK opens MainActivity
		// with the photo last shown.
		if(requestCode == Const.REQUEST_LOCKSCREEN_MENU && resultCode == RESULT_OK) {
			GZLog.d("LockScreenActivity onActivityResult");
			GZLog.d("Start MainActivity with filename");
			MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).mode(Const.SETTING_MODE).filename(lastVisibleFilename).start();
			finish();
		}else if(requestCode == Const.REQUEST_AD) {
			finish();
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Loads a medium rectangle ad in advance; once loaded it is handed to the repository for later
	 * use, and any exception during setup is ignored.
	 */
	private void preloadAdView() {
		try {
			final AdView adView = new AdView(this);
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("YOUR_TEST_DEVICE_ID").setGender(AdRequest.GENDER_FEMALE).build();

			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if (centralRepository != null) {
						GZLog.d("LockScreenActivity preload Complete!");
						centralRepository.setPreloadedAdView(adView);
					}
				}
			});

			adView.loadAd(adRequest);
		} catch (Exception e) {

		}

	}
	
	@Override
	protected void onStart() {
		// Analytics sessions run only when CentralRepository.isReal is set, and onStop ends them
		// under the same check so starts and stops stay paired.
		if (CentralRepository.isReal) {
			GZLog.d("flurry start");
			FlurryAgent.onStartSession(this, Const.FLURRY_ID);
			if(EasyTracker.getInstance(this) != null) {
				GZLog.d("google analytics start");
				EasyTracker.getInstance(this).activityStart(this);
			}
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		if (CentralRepository.isReal) {
			GZLog.d("flurry stop");
			FlurryAgent.onEndSession(this);
			if(EasyTracker.getInstance(this) != null) {
				GZLog.d("google analytics stop");
				EasyTracker.getInstance(this).activityStop(this);
			}
		}
		super.onStop();
	}
	
}
