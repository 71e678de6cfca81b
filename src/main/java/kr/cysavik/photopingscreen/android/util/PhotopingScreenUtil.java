/*
 * Static helpers for a lock-screen app: dialogs and share or pick-image intents, clock font,
 * colour and position taken from the CentralRepository_ singleton, cache cleanup, keyguard
 * control, and building comma-wrapped ID strings from selected members and groups. Clock and
 * handle-icon helpers read settings at call time, so they must be called again after a setting
 * changes. Keyguard calls share one static lock, and afterUnlockingFinishOtherActivity consumes a
 * static flag held in CentralRepository.
 */
package kr.cysavik.photopingscreen.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.io.SimpleInternalStorage;
import kr.cysavik.photopingscreen.android.model.ClockPosition;
import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.SelectMember;
import kr.cysavik.photopingscreen.android.widget.CustomDigitalClock;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

public class PhotopingScreenUtil {
	/**
	 * Shows a one-button alert whose button only dismisses it; the Activity must still be alive
	 * for show() to work.
	 */
	public static void showErrorPopup(String message, Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setPositiveButton(R.string.dialog_confirm, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();

	}

	/**
	 * The path is parsed as a URI string, so it is passed on exactly as given, scheme included.
	 */
	public static void startFileMediaScan(Context context, String path) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path));
		context.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Wraps a plain-text ACTION_SEND intent in a chooser so the user always picks the target app,
	 * even if a default is set.
	 */
	public static void shareItem(Context context, String subject, String message) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, message);
		sendIntent.setType("text/plain");
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.dialog_share)));

	}

	public static void showDialogPopup(String message, String positive, String negative, Activity activity, OnClickListener positiveDialog, OnClickListener negativeDialog) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);

		// Because the dialog is not cancelable, back or an outside touch cannot close it; it
		// closes only through one of the two buttons.
		builder.setMessage(message).setPositiveButton(positive, positiveDialog).setNegativeButton(negative, negativeDialog).setCancelable(false).create().show();
	}

	/**
	 * Returns null when no font name is stored. The repository is reached through
	 * CentralRepository.context, while the font file is read from the passed context's assets at
	 * Const.RELATIVE_FONT_PATH plus the stored name.
	 */
	public static Typeface getClockFont(Context context) {
		CentralRepository_ centralRepository = CentralRepository_.getInstance_(CentralRepository.context);
		String fontFullName = centralRepository.getFontFullName();

		Typeface typeface = null;
		if (fontFullName != null) {
			typeface = Typeface.createFromAsset(context.getAssets(), Const.RELATIVE_FONT_PATH + fontFullName);
		}

		return typeface;
	}

	public static void changeClockStyle(Context context, CustomDigitalClock clock) {
		Typeface typefaceFromAsset = getClockFont(context);
		if (typefaceFromAsset != null) {
			clock.setTypeface(typefaceFromAsset);
		} else {
			// Setting DEFAULT explicitly undoes a custom font left by an earlier call.
			clock.setTypeface(Typeface.DEFAULT);
		}
	}

	/**
	 * The layout's params must be RelativeLayout.LayoutParams, or the casts throw. addRule(verb,
	 * 0) removes a rule, so each case clears the other two alignments; otherwise rules from an
	 * earlier position would stay and conflict.
	 */
	public static void changeClockPosition(RelativeLayout layout) {
		ClockPosition clockPosition = CentralRepository_.getInstance_(CentralRepository.context).getClockPosition();

		switch (clockPosition) {
		case CENTER:
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			break;
		case LEFT:
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			break;
		case RIGHT:
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		// Any other value lays out the same as CENTER.
		default:
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
			((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			break;
		}

	}

	/**
	 * Deletes files depth-first but leaves the directories themselves. A failure partway through
	 * is caught and printed, so later siblings in that directory are skipped.
	 */
	public static void clearApplicationCache(File dir) {
		if (dir == null)
			return;
		File[] children = dir.listFiles();
		try {
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					clearApplicationCache(children[i]);
				} else {
					GZLog.d("Clear cache! cache name is %s", children[i].getName());
					children[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when external storage is not mounted, so callers must check before starting it.
	 */
	public static Intent createAlbumActionIntent() {

		Intent intent = null;
		String state = Environment.getExternalStorageState();
		if (state.contentEquals(Environment.MEDIA_MOUNTED)) {
			intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}

		return intent;
	}

	/**
	 * Resets the button to the default size and hides the filter overlay first, so each call
	 * starts from the same state. The secret icon appears only when hiding, hideOn and checkHiding
	 * are all true. Otherwise a stored profile image is drawn as a circle at profile size with the
	 * overlay shown, a preset icon uses its resource ID, and no selection shows the disabled icon.
	 */
	public static void setHandleButtonIcon(OptimalResolutionImageView handleButton, ImageView handleButtonFilterImageView, boolean checkHiding) {
		CentralRepository_ centralRepository = CentralRepository_.getInstance_(CentralRepository.context);
		int profileIconSize = handleButton.getContext().getResources().getDimensionPixelSize(R.dimen.hide_label_default_profile_size);
		int handleDefaultSize = handleButton.getContext().getResources().getDimensionPixelSize(R.dimen.handle_default_size);
		handleButton.getLayoutParams().width = handleDefaultSize;
		handleButton.getLayoutParams().height = handleDefaultSize;
		handleButtonFilterImageView.setVisibility(View.GONE);
		if (!centralRepository.getHiding() || !centralRepository.getHideOn() || !checkHiding) {
			
			SimpleInternalStorage simpleInternalStorage = SimpleInternalStorage.getInstance();
			if (centralRepository.getSelectedHandleIcon() != null) {
				if (centralRepository.getSelectedHandleIcon().getProfileImage() != null) {
					String filepath = simpleInternalStorage.getPathWithFileProtocol(Const.HANDLE_ICON);
					handleButtonFilterImageView.setVisibility(View.VISIBLE);
					handleButton.getLayoutParams().width = profileIconSize;
					handleButton.getLayoutParams().height = profileIconSize;
					handleButton.displayCircle(filepath, profileIconSize);
				} else {
					handleButton.setImageResource(centralRepository.getSelectedHandleIcon().getResourceId());
				}
			} else {
				handleButton.setImageResource(R.raw.disabled_icon);
			}
		} else {
			handleButton.setImageResource(R.raw.secret_icon);
		}

	}
	
	
	/**
	 * Among the app's private files whose names contain "pre_save", returns the one with the
	 * greatest text between the last '_' and the last '.', or null if none match. The comparison
	 * is by text, so "99" ranks above "101".
	 */
	public static String getLastVisibleFilename(Context context){
		String lastVisibleFilename = null; 
		for (String filename : context.fileList()) {
			if (filename.contains("pre_save")) {
				if(lastVisibleFilename==null)
					lastVisibleFilename = filename;
				else{
					String lastVisibleFileDateString = lastVisibleFilename.substring(lastVisibleFilename.lastIndexOf('_')+1, lastVisibleFilename.lastIndexOf('.'));
					String fileDateString = filename.substring(filename.lastIndexOf('_')+1, filename.lastIndexOf('.'));
					
					if(lastVisibleFileDateString.compareTo(fileDateString)<0){
						GZLog.d("Change lastVisibleFilename");
						lastVisibleFilename = filename;
					}else{
						GZLog.d("Current filename is older");
					}
				}
			
			}
		}
		
		return lastVisibleFilename;
	}

	/**
	 * Puts a comma before each ID and one at the end: [3, 7] gives ",3,7," and an empty list gives
	 * ",".
	 */
	public static String generateLongArrayParam(List<Long> selectedMemberIds) {
        StringBuilder sb = new StringBuilder();

        for(int i=0;i<selectedMemberIds.size();i++){
            sb.append(",");
            sb.append(selectedMemberIds.get(i));
        }
        sb.append(",");

        return sb.toString();
    }

    /**
     * Keeps input order and duplicates, one ID per selected member.
     */
    public static List<Long> getSelectedMemberIds(List<SelectMember> selectedMembers) {
        List<Long> selectedMemberIds = new ArrayList<Long>();

        for(SelectMember member : selectedMembers)
            selectedMemberIds.add(member.getIdolMember().getId());

        return selectedMemberIds;
    }
    
    /**
     * Reduces x:y to lowest terms with the same orientation as the input. For 1080 and 1920 the
     * remainders run 1080, 840, 240, 120, 0, so g is 120 and the result is (9, 16). If one side is
     * 0, g is the other side, so (0, 5) gives (0, 1).
     */
    public static Tuples.Tuple2<Integer,Integer> getResolution(int x,int y){
    	
    	int min,max;
    	if(x<y){
    		max = y;
    		min = x;
    	}else{
    		max = x;
    		min= y;
    	}
    	
    	// Euclid's algorithm: g ends up as the greatest common divisor
    	int g,c,n,m;
    	c = min;
    	m = max;
    	while(true){
    		// In the first pass c is smaller than m, so c%m is just c and the two swap; from then
    		// on m holds the smaller value.
    		if(c%m==0){
    			g = m;
    			break;
    		}
    		else{
    			n = c%m;
    			c = m;
    			m = n;
    		}
    	}
    	
    	
    	return new Tuples.Tuple2<Integer, Integer>(x/g, y/g);
    	
    }
    /**
     * The flag is cleared before finishing, so only the first activity that calls this after an
     * unlock closes.
     */
    public static void afterUnlockingFinishOtherActivity(Activity activity){
    	if(CentralRepository.lockScreenFinish){
    		CentralRepository.lockScreenFinish = false;
    		GZLog.d("After Unlocking Finish Other Activity");
    		activity.finish();
    	}
    }

	/**
	 * The stored colour goes through Color.parseColor, which throws IllegalArgumentException on
	 * text it cannot parse, such as a name it does not know.
	 */
	public static void changeClockColor(CustomDigitalClock amPmClock, CustomDigitalClock timeClock, CustomDigitalClock dateClock) {
		CentralRepository_ instance = CentralRepository_.getInstance_(CentralRepository.context);
		if(instance != null){
			String clockColor = instance.getClockColor();
			amPmClock.setTextColor(Color.parseColor(clockColor));
			timeClock.setTextColor(Color.parseColor(clockColor));
			dateClock.setTextColor(Color.parseColor(clockColor));
		}
	}
	/**
	 * One lock for both calls: only the lock that disabled the keyguard can re-enable it.
	 */
	private static KeyguardLock keyguardLock;

	/**
	 * The lock is created by whichever of the two methods runs first and is kept for the life of
	 * the process.
	 */
	public static void disableKeyguard(Context context) {
		GZLog.d("Disable Keyguard");
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Activity.KEYGUARD_SERVICE);
		if (keyguardLock == null)
			keyguardLock = keyguardManager.newKeyguardLock("keyguard");
		keyguardLock.disableKeyguard();
	}

	public static void reenableKeyguard(Context context) {
		GZLog.d("Reenable Keyguard");
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Activity.KEYGUARD_SERVICE);
		if (keyguardLock == null)
			keyguardLock = keyguardManager.newKeyguardLock("keyguard");
		keyguardLock.reenableKeyguard();
	}
	
	/**
	 * Reads the label through its resource ID, so this works only when the manifest label is a
	 * string resource.
	 */
	public static String getAppName(Context context){
		return context.getString(context.getApplicationInfo().labelRes);
	}

    /**
     * For each selected member whose group ID matches a group marked all-member-select, one
     * occurrence of that member's ID is removed. The cast to Long makes remove use equality
     * instead of an index, so members of those groups are left out.
     */
    public static List<Long> generateSelectedMemberIdsExceptAllMemberSelectedGroupMembers(List<SelectMember> selectedMembers){
        CentralRepository_ centralRepository = CentralRepository_.getInstance_(CentralRepository.context);
        List<IdolGroup> allMemberSelectGroups = centralRepository.getAllMemberSelectIdolGroups();

        List<Long> allMemberSelectGroupIds = getIdolGroupIds(allMemberSelectGroups);

        List<Long> selectedMemberIds = getSelectedMemberIds(selectedMembers);

        for(SelectMember member : selectedMembers){
            for(Long id : allMemberSelectGroupIds){
                if(member.getIdolGroupId() == id.longValue()){
                    selectedMemberIds.remove((Long)member.getIdolMember().getId());
                }
            }
        }

        return selectedMemberIds;
    }

    public static String generateSelectedMemberIdsToStringExceptAllMemberSelectedGroupMembers(List<SelectMember> selectedMembers){
        List<Long> selectedMemberIds = generateSelectedMemberIdsExceptAllMemberSelectedGroupMembers(selectedMembers);
        String params = generateLongArrayParam(selectedMemberIds);
        GZLog.d("Generate memberIds : %s", params);

        return params;
    }

    /**
     * Keeps input order, one ID per group.
     */
    public static List<Long> getIdolGroupIds(List<IdolGroup> idolGroups){
        List<Long> allMemberSelectGroupIds = new ArrayList<Long>();

        for(IdolGroup group : idolGroups)
            allMemberSelectGroupIds.add(group.getId());

        return allMemberSelectGroupIds;
    }

    /**
     * Gives the comma-wrapped form, for example ",12,40," for groups 12 and 40.
     */
    public static String generateAllMemberSelectIdolGroupIdsToString(List<IdolGroup> idolGroups){
        List<Long> allMemberSelectGroupIds = getIdolGroupIds(idolGroups);
        String params = generateLongArrayParam(allMemberSelectGroupIds);
        GZLog.d("Generate groupIds : %s", params);
        return params;
    }
}
