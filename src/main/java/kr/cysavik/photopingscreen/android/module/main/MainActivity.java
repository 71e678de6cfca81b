package kr.cysavik.photopingscreen.android.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.handler.CommonRestErrorHandler;
import kr.cysavik.photopingscreen.android.io.SimpleDownloadListener;
import kr.cysavik.photopingscreen.android.io.SimpleDownload_;
import kr.cysavik.photopingscreen.android.model.Item;
import kr.cysavik.photopingscreen.android.model.Photo.Type;
import kr.cysavik.photopingscreen.android.model.Response;
import kr.cysavik.photopingscreen.android.model.SelectMember;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenRestClient;
import kr.cysavik.photopingscreen.android.module.select.SelectDetailFragment;
import kr.cysavik.photopingscreen.android.module.select.SelectDetailFragment_;
import kr.cysavik.photopingscreen.android.module.select.SelectFragment;
import kr.cysavik.photopingscreen.android.module.select.SelectFragment_;
import kr.cysavik.photopingscreen.android.module.service.LockScreenService_;
import kr.cysavik.photopingscreen.android.module.setting.SettingMainFragment;
import kr.cysavik.photopingscreen.android.module.setting.SettingMainFragment_;
import kr.cysavik.photopingscreen.android.util.GZLog;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * Main screen with two pager tabs: page 0 is the selection tab and page 1 is the settings tab. The
 * start and stop buttons switch the lock screen service, and only one of them is visible at a
 * time.
 */
@EActivity(2130903044)
public class MainActivity extends FragmentActivity {

	/**
	 * 메인화면 모드.
	 * 0 : 그룹 선택
	 * 1 : 멤버 선택
	 */
	int appMode = Const.APP_MODE;
	
	/**
	 * 탭을 선택했을 때 택스트 색상 셋팅값.
	 */
	int appColor, hoverExitTextColor, hoverExitBottomColor;
	
	/**
	 * Page index shown on first load; initAdapter passes it to setCurrentItem, so 0 opens the
	 * selection tab and 1 opens the settings tab. NotiActivity sends 1.
	 */
	@Extra
	int mode;

	/**
	 * When present, this is passed to the settings fragment built for page 1.
	 */
	@Extra
	String filename;
	
	@Bean
	CentralRepository centralRepository;
	
	@ViewById
	TextView selectTextView, settingTextView;
	
	@ViewById
	View selectBottomView, settingBottomView;
	
	@ViewById
	RelativeLayout selectRelativeLayout, settingRelativeLayout;
	
	@ViewById
	Button startButton, stopButton;
	
	@ViewById
	ViewPager viewPager;
	
	@RestService
	LockScreenRestClient lockScreenRestClient;
	
	/**
	 * Created only once, so repeated calls to initAdapter keep the same adapter.
	 */
	ViewPagerAdapter viewPagerAdapter;
	
	/**
	 * These fragment fields are set by ViewPagerAdapter.getItem and stay null until that page is
	 * created; lazyDisplay checks for null.
	 */
	SelectFragment selectFragment;
	
	SelectDetailFragment selectDetailFragment;
	
	SettingMainFragment settingMainFragment;
	
	/**
	 * True for about 2 seconds after the first back press; a second press in that window closes
	 * the activity.
	 */
	boolean finish;
	
