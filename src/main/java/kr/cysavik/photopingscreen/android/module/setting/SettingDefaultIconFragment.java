/*
 * Shows the repository's default handle icons in a list, puts a check mark on the one matching the
 * current selection, and makes a tapped icon the current selection. The icon list is loaded in
 * afterInject, before any views exist. Once views are bound, init first makes sure a current
 * selection exists and only then attaches the adapter, so the check marks always have a selection
 * to compare against. The nested adapter reads the fragment's icon list, inflater and repository
 * directly. A tap writes the selection into the shared repository and calls back into the hosting
 * activity.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

@EFragment(R.layout.fragment_setting_default_icon)
public class SettingDefaultIconFragment extends Fragment {
    /**
     * Created lazily in initAdapter and then kept, so a later call reuses the same adapter instead
     * of building another.
     */
    DefaultIconAdapter defaultIconAdapter;
    /**
     * Filled once in afterInject; the adapter's count and rows read straight from this list, so it
     * must be set before the list view asks for its count.
     */
    List<HandleIcon> defaultHandleIcons;

    @ViewById(R.id.defaultIconListView)
    ListView listView;

    @SystemService
    LayoutInflater inflater;

    @Bean
    CentralRepository centralRepository;

    @AfterInject
    void afterInject() {
        // Runs before views are bound, so the list is ready by the time init builds the adapter.
        defaultHandleIcons = centralRepository.getDefaultHandleIcons();
    }

    @AfterViews
    void init() {
        // Must come before initAdapter, because each row's check mark compares its icon against
        // the current selection set up here.
        setCurrentSelectedHandleIcons();
        initAdapter();
    }

    void initAdapter() {
        // The null checks let init run again without replacing an adapter that is already in
        // place.
        if (defaultIconAdapter == null) defaultIconAdapter = new DefaultIconAdapter(this);
        if (listView.getAdapter() == null)
            listView.setAdapter(defaultIconAdapter);
        // Redraws the rows even when the adapter was already attached, so the check marks follow
        // the latest selection.
        updateListView();
    }

    /**
     * Public so other code can refresh the check marks after changing the selection; it does
     * nothing until initAdapter has created the adapter.
     */
    public void updateListView() {
        if (defaultIconAdapter != null) defaultIconAdapter.notifyDataSetChanged();
    }

    private void setCurrentSelectedHandleIcons() {
        // If the persisted selection gives null, the first default icon is used, so at least one
        // default icon must exist or get(0) throws.
        centralRepository.setCurrentSelectedHandleIcon(centralRepository.getSelectedHandleIcon()); // 항상 등록되어 있게
        if (centralRepository.getCurrentSelectedHandleIcon() == null)
            centralRepository.setCurrentSelectedHandleIcon(defaultHandleIcons.get(0));
        centralRepository.getCurrentSelectedHandleIcon().setSelected(true);
    }

    // A default icon is selected only when the current selection has no profile image and the names match
    final boolean isSelectedHandleIcon(HandleIcon handleIcon) {
        return centralRepository.getCurrentSelectedHandleIcon() != null
                && centralRepository.getCurrentSelectedHandleIcon().getProfileImage() == null
                && centralRepository.getCurrentSelectedHandleIcon().getName().equals(handleIcon.getName());
    }

    static class DefaultIconAdapter extends BaseAdapter {
        /**
         * Holds the fragment itself rather than copies of its fields, so list or selection changes
         * appear on the next notifyDataSetChanged.
         */
        final SettingDefaultIconFragment fragment;

        DefaultIconAdapter(SettingDefaultIconFragment frag) {
            fragment = frag;
        }

        @Override
        public int getCount() {
            return fragment.defaultHandleIcons.size();
        }

        @Override
        public Object getItem(int position) {
            // A position outside the list gives null instead of throwing.
            Object o = null;
            try {
                o = fragment.defaultHandleIcons.get(position);
            } catch (IndexOutOfBoundsException e) {

            }
            return o;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every child view below is reset on each bind, whatever icon
            // the row showed before.
            if (convertView == null) {
                convertView = fragment.inflater.inflate(R.layout.listview_setting_default_icon, parent, false);
            }

            final OptimalResolutionImageView mainImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.photoImageView);
            final TextView iconNameTextView = (TextView) convertView.findViewById(R.id.defaultIconNameTextView);
            final TextView checkTextView = (TextView) convertView.findViewById(R.id.infoTextView);

            final HandleIcon item = (HandleIcon) getItem(position);
            mainImageView.setImageResource(item.getResourceId());
            iconNameTextView.setText(item.getName());

            // Visibility is set in both branches because a recycled row may still show the check
            // mark from its previous icon.
            if (fragment.isSelectedHandleIcon(item)) {
                checkTextView.setVisibility(View.VISIBLE);
            } else {
                checkTextView.setVisibility(View.GONE);
            }

            // A fresh listener is set on each bind so that it captures this row's item, replacing
            // the one from the row's earlier use.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the repository's current selection changes here. The callback needs the
                    // host to be a SettingIconActivity, and it is skipped when the fragment has no
                    // activity.
                    fragment.centralRepository.setCurrentSelectedHandleIcon(item);
                    if (fragment.getActivity() != null) {
                        ((SettingIconActivity) fragment.getActivity()).setHandleIcon();
                    }
                }
            });

            return convertView;
        }
    }
}
