/*
 * Lists the idol handle icons held by the shared repository, shows a placeholder when there are
 * none, and marks the current pick with a check. Tapping a row stores that icon as the current
 * pick and asks the hosting SettingIconActivity to commit it. The list reference is fetched once
 * after injection; updateListView only redraws rows, so a changed pick shows up while the rows
 * come from that same list.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.model.HandleIcon;
import kr.cysavik.photopingscreen.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_setting_idol_icon)
public class SettingIdolIconFragment extends Fragment {

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout placeHolderRelativelayout;

    @SystemService
    LayoutInflater inflater;

    @Bean
    CentralRepository centralRepository;

    List<HandleIcon> idolHandleIcons;

    IdolIconAdapter idolIconAdapter;

    @AfterInject
    void afterInject() {
        // Runs during onCreate through the subclass, before views exist; setView relies on this
        // list being non-null.
        idolHandleIcons = centralRepository.getIdolHandleIcons();
    }

    @AfterViews
    void init() {
        setView();
        initAdapter();
    }

    private void setView() {
        // Visibility is decided once when views bind; updateListView does not revisit it.
        if (idolHandleIcons.size() == 0) {
            placeHolderRelativelayout.setVisibility(View.VISIBLE);
        } else {
            placeHolderRelativelayout.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        // 아답터 만들기
        if (idolIconAdapter == null) {
            idolIconAdapter = new IdolIconAdapter();
        }

        if (listView.getAdapter() == null)
            listView.setAdapter(idolIconAdapter);

        // Redraws immediately so check marks reflect the current pick.
        updateListView();
    }

    public void updateListView() {
        if (idolIconAdapter != null) {
            idolIconAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches only when a current pick exists, has a profile image, and shares both name and id
     * with the row. Example: a pick with id 3 and name "A" matches a row with id 3 and name "A"
     * but not one with id 4, and a pick without a profile image never shows a check.
     */
    final boolean isSelectedHandleIcon(HandleIcon handleIcon) {
        return centralRepository.getCurrentSelectedHandleIcon() != null
                && centralRepository.getCurrentSelectedHandleIcon().getProfileImage() != null
                && centralRepository.getCurrentSelectedHandleIcon().getName().equals(handleIcon.getName())
                && centralRepository.getCurrentSelectedHandleIcon().getId() == handleIcon.getId();
    }

    class IdolIconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return idolHandleIcons.size();
        }

        @Override
        public Object getItem(int location) {
            // An out-of-range position yields null instead of an exception.
            Object object = null;
            try {
                object = idolHandleIcons.get(location);
            } catch (IndexOutOfBoundsException e) {
                // 예외처리 안합니다.
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows cannot be told apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; because views are looked up, the check mark is reset, and
            // the listener is replaced on every call, a row keeps none of its previous item's
            // state.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_idol_icon, parent, false);
            }

            OptimalResolutionImageView iconImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.iconImageView);
            TextView iconNameTextView = (TextView) convertView.findViewById(R.id.iconNameTextView);
            final TextView iconCheckTextView = (TextView) convertView.findViewById(R.id.iconCheckTextView);

            final HandleIcon item = (HandleIcon) getItem(position);

            iconImageView.display(item.getProfileImage(), 104, 104);
            iconNameTextView.setText(item.getName());

            if (isSelectedHandleIcon(item)) {
                iconCheckTextView.setVisibility(View.VISIBLE);
            } else {
                iconCheckTextView.setVisibility(View.GONE);
            }

            // The listener captures this row's item, so a tap commits exactly the icon shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centralRepository.setCurrentSelectedHandleIcon(item);

                    // getActivity is null once detached; the cast requires the host to be
                    // SettingIconActivity.
                    if(getActivity() != null) {
                        ((SettingIconActivity) getActivity()).setHandleIcon();
                    }
                }
            });

            return convertView;
        }

    }

}