	/**
	 * The tab colors must be read here. MainActivity_ calls setContentView, and so init and the
	 * page listener, only after this method returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 화면이 로드 되었을 때 탭의 기본 설정
		appColor = getResources().getColor(2131099671);
		hoverExitTextColor = getResources().getColor(2131099673);
		hoverExitBottomColor = getResources().getColor(2131099674);
		
		// 처음 들어왔을 때 메인 액티비티의 context를 중앙관리객체에 셋팅.
		CentralRepository.mainActivity = this;
	}
	
	@AfterInject
	void afterInject() {
		// 메인화면에서 사용하는 Rest Cilent에 공통 에러핸들러 셋팅.
		lockScreenRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(this));
	}

	@AfterViews
	void init() {
		
		// 처음으로 앱을 사용하는가를 판단하여 처음으로 앱을 사용할 경우 튜토리얼 화면으로 전환한다.
		this.showTutorial();
		
		// 현재 선택 모드에 따라 선택하기 화면의 text를 다르게 셋팅한다.
		this.setAppMode();
		
		// 메인화면의 이벤트 리스너 셋팅.
		setListener();
		
		// 표시되어야하는 버튼을 표시한다. 락화면이 켜져 있지 않으면 시작버튼만, 켜져 있을 경우 중지 버튼만 표시한다.
		showButton();
		
		// 입력된 모드에 따라 메인화면 어댑터를 초기화한다.
		initAdapter();
	}
	
	/**
	 * 최초의 앱 설치 후 사용의 경우 튜토리얼 화면으로 전환.
	 */
	void showTutorial() {
		// 메인 액티비티에서 사용하는 중앙관리객체의 init가 완료되어있지 않으면 할수가 없다.  그런 오류 방지
		if(centralRepository != null && centralRepository.getShowTutorial()) {
			// SINGLE_TOP keeps a second tutorial from stacking on top of one already shown.
			// TutorialActivity clears the flag, so it appears only once.
			TutorialActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
		}
	}
	
	/**
	 * 앱의 모드가 '그룹 선택모드' == 0 일 경우 "그룹선택" 이라고 표시.
	 * 앱의 모드가 '멤버 선택모드' == 1 일 경우 "멤버선택" 이라고 표시. 
	 */
	void setAppMode() {
		if(this.appMode == Const.APP_GROUP_MODE) {
			selectTextView.setText(2131034156);
		} else if(this.appMode == Const.APP_MEMBER_MODE) {
			selectTextView.setText(2131034157);
		}
	}
	
	/**
	 * 입력된 모드에 따라 메인화면 어댑터를 초기화한다.
	 */
	void initAdapter() {
		GZLog.d("Call MainActivity initAdapter");
		if(viewPagerAdapter == null) {
			viewPagerAdapter = new ViewPagerAdapter(this, getSupportFragmentManager());
		}
		
		if(viewPager.getAdapter() == null) {
			viewPager.setAdapter(viewPagerAdapter);
		}
		
		// ViewPager limits the index to the page range, so a mode above 1 lands on the last page.
		viewPager.setCurrentItem(mode);
	}
	
