/*
 * Lets the user pick members of one idol group, passed in as an Intent extra, in a grid backed by
 * MemberAdapter over the same member list. The list is loaded from the repository after injection,
 * before the views exist; once the views are bound, the title and adapter are set. Confirm saves
 * the selections and keeps the repository's list of groups with every member selected up to date;
 * cancel just returns RESULT_CANCELED.
 */
package kr.cysavik.photopingscreen.android.module.select;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.SelectMember;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_detail)
public class SelectDetailActivity extends Activity {
	@Bean
	CentralRepository centralRepository;

	@ViewById
	GridView gridView;

	@Extra
	IdolGroup idolGroup;

	@ViewById
	TextView titleTextView;

	List<SelectMember> selectMembers;
	MemberAdapter memberAdapter;

	@SystemService
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterInject
	void afterInject() {
		// Runs after injection, so centralRepository and idolGroup are set but the views are not
		// yet bound.
		selectMembers = centralRepository
				.getSelectMemberByIdolGroup(idolGroup);
	}

	@AfterViews
	void init() {
		setView();
		initAdapter();
	}

	void initAdapter() {
		// The null check keeps a single adapter across repeated calls.
		if (memberAdapter == null) {
			memberAdapter = new MemberAdapter(SelectDetailActivity.this,
					inflater, selectMembers);
		}
		updateGridView();
	}

	@UiThread
	void updateGridView() {
		// Sets the adapter only once, then refreshes the grid on the UI thread.
		if (gridView.getAdapter() == null) {
			gridView.setAdapter(memberAdapter);
		}
		memberAdapter.notifyDataSetChanged();
	}

	void setView() {
		titleTextView.setText(idolGroup.getName());
	}

	@Click
	void cancelButton() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Click
	void confirmButton() {
		if (centralRepository != null) {
			centralRepository.updateSelectMembers(selectMembers);

			// 모든 멤버를 선택하면
			if (checkAllMemberSelected()) {
				// The contains check keeps this method from adding the group twice; the remove
				// below has no effect if the group is absent.
				if (centralRepository.getAllMemberSelectIdolGroups().contains(
						idolGroup) == false) {
					centralRepository.getAllMemberSelectIdolGroups().add(
							idolGroup);
				}
			}
			// 모두 선택하지 않으면
			else {
				centralRepository.getAllMemberSelectIdolGroups().remove(
						idolGroup);
			}

			// Called after either branch, once the group list has been changed.
			centralRepository.updateAllMemberSelectIdolGroups();
		}

		setResult(RESULT_OK);
		finish();
	}

	boolean checkAllMemberSelected() {
		boolean result = true;

		// An empty member list counts as all selected, so confirming it adds the group.
		for (SelectMember selectMember : selectMembers) {
			if (selectMember.isSelected() == false) {
				result = false;
				break;
			}
		}

		return result;
	}

	@Click
	void selectAllRelativeLayout() {
		// Marks every member and redraws the grid; the repository update happens in confirmButton.
		for (SelectMember selectMember : selectMembers) {
			selectMember.setSelected(true);
		}

		if (memberAdapter != null) {
			memberAdapter.notifyDataSetChanged();
		}
	}
}
