package kr.cysavik.photopingscreen.android.module.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import kr.cysavik.photopingscreen.android.AppTestBase;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.IdolMember;
import kr.cysavik.photopingscreen.android.model.SelectMember;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SelectTest extends AppTestBase {

	private static boolean hearted(ListView groups, int position) {
		return groups.getChildAt(position).findViewById(R.id.heartImageView).getVisibility() == View.VISIBLE;
	}

	@Test
	public void groupTabFillsFromTheServerAndHeartsPickedGroups() throws Exception {
		Activity main = startApp();
		final ListView groups = groupList(main);
		assertFalse(hearted(groups, 0));
		assertEquals("Aurora", ((android.widget.TextView) groups.getChildAt(0).findViewById(R.id.groupNameTextView)).getText().toString());

		pickAllMembers(main, 0);
		waitFor(() -> hearted(groups, 0));
		assertFalse(hearted(groups, 1));
		assertTrue(repository().isSelectedGroups());
	}

	/**
	 * The group goes through a Parcel, as an intent extra does between processes.
	 */
	private SelectDetailActivity openGroup(IdolGroup group) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(group, 0);
		parcel.setDataPosition(0);
		IdolGroup sent = parcel.readParcelable(IdolGroup.class.getClassLoader());
		assertEquals(group.getProfileImage(), sent.getProfileImage());
		Intent intent = new Intent(app(), SelectDetailActivity_.class).putExtra(SelectDetailActivity_.IDOL_GROUP_EXTRA, sent);
		return launch(SelectDetailActivity_.class, intent);
	}

	private static View member(SelectDetailActivity detail, int position) {
		return ((GridView) detail.findViewById(R.id.gridView)).getChildAt(position);
	}

	private static boolean hearted(View member) {
		return member.findViewById(R.id.view_select_member__heart_image_view).getVisibility() == View.VISIBLE;
	}

	@Test
	public void memberPickingTogglesSelectsAllConfirmsAndCancels() throws Exception {
		groupList(startApp());
		IdolGroup group = repository().getIdolGroupById(1);

		SelectDetailActivity detail = openGroup(group);
		assertEquals(3, ((GridView) detail.findViewById(R.id.gridView)).getChildCount());
		member(detail, 0).performClick();
		assertTrue(hearted(member(detail, 0)));
		member(detail, 0).performClick();
		assertFalse(hearted(member(detail, 0)));
		detail.findViewById(R.id.selectAllRelativeLayout).performClick();
		idle();
		assertTrue(hearted(member(detail, 2)));
		detail.findViewById(R.id.confirmButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(3, repository().getSelectMembers().size());
		assertTrue(repository().getAllMemberSelectIdolGroups().contains(group));

		detail = openGroup(group);
		member(detail, 0).performClick();
		detail.findViewById(R.id.confirmButton).performClick();
		assertEquals(2, repository().getSelectMembers().size());
		assertFalse(repository().getAllMemberSelectIdolGroups().contains(group));

		detail = openGroup(group);
		member(detail, 1).performClick();
		detail.findViewById(R.id.cancelButton).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
		assertEquals(2, repository().getSelectMembers().size());
	}

	@Test
	public void startWithNoGroupPickedShowsTheErrorPopup() throws Exception {
		Activity main = startApp();
		groupList(main);
		main.findViewById(R.id.startButton).performClick();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.error_no_selected_group), shadowOf(popup).getMessage().toString());
		assertFalse(repository().getService());
	}

	@Test
	public void serverErrorMessageShowsInAPopupOnTheMainScreen() throws Exception {
		// A picked member the server no longer knows.
		IdolGroup gone = new IdolGroup(9);
		gone.setNameEn("Gone");
		gone.setActiveMemberIds("91");
		gone.setAllMemberIds("91");
		repository().convertIdolGroupsToMap(Arrays.asList(gone));
		repository().updateMembers(Arrays.asList(new IdolMember(91)));
		SelectMember picked = repository().getSelectMemberByIdolGroup(gone).get(0);
		picked.setSelected(true);
		repository().updateSelectMember(picked);

		final Activity main = startApp();
		waitFor(() -> ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount() == 4);
		main.findViewById(R.id.startButton).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Unknown idol member: 91", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
