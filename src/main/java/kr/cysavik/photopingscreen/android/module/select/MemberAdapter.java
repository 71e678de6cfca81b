/*
 * Backs a grid of idol members. Each row shows a profile image and a name, with a heart and pink
 * styling when the member is selected, or gray styling when not. Tapping a row toggles the
 * selected flag on the SelectMember in the list passed to the constructor, so the caller holding
 * that list sees the change. In member mode, each row render also checks whether nothing is
 * selected while the service is on; if so, it stops the main screen's button and shows a notice.
 */
package kr.cysavik.photopingscreen.android.module.select;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.model.SelectMember;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

class MemberAdapter extends BaseAdapter {
	private Context context;
	private Resources resources;
	private LayoutInflater inflater;
	private List<SelectMember> selectMembers;
	/**
	 * Read once at construction from Const.APP_MODE; only APP_MEMBER_MODE turns on the selection
	 * check in getView.
	 */
	private int appMode = Const.APP_MODE;

	public MemberAdapter(Context context, LayoutInflater inflater,
			List<SelectMember> selectMembers) {
		this.context = context;
		this.inflater = inflater;
		this.selectMembers = selectMembers;
		this.resources = context.getResources();
	}

	@Override
	public int getCount() {
		return selectMembers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when position is outside the list.
		Object result = null;

		try {
			result = selectMembers.get(position);
		} catch (IndexOutOfBoundsException e) {
		}

		return result;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the listener and styling below are always set
		// on a new view.
		convertView = inflater.inflate(R.layout.view_select_member, parent,
				false);

		if (appMode == Const.APP_MEMBER_MODE) {
			// Runs on each getView call, before the row's views are bound.
			checkSelected();
		}

		final OptimalResolutionImageView idolProfileImageView = (OptimalResolutionImageView) convertView
				.findViewById(R.id.view_select_member__idol_profile_image_view);
		final TextView idolNameTextView = (TextView) convertView
				.findViewById(R.id.view_select_member__idol_name_text_view);
		final ImageView heartImageView = (ImageView) convertView
				.findViewById(R.id.view_select_member__heart_image_view);

		final SelectMember item = (SelectMember) getItem(position);

		// The image is requested at a target size of 164 by 164.
		idolProfileImageView.displayTargetWidthAndTargetHeight(item
				.getIdolMember().getProfileImage(), 164, 164);
		idolNameTextView.setText(item.getIdolMember().getName());

		// 1. 초기 상태 - 선택 여부에 따라 하트 표시
		if (item.isSelected()) {
			showHeartImageView(heartImageView, idolProfileImageView,
					idolNameTextView);
		} else {
			hideHeartImageView(heartImageView, idolProfileImageView,
					idolNameTextView);
		}

		// 2. 클릭 이벤트
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The toggle updates the model first, then restyles the same row views captured
				// above.
				if (item.isSelected()) {
					item.setSelected(false);
					hideHeartImageView(heartImageView, idolProfileImageView,
							idolNameTextView);
				} else {
					item.setSelected(true);
					showHeartImageView(heartImageView, idolProfileImageView,
							idolNameTextView);
				}
			}
		});

		return convertView;
	}

	/**
	 * Selected style is a visible heart, a pink border and a pink name; both styles use the same
	 * border width resource, so only the colors change.
	 */
	final void showHeartImageView(ImageView heartImageView,
			OptimalResolutionImageView idolProfileImageView,
			TextView idolNameTextView) {
		heartImageView.setVisibility(View.VISIBLE);
		idolProfileImageView.setBorderColor(resources
				.getColor(R.color.PINK_01));
		idolProfileImageView.setBorderWidth(resources
				.getDimensionPixelSize(R.dimen.IMAGE_BORDER_WIDTH));
		idolNameTextView.setTextColor(resources.getColor(R.color.PINK_01));
	}

	final void hideHeartImageView(ImageView heartImageView,
			OptimalResolutionImageView idolProfileImageView,
			TextView idolNameTextView) {
		// GONE rather than INVISIBLE, so the heart takes no layout space when the member is
		// unselected.
		heartImageView.setVisibility(View.GONE);
		idolProfileImageView.setBorderColor(resources
				.getColor(R.color.GRAY_02));
		idolProfileImageView.setBorderWidth(resources
				.getDimensionPixelSize(R.dimen.IMAGE_BORDER_WIDTH));
		idolNameTextView.setTextColor(resources.getColor(R.color.GRAY_02));
	}

	/**
	 * Stops at the first selected member; an empty list gives false.
	 */
	private boolean isSelectedMembers() {
		boolean result = false;

		for (SelectMember selectMember : selectMembers) {
			if (selectMember.isSelected()) {
				result = true;
				break;
			}
		}

		return result;
	}

	private void checkSelected() {
		// All three conditions must hold: no member selected, a main activity registered, and the
		// repository's service flag on.
		if (isSelectedMembers() == false
				&& CentralRepository.mainActivity != null
				&& CentralRepository_.getInstance_(CentralRepository.context)
						.getService() == true) {
			CentralRepository.mainActivity.stopButton();

			Toast.makeText(context,
					R.string.noti__no_selected_idol_members,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true for an empty list, since no member is found unselected.
	 */
	private boolean checkAllMemberSelected() {
		boolean result = true;

		for (SelectMember selectMember : selectMembers) {
			if (selectMember.isSelected() == false) {
				result = false;
				break;
			}
		}

		return result;
	}
}
