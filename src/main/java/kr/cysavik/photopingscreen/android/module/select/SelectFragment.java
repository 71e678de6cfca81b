/*
 * Lists the idol groups kept in CentralRepository and marks each one that has picked members.
 * After injection it sets the REST error handler and starts request, which brings the stored
 * groups and members up to date by version and then rebuilds the list. Once the views exist, init
 * attaches the adapter and also rebuilds the list from whatever is already stored.
 * updateSelectGroups refills selectGroups, hands it to the repository and refreshes GroupAdapter,
 * which reads that same list. A tap starts SelectDetailActivity for a result, and an OK result
 * rebuilds the list again.
 */
package kr.cysavik.photopingscreen.android.module.select;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.handler.CommonRestErrorHandler;
import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.Response;
import kr.cysavik.photopingscreen.android.model.SelectGroup;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenRestClient;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * Group tab: the stored idol groups, each with a heart when some of its members are picked. A tap
 * opens the member picking of that group.
 */
@EFragment(R.layout.fragment_select)
public class SelectFragment extends Fragment {

	@ViewById
	ListView listView;

	@SystemService
	LayoutInflater inflater;

	@Bean
	CentralRepository centralRepository;

	@RestService
	LockScreenRestClient lockScreenRestClient;

	/**
	 * Shared by updateSelectGroups and GroupAdapter; it is cleared and refilled in place rather
	 * than replaced, so the adapter always reads the current contents.
	 */
	List<SelectGroup> selectGroups = new ArrayList<SelectGroup>();

	GroupAdapter groupAdapter = new GroupAdapter();

	@AfterInject
	void afterInject() {
		// The handler is installed before request, so failures during the very first fetch already
		// go to it.
		lockScreenRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(getActivity()));
		// request runs before any view exists; its closing list rebuild touches only the adapter,
		// which exists from construction.
		request();
	}

	@AfterViews
	void init() {
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes selectGroups directly, which matches the rows because
				// GroupAdapter reads the same list; onActivityResult checks the same request code.
				SelectDetailActivity_.intent(SelectFragment.this).idolGroup(selectGroups.get(position).getIdolGroup())
						.startForResult(Const.REQUEST_SELECT_DETAIL);
			}
		});
		// Shows the stored groups at once without waiting for request; if request finishes first,
		// this rebuild just repeats the same result.
		updateSelectGroups();
	}

	/**
	 * Stores the groups and members changed since the stored versions, then shows them.
	 */
	@Background
	void request() {
		// Each call sends the stored version. A null response leaves the stored data and version
		// unchanged, while a response with a null group list still stores the returned version.
		Response groups = lockScreenRestClient.getIdolGroups(centralRepository.getIdolGroupVer());
		if (groups != null) {
			if (groups.getIdolGroups() != null) {
				centralRepository.convertIdolGroupsToMap(groups.getIdolGroups());
			}
			centralRepository.setIdolGroupVer(groups.getIdolGroupVer());
		}

		// The member call runs even when the group call returned null, on the same background
		// thread and after it.
		Response members = lockScreenRestClient.getIdolMembers(centralRepository.getIdolMemberVer());
		if (members != null) {
			if (members.getIdolMembers() != null) {
				centralRepository.updateMembers(members.getIdolMembers());
			}
			centralRepository.setIdolMemberVer(members.getIdolMemberVer());
		}

		// Rebuilding after both calls lets the hearts reflect members that just arrived.
		updateSelectGroups();
	}

	/**
	 * A group counts as selected while any of its members is picked; MainActivity's Start reads
	 * this list.
	 */
	@UiThread
	void updateSelectGroups() {
		// Example: with three stored groups of which only the first has a picked member, the list
		// becomes three entries with selected true, false, false.
		selectGroups.clear();
		for (IdolGroup idolGroup : centralRepository.getIdolGroups()) {
			SelectGroup selectGroup = new SelectGroup();
			selectGroup.setIdolGroup(idolGroup);
			selectGroup.setSelected(centralRepository.isSelectedMembers(idolGroup));
			selectGroups.add(selectGroup);
		}
		// The repository receives the list only after it is fully rebuilt for this pass.
		centralRepository.setSelectGroups(selectGroups);
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the member screen rebuilds the list; a cancel leaves the hearts
		// as they were.
		if (requestCode == Const.REQUEST_SELECT_DETAIL && resultCode == Activity.RESULT_OK) {
			updateSelectGroups();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selectGroups.size();
		}

		@Override
		public Object getItem(int position) {
			return selectGroups.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener goes by position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so a reused convertView keeps its old image, name and heart until
			// each is set below; every field must be set on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_select_group, parent, false);
			}
			SelectGroup selectGroup = selectGroups.get(position);

			OptimalResolutionImageView groupImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.groupImageView);
			groupImageView.display(selectGroup.getIdolGroup().getProfileImage(), 112, 112);
			((TextView) convertView.findViewById(R.id.groupNameTextView)).setText(selectGroup.getIdolGroup().getName());
			convertView.findViewById(R.id.heartImageView)
					.setVisibility(selectGroup.isSelected() ? View.VISIBLE : View.GONE);

			return convertView;
		}
	}
}
