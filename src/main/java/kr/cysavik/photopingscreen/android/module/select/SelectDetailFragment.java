/*
 * Fills a grid for one fixed group. Once views are injected, it looks up the group by
 * Const.GROUP_ID, passes it to getSelectMemberByIdolGroup, and gives that result to a
 * MemberAdapter along with the host activity and inflater.
 */
package kr.cysavik.photopingscreen.android.module.select;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.GridView;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.factory.Const;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

/**
 * Member tab of the single-group mode (MainActivity.appMode 1): the members of group
 * Const.GROUP_ID.
 */
@EFragment(R.layout.activity_select_detail)
public class SelectDetailFragment extends Fragment {

	@ViewById
	GridView gridView;

	@SystemService
	LayoutInflater inflater;

	@Bean
	CentralRepository centralRepository;

	@AfterViews
	void init() {
		// Runs on each view creation, so a recreated view gets a new adapter built from the
		// repository's current state.
		gridView.setAdapter(new MemberAdapter(getActivity(), inflater,
				centralRepository.getSelectMemberByIdolGroup(centralRepository.getIdolGroupById(Const.GROUP_ID))));
	}
}