	private void setListener() {
		// Maps the page index to the tab highlight. Only 0 and 1 occur, because getCount returns
		// 2.
		viewPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				GZLog.d("Current page: " + position);
				if(position == 0) {
					setSelectView();
				} else if(position == 1) {
					setSettingView();
				}
			}
		});
	}
	
	/**
	 * 표시되어야하는 버튼을 표시한다. 락화면이 켜져 있지 않으면 시작버튼만, 켜져 있을 경우 중지 버튼만 표시한다.
	 */
	private void showButton() {
		// Visibility and keyguard follow the stored service flag, so callers must set the flag
		// before calling this.
		if(centralRepository.getService()) {
			startButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.VISIBLE);
			PhotopingScreenUtil.disableKeyguard(this);
			
		} else {
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);
			PhotopingScreenUtil.reenableKeyguard(this);
		}
	}
	
	@Click
	void startButton() {
		
		/**
		 * 앱의 모드가 '그룹 선택모드' == 0 일 경우 동작한다.
		 */
		if(this.appMode == Const.APP_GROUP_MODE) {
			/**
			 *  선택 된 그룹이 존재하면 서비스를 시작하고 처음 시작하는가를 따져서 request를 날릴지 판단한다.
			 *  false일 경우 에러팝업 표시.
			 */
			if(centralRepository.isSelectedGroups()) {
				startService();
				
				// On first use, the first lock screen image is fetched after the service starts.
				// First use is cleared only when that download completes, so a failed fetch is
				// retried on the next start.
				if(centralRepository.getFirstUse()){
					request();
				}
			} else {
				PhotopingScreenUtil.showErrorPopup(getString(2131034174), this);
			}
			
		}		
		/**
		 * 앱의 모드가 '멤버 선택모드' == 1 일 경우 동작한다.
		 */
		else if(this.appMode == Const.APP_MEMBER_MODE) {
			
			/**
			 *  선택 된 멤버가 존재하면 서비스를 시작한다. false일 경우 에러팝업 표시.
			 */
			if(centralRepository.isSelectedMembers()) {
				startService();
			} else {
				PhotopingScreenUtil.showErrorPopup(getString(2131034175), this);
			}
		}
	}
	
	/**
	 * 서비스를 시작하고 버튼의 표시 상태를 셋팅한다.
	 */
	void startService() {
		GZLog.d("Start Lock Screen Service");
		// The flag is set before showButton so that the stop button is the one shown.
		centralRepository.setService(true);
		LockScreenService_.intent(this).start();
		showButton();
	}
	
	@Click
	public void stopButton() {
		GZLog.d("Stop Lock Screen Service");
		centralRepository.setService(false);
		LockScreenService_.intent(this).stop();
		showButton();
	}
	
	@Click
	void selectRelativeLayout() {
		viewPager.setCurrentItem(0);
	}
	
	@Click
	void settingRelativeLayout() {
		GZLog.d("Call SettingRelativeLayout");
		viewPager.setCurrentItem(1);
	}
	
	void setSelectView() {
		selectTextView.setTextColor(appColor);
		selectBottomView.setBackgroundColor(appColor);
		settingTextView.setTextColor(hoverExitTextColor);
		settingBottomView.setBackgroundColor(hoverExitBottomColor);
		
	}
	
	void setSettingView() {
		selectTextView.setTextColor(hoverExitTextColor);
		selectBottomView.setBackgroundColor(hoverExitBottomColor);
		settingTextView.setTextColor(appColor);
		settingBottomView.setBackgroundColor(appColor);
	}
	
	/**
	 * 2초 안에 백버튼을 한 번 더 눌러야 종료된다.
	 */
	public void onBackPressed() {
		if(finish) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, 2131034176, Toast.LENGTH_LONG).show();
			
			// A separate thread holds the flag open for 2000 ms, so the UI thread is not blocked
			// during the wait.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						finish = true;
						Thread.sleep(2000);
						finish = false;
					} catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}
	
	/**
	 * CommonRestErrorHandler shows the server's error popup only while this answers true.
	 */
	public boolean isAvailable() {
		return !isFinishing();
	}
	
	@Background(id="request")
	void request() {
		
		List<SelectMember> selectMembers = centralRepository.getSelectMembers();
		
		Response response = 
				lockScreenRestClient.getLockScreens(
						PhotopingScreenUtil.generateAllMemberSelectIdolGroupIdsToString(centralRepository.getAllMemberSelectIdolGroups()), 
						PhotopingScreenUtil.generateSelectedMemberIdsToStringExceptAllMemberSelectedGroupMembers(selectMembers),
						centralRepository.getDeviceWidth(),
						centralRepository.getDeviceHeight(),
						0,
						1);
		
		if(response != null && response.getItems() != null) {
			try {
				centralRepository.setNextRequestKey(response.getNextRequestKey());
				// On an empty item list this throws, and the catch below only logs it. The next
				// request key is already stored, but first use stays set.
				Item item = response.getItems().get(0);
				preDownload(item);
			} catch (Exception e) {
				GZLog.d("Item Size is 0");
			}
		}
	}
	
	/**
	 * 처음 사용할 때 첫 락화면 이미지를 미리 다운로드한다.
	 */
	private synchronized void preDownload(Item item) {
		try {
			// The current time in milliseconds keeps each file name distinct, e.g.
			// pre_save_file_name_0_123456.jpg.
			final String saveFileName = String.format(Const.PRE_SAVE_FILE_NAME, 0, System.currentTimeMillis());
			SimpleDownload_.getInstance_(this).download(item.getPhoto().getUrl(Type.PHOTO_DATA_TYPE_ORIGINAL), saveFileName, false, new SimpleDownloadListener() {
				
				@Override
				public void onError() {
				}
				
				@Override
				public void onComplete(byte[] data) {
					GZLog.d("Save filename : %s", saveFileName);
					GZLog.d("Set FirstUse false!");
					centralRepository.setFirstUse(false);
				}
			});
		} catch (IndexOutOfBoundsException e) {
			GZLog.d("Item IndexOutOfBoundsException !");
		}
	}
	
	/**
	 * 다른 액티비티를 종료하고 설정 화면을 지연 갱신한다.
	 */
	@Override
	protected void onRestart() {
		GZLog.d("Call MainActivity onRestart");
		PhotopingScreenUtil.afterUnlockingFinishOtherActivity(this);
		
		// The settings tab refreshes 800 ms later on a background thread.
		lazyDisplay();
		
		super.onRestart();
	}
	
	@Background(delay = 800)
	void lazyDisplay() {
		if(settingMainFragment != null) {
			settingMainFragment.display();
		}
	}
	
	@Override
	protected void onResume() {
		GZLog.d("Call MainActivity onResume");
		if(CentralRepository.lockScreenFinish) {
			CentralRepository.lockScreenFinish = false;
		}
		
		// The keyguard stays disabled for as long as the service is running.
		if(centralRepository != null && centralRepository.getService()) {
			PhotopingScreenUtil.disableKeyguard(this);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// 액티비티가 destroy될 때 핸드폰에 저장된 어플리케이션 캐쉬를 삭제한다.
		PhotopingScreenUtil.clearApplicationCache(getCacheDir());
		
		CentralRepository.lockScreenFinish = false;
		
		// The keyguard is re-enabled on destroy only when the service is off.
		if(centralRepository != null && !centralRepository.getService()) {
			PhotopingScreenUtil.reenableKeyguard(this);
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		// Analytics sessions run only when isReal; each start here is paired with the stop in
		// onStop.
		if(CentralRepository.isReal) {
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
		if(CentralRepository.isReal) {
			GZLog.d("flurry stop");
			FlurryAgent.onEndSession(this);
			if(EasyTracker.getInstance(this) != null) {
				GZLog.d("google analytics stop");
				EasyTracker.getInstance(this).activityStop(this);
			}
		}
		super.onStop();
	}

	/**
	 * 선택 탭과 설정 탭의 프래그먼트를 제공하는 어댑터
	 */
	class ViewPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Kept so that getItem can write each created fragment back into the activity's fields.
		 */
		final MainActivity activity;
		
		public ViewPagerAdapter(final MainActivity activity, final FragmentManager fragmentManager) {
			super(fragmentManager);
			this.activity = activity;
		}

		/**
		 * FragmentStatePagerAdapter may call this again after a page is destroyed. That builds a
		 * new fragment and overwrites the field. Page 0 depends on appMode at that moment.
		 */
		public Fragment getItem(final int position) {
			if(position == 0) {
				if(activity.appMode == Const.APP_GROUP_MODE) {
					activity.selectFragment = SelectFragment_.builder().build();
					
					return activity.selectFragment;	
				} else {
					activity.selectDetailFragment = SelectDetailFragment_.builder().build();
					
					return activity.selectDetailFragment;
				}
			} else {
				if(activity.filename != null) {
					activity.settingMainFragment = SettingMainFragment_.builder().filename(activity.filename).build();
				} else {
					activity.settingMainFragment = SettingMainFragment_.builder().build();
				}
				
				return activity.settingMainFragment;
			}
		}
		
		@Override
		public int getCount() {
			// The page count is fixed at two, matching the two tabs.
			return 2;
		}
	}
}
