/*
 * Holds the app's shared state for idol groups, member selections and lock screen settings,
 * keeping two maps in memory and saving each of them to SharedPreferences as JSON. init must run
 * before any other method: it sets the static context that getPref needs, creates the Gson
 * instance and maps, then calls restore to reload the saved JSON into them. The update methods
 * change a map and then write the whole map back with commit. The plain settings go straight
 * through getPref and getEditor with a default on each read, and several static fields are shared
 * across the app.
 */
package kr.cysavik.photopingscreen.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.model.ClockPosition;
import kr.cysavik.photopingscreen.android.model.HandleIcon;
import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.IdolMember;
import kr.cysavik.photopingscreen.android.model.SelectGroup;
import kr.cysavik.photopingscreen.android.model.SelectMember;
import kr.cysavik.photopingscreen.android.module.main.MainActivity;

import org.androidannotations.annotations.EBean;

/**
 * Singleton scope: CentralRepository_ keeps the single instance, and its constructor does not call
 * init, so init has to be called separately.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CentralRepository {

	/**
	 * Set to true by the application's init, which also switches logging off when it is set.
	 */
	public static boolean isReal;
	/**
	 * Assigned in init, and used by getPref, the device size methods and getDefaultHandleIcons, so
	 * none of those work before init.
	 */
	public static Context context;
	public static int versionCode;
	public static String displayLanguage;
	public static MainActivity mainActivity;
	/**
	 * Reset to false on every init; it is never persisted.
	 */
	public static boolean lockScreenFinish;

	private Gson gson;
	private SharedPreferences pref;
	private Editor editor;
	/**
	 * Group id to group; saved under "idolGroupMap" by convertIdolGroupsToMap and merged back by
	 * restore.
	 */
	private Map<Long, IdolGroup> idolGroupMap;
	/**
	 * Member id to selection state; saved under "selectMemberMap" by the three update methods,
	 * each of which rewrites the whole map.
	 */
	private Map<Long, SelectMember> selectMemberMap;
	/**
	 * Saved only by updateAllMemberSelectIdolGroups, and replaced outright (not merged) by
	 * restore.
	 */
	private List<IdolGroup> allMemberSelectIdolGroups;
	private List<SelectMember> selectMembers;
	/**
	 * Left null by init, so setSelectGroups must be called before isSelectedGroups, which iterates
	 * this list.
	 */
	private List<SelectGroup> selectGroups;
	private AdView preloadedAdView;
	/**
	 * Memory-only flag; it is lost when the process ends.
	 */
	private boolean handleIconUpdated;
	/**
	 * Memory-only icon, separate from the persisted one read by getSelectedHandleIcon.
	 */
	private HandleIcon currentSelectedHandleIcon;


	public HandleIcon getCurrentSelectedHandleIcon() {
		return currentSelectedHandleIcon;
	}

	public void setCurrentSelectedHandleIcon(HandleIcon currentSelectedHandleIcon) {
		this.currentSelectedHandleIcon = currentSelectedHandleIcon;
	}

	public boolean isHandleIconUpdated() {
		return handleIconUpdated;
	}

	public void setHandleIconUpdated(boolean handleIconUpdated) {
		this.handleIconUpdated = handleIconUpdated;
	}

	public AdView getPreloadedAdView() {
		return preloadedAdView;
	}

	public void setPreloadedAdView(AdView preloadedAdView) {
		this.preloadedAdView = preloadedAdView;
	}

	public List<SelectGroup> getSelectGroups() {
		return selectGroups;
	}

	public void setSelectGroups(List<SelectGroup> selectGroups) {
		this.selectGroups = selectGroups;
	}

	public void setSelectMembers(List<SelectMember> selectMembers) {
		this.selectMembers = selectMembers;
	}
	
	public List<IdolGroup> getAllMemberSelectIdolGroups() {
		return allMemberSelectIdolGroups;
	}

	public CentralRepository() {
		super();
	}

	/**
	 * Order matters here: context comes first because getPref reads it, and the maps are created
	 * before restore because restore calls putAll on them.
	 */
	public void init(Context context) {

		CentralRepository.context = context;
		lockScreenFinish = false;

		gson = new Gson();
		idolGroupMap = new HashMap<Long, IdolGroup>();
		selectMemberMap = new HashMap<Long, SelectMember>();
		allMemberSelectIdolGroups = new ArrayList<IdolGroup>();

		restore();
	}

	public void updateAllMemberSelectIdolGroups(){
		
		if(allMemberSelectIdolGroups != null){
			
			// The TypeToken supplies the generic element type, so Gson serializes each element as
			// an IdolGroup.
			String allMemberSelectIdolGroupString = gson.toJson(allMemberSelectIdolGroups, new TypeToken<ArrayList<IdolGroup>>() {
			}.getType());
			
			// commit writes synchronously on the calling thread.
			getEditor().putString("allMemberSelectIdolGroups",  allMemberSelectIdolGroupString).commit();
		}
	}
	
	public void restore() {

		String idolGroupsText = getPref().getString("idolGroupMap", null);
		if (idolGroupsText != null) {
			// putAll merges the saved entries into the map built in init; the TypeToken makes Gson
			// turn the JSON string keys back into Long.
			idolGroupMap.putAll(gson.fromJson(idolGroupsText, new TypeToken<HashMap<Long, IdolGroup>>() {
			}.getType()));
		}

		String selectMemberMapText = getPref().getString("selectMemberMap", null);
		if (selectMemberMapText != null) {
			selectMemberMap.putAll(gson.fromJson(selectMemberMapText, new TypeToken<Map<Long, SelectMember>>() {
			}.getType()));
		}
		
		String allMemberSelectIdolGroupText = getPref().getString("allMemberSelectIdolGroups", null);
		if (allMemberSelectIdolGroupText != null) {
			// This assignment swaps in a new list, so references handed out earlier by
			// getAllMemberSelectIdolGroups no longer see later changes.
			allMemberSelectIdolGroups = gson.fromJson(allMemberSelectIdolGroupText, new TypeToken<List<IdolGroup>>() {
			}.getType());
		}
	}

	private SharedPreferences getPref() {

		// Lazily opens the private "PhotopingScreen" file; context must already be set, or this
		// call throws.
		if (pref == null) {
			synchronized (this) {
				pref = context.getSharedPreferences("PhotopingScreen", Context.MODE_PRIVATE);
			}
		}
		return pref;
	}

	private Editor getEditor() {

		// A single Editor is reused for every write, and each setter commits right after its put.
		if (editor == null) {
			synchronized (this) {
				editor = getPref().edit();
			}
		}
		return editor;
	}

	public int getDeviceWidth() {

		// Reads the default display's metrics in pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public int getDeviceHeight() {

		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public boolean getService() {

		return getPref().getBoolean("service", false);
	}

	public void setService(boolean service) {

		getEditor().putBoolean("service", service).commit();
	}

	public void setSessionId(String sessionId) {

		getEditor().putString("sessionId", sessionId).commit();
	}

	public String getSessionId() {

		return getPref().getString("sessionId", null);
	}

	public String getIdolMemberVer() {

		// "0" is returned until a version has been saved.
		return getPref().getString("idolMemberVer", "0");
	}

	public void setIdolMemberVer(String idolMemberVer) {

		getEditor().putString("idolMemberVer", idolMemberVer).commit();
	}

	public String getIdolGroupVer() {

		return getPref().getString("idolGroupVer", "0");

	}

	public void setIdolGroupVer(String idolGroupVer) {

		getEditor().putString("idolGroupVer", idolGroupVer).commit();

	}

	public void convertIdolGroupsToMap(List<IdolGroup> idolGroups) {
		
		// An entry with the same id replaces the old one, and groups missing from the list stay in
		// the map; the whole map is then saved again.
		for (IdolGroup group : idolGroups) {
			idolGroupMap.put(group.getId(), group);
		}

		if(idolGroupMap != null){

			String idolGroupsText = gson.toJson(idolGroupMap, new TypeToken<Map<Long, IdolGroup>>() {
			}.getType());

			getEditor().putString("idolGroupMap", idolGroupsText).commit();	
		}
	}

	public void updateMembers(List<IdolMember> idolMembers) {

		for (IdolMember member : idolMembers) {

			// A fresh entry replaces the old one and keeps only its selected flag: if member 7 was
			// saved as selected, the new member-7 entry is also selected. A member not seen before
			// keeps SelectMember's default, and idolGroupId is not copied over.
			SelectMember selectMember = new SelectMember();
			selectMember.setIdolMember(member);

			if (selectMemberMap.get(member.getId()) != null) {

				if (selectMemberMap.get(member.getId()).isSelected()) {
					selectMember.setSelected(true);
				} else {
					selectMember.setSelected(false);
				}
			}

			selectMemberMap.put(member.getId(), selectMember);
		}

		if(selectMemberMap != null){

			String selectMemberMapText = gson.toJson(selectMemberMap, new TypeToken<Map<Long, SelectMember>>() {
			}.getType());

			getEditor().putString("selectMemberMap", selectMemberMapText).commit();	
		}

	}

	public void updateSelectMembers(List<SelectMember> selectMembers) {

		for (SelectMember member : selectMembers) {

			// Replaces entries wholesale, including the selected flag and group id from the
			// caller.
			selectMemberMap.put(member.getIdolMember().getId(), member);
		}

		if(selectMemberMap != null){

			String selectMemberMapText = gson.toJson(selectMemberMap, new TypeToken<Map<Long, SelectMember>>() {
			}.getType());

			getEditor().putString("selectMemberMap", selectMemberMapText).commit();	
		}
	}

	public void updateSelectMember(SelectMember selectMember){

		// Same as updateSelectMembers for one entry, followed by a full map rewrite.
		selectMemberMap.put(selectMember.getIdolMember().getId(), selectMember);

		if(selectMemberMap != null){

			String selectMemberMapText = gson.toJson(selectMemberMap, new TypeToken<Map<Long, SelectMember>>() {
			}.getType());

			getEditor().putString("selectMemberMap", selectMemberMapText).commit();	
		}

	}
	public Map<Long, IdolGroup> getIdolGroupMap() {

		return idolGroupMap;
	}

	public List<IdolGroup> getIdolGroups() {

		// Returns a new list in HashMap iteration order, not the order the groups were added.
		List<IdolGroup> temps = new ArrayList<IdolGroup>();
		for (Long key : idolGroupMap.keySet()) {
			temps.add(idolGroupMap.get(key));
		}

		return temps;
	}

	public IdolGroup getIdolGroupById(long id) {

		return idolGroupMap.get(id);
	}

	public List<SelectMember> getSelectMemberByIdolGroup(IdolGroup idolGroup) {

		List<SelectMember> selectMembers = new ArrayList<SelectMember>();

		try {

			// Expects comma-separated ids without spaces: "3,5,9" yields up to three entries, but
			// " 5" would fail in parseLong.
			String currentIdolGroupMemberIdsString = idolGroup.getActiveMemberIds();

			if (currentIdolGroupMemberIdsString != null) {
				String[] currentIdolGroupMemberIds = currentIdolGroupMemberIdsString.split(",");
				for (String str : currentIdolGroupMemberIds) {

					// A non-number throws here; the outer catch then ends the loop and returns the
					// members collected so far.
					long id = Long.parseLong(str);

					SelectMember selectMember = new SelectMember();
					// An id missing from selectMemberMap causes a NullPointerException, which is
					// caught here, so that member is skipped and the loop goes on.
					try {

						selectMember.setIdolMember(selectMemberMap.get(id).getIdolMember());
						selectMember.setSelected(selectMemberMap.get(id).isSelected());
						// Each copy is tagged with the id of the group passed in, whatever the
						// stored entry held.
						selectMember.setIdolGroupId(idolGroup.getId());
						selectMembers.add(selectMember);

					} catch (Exception e) {

					}
				}
			}

		} catch (Exception e) {
		}

		return selectMembers;
	}

	public List<SelectMember> getSelectMembers() {

		// Returns new copies of the selected entries only, so changing them does not touch
		// selectMemberMap.
		List<SelectMember> selectMembers = new ArrayList<SelectMember>();
		for (Long memberId : selectMemberMap.keySet()) {

			SelectMember selectMember = new SelectMember();
			SelectMember temp = selectMemberMap.get(memberId);
			if (temp.isSelected()) {
				selectMember.setIdolMember(temp.getIdolMember());
				selectMember.setSelected(true);
				selectMember.setIdolGroupId(temp.getIdolGroupId());
				selectMembers.add(selectMember);
			}
		}

		return selectMembers;

	}

	public boolean isSelectedMembers(IdolGroup group) {

		// True as soon as any active member of the group is selected; a group with no parsable ids
		// gives false.
		List<SelectMember> selectMembers = getSelectMemberByIdolGroup(group);

		for (SelectMember selectMember : selectMembers) {

			if (selectMember.isSelected()) {
				return true;
			}
		}

		return false;
	}

	public void setFixedFilename(String fixedFilename) {

		getEditor().putString("fixedFilename", fixedFilename).commit();
	}

	public String getFixedFilename() {

		return getPref().getString("fixedFilename", null);
	}

	public void setFirstUse(boolean firstUse) {

		getEditor().putBoolean("firstUse", firstUse).commit();
	}

	public boolean getFirstUse() {

		return getPref().getBoolean("firstUse", true);
	}

	public void setFontFullName(String fontFullName) {

		getEditor().putString("fontFullName", fontFullName).commit();
	}

	public String getFontFullName() {

		return getPref().getString("fontFullName", null);
	}

	public void setClockPosition(ClockPosition clockPosition) {

		// Stored as an ordinal, so reordering the ClockPosition constants would change the meaning
		// of saved values.
		getEditor().putInt("clockPosition", clockPosition.ordinal()).commit();
	}

	public ClockPosition getClockPosition() {

		// CENTER is the default, and any ordinal other than LEFT or RIGHT also maps to CENTER.
		int clockPositionOrdinal = getPref().getInt("clockPosition", ClockPosition.CENTER.ordinal());

		if (clockPositionOrdinal == ClockPosition.LEFT.ordinal()) {
			return ClockPosition.LEFT;
		} else if (clockPositionOrdinal == ClockPosition.RIGHT.ordinal()) {
			return ClockPosition.RIGHT;
		} else {
			return ClockPosition.CENTER;
		}
	}

	public void setHideOn(boolean hideOn) {

		getEditor().putBoolean("hideOn", hideOn).commit();
	}

	public boolean getHideOn() {

		return getPref().getBoolean("hideOn", false);
	}

	public void setHiding(boolean hiding) {

		getEditor().putBoolean("hiding", hiding).commit();
	}

	public boolean getHiding() {

		return getPref().getBoolean("hiding", false);
	}

	public void setHideBackgroundImageFilePath(String imagePath) {

		getEditor().putString("hideBackgroundImageFilePath", imagePath).commit();
	}

	public String getHideBackgroundImageFilePath() {

		return getPref().getString("hideBackgroundImageFilePath", null);
	}

	// 기본
	public List<HandleIcon> getDefaultHandleIcons() {

		// Builds eleven fixed icons in this order, with names taken from string resources, which
		// needs context to be set.
		List<HandleIcon> defaultHandleIcons = new ArrayList<HandleIcon>();

		HandleIcon handleIcon1 = new HandleIcon();
		handleIcon1.setName(context.getString(R.string.handle_icon_etc));
		handleIcon1.setResourceId(R.drawable.img_icon_01);
		defaultHandleIcons.add(handleIcon1);

		HandleIcon handleIcon2 = new HandleIcon();
		handleIcon2.setName(context.getString(R.string.handle_icon_gun));
		handleIcon2.setResourceId(R.drawable.img_icon_04);
		defaultHandleIcons.add(handleIcon2);

		HandleIcon handleIcon3 = new HandleIcon();
		handleIcon3.setName(context.getString(R.string.handle_icon_knife));
		handleIcon3.setResourceId(R.drawable.img_icon_03);
		defaultHandleIcons.add(handleIcon3);

		HandleIcon handleIcon4 = new HandleIcon();
		handleIcon4.setName(context.getString(R.string.handle_icon_budda));
		handleIcon4.setResourceId(R.drawable.img_icon_11);
		defaultHandleIcons.add(handleIcon4);

		HandleIcon handleIcon5 = new HandleIcon();
		handleIcon5.setName(context.getString(R.string.handle_icon_boxing));
		handleIcon5.setResourceId(R.drawable.img_icon_09);
		defaultHandleIcons.add(handleIcon5);

		HandleIcon handleIcon6 = new HandleIcon();
		handleIcon6.setName(context.getString(R.string.handle_icon_report));
		handleIcon6.setResourceId(R.drawable.img_icon_05);
		defaultHandleIcons.add(handleIcon6);

		HandleIcon handleIcon7 = new HandleIcon();
		handleIcon7.setName(context.getString(R.string.handle_icon_report_card));
		handleIcon7.setResourceId(R.drawable.img_icon_06);
		defaultHandleIcons.add(handleIcon7);

		HandleIcon handleIcon8 = new HandleIcon();
		handleIcon8.setName(context.getString(R.string.handle_icon_paper_cup));
		handleIcon8.setResourceId(R.drawable.img_icon_12);
		defaultHandleIcons.add(handleIcon8);

		HandleIcon handleIcon9 = new HandleIcon();
		handleIcon9.setName(context.getString(R.string.handle_icon_outlet));
		handleIcon9.setResourceId(R.drawable.img_icon_13);
		defaultHandleIcons.add(handleIcon9);

		HandleIcon handleIcon10 = new HandleIcon();
		handleIcon10.setName(context.getString(R.string.handle_icon_pencee));
		handleIcon10.setResourceId(R.drawable.img_icon_07);
		defaultHandleIcons.add(handleIcon10);

		HandleIcon handleIcon11 = new HandleIcon();
		handleIcon11.setName(context.getString(R.string.handle_icon_book));
		handleIcon11.setResourceId(R.drawable.img_icon_10);
		defaultHandleIcons.add(handleIcon11);

		return defaultHandleIcons;
	}

	public List<HandleIcon> getIdolHandleIcons() {

		List<HandleIcon> idolHandleIcons = new ArrayList<HandleIcon>();

		// For each selected member, the group icon is added once (deduplication depends on
		// HandleIcon.equals), followed by the member icon, so a group appears just before its
		// first selected member.
		List<SelectMember> selectMembers = getSelectMembers();

		for (SelectMember member : selectMembers) {

			// Each selected member must belong to a stored group, because a null result throws on
			// the next getId call.
			IdolGroup idolGroup = getIdolGroupByMemberId(member.getIdolMember().getId());

			HandleIcon groupHandleIcon = new HandleIcon();
			groupHandleIcon.setId(idolGroup.getId());
			groupHandleIcon.setName(idolGroup.getName());
			groupHandleIcon.setProfileImage(idolGroup.getProfileImage());
			

			if (idolHandleIcons.contains(groupHandleIcon) == false) {
				idolHandleIcons.add(groupHandleIcon);
			}

			HandleIcon memberHandleIcon = new HandleIcon();
			memberHandleIcon.setId(member.getIdolMember().getId());
			memberHandleIcon.setName(member.getIdolMember().getName());
			memberHandleIcon.setProfileImage(member.getIdolMember().getProfileImage());

			idolHandleIcons.add(memberHandleIcon);
		}

		return idolHandleIcons;
	}

	public void setSelectedHandleIcon(HandleIcon handleIcon) {

		
		// A null icon saves a null string, which SharedPreferences treats as removing the key, so
		// getSelectedHandleIcon then returns null.
		if(handleIcon != null){
			
			String handleIconText = gson.toJson(handleIcon, new TypeToken<HandleIcon>(){}.getType());

			getEditor().putString("selectedHandleIcon", handleIconText).commit();	
		}
		else{
			
			getEditor().putString("selectedHandleIcon", null).commit();	
		}
		
	}

	public HandleIcon getSelectedHandleIcon() {

		String handleIconText = getPref().getString("selectedHandleIcon", null);

		if(handleIconText != null){
			
			// Builds a new object from the JSON on every call.
			return gson.fromJson(handleIconText, new TypeToken<HandleIcon>(){}.getType());
			
		}
		return null;
	}

	public IdolGroup getIdolGroupByMemberId(long memberId) {

		// Linear scan that returns the first group, in HashMap order, whose isMember accepts the
		// id, or null if none does.
		List<IdolGroup> idolGroups = getIdolGroups();

		for (IdolGroup idolGroup : idolGroups) {

			if (idolGroup.isMember(memberId)) {
				return idolGroup;
			}
		}

		return null;
	}

	public void setClockColor(String color) {

		getEditor().putString("clockColor", color).commit();
	}

	public String getClockColor() {

		// White when no color has been saved.
		return getPref().getString("clockColor", "#FFFFFF");
	}

	public void setLockScreenUnlockCount(int count) {

		getEditor().putInt("lockScreenUnlockCount", count).commit();
	}

	public int getLockScreenUnlockCount() {

		return getPref().getInt("lockScreenUnlockCount", 0);
	}

	public void setLockScreenAdInterval(int interval) {

		getEditor().putInt("lockScreenAdInterval", interval).commit();
	}

	public int getLockScreenAdInterval() {

		// Defaults to 5 when no interval has been stored.
		return getPref().getInt("lockScreenAdInterval", 5);
	}

	public void setNextRequestKey(String nextRequestKey) {

		getEditor().putString("nextRequestKey", nextRequestKey).commit();
	}

	public String getNextRequestKey() {

		return getPref().getString("nextRequestKey", null);
	}

	public boolean isSelectedGroups() {

		// Throws if setSelectGroups has not been called, because selectGroups is still null.
		for (SelectGroup selectGroup : selectGroups) {

			if (selectGroup.isSelected()) {

				return true;
			}
		}

		return false;
	}

	public boolean isSelectedMembers() {
		
		// Looks only at the group with id Const.GROUP_ID; false if that group has not been stored.
		IdolGroup idolGroup = getIdolGroupById(Const.GROUP_ID);
		
		if(idolGroup == null){
			return false;
		}
		
		return isSelectedMembers(idolGroup);
	}
	
	public void setShowTutorial(boolean showTutorial) {
		
		getEditor().putBoolean("showTutorial", showTutorial).commit();
	}

	public boolean getShowTutorial() {
		
		// Defaults to true until the tutorial flag is cleared.
		return getPref().getBoolean("showTutorial", true);
	}
}
