/*
 * Reads the font file names from the asset folder named by Const.ASSETS_FONT once the views are
 * bound and feeds them to an anonymous adapter on listView. Each row loads its typeface from
 * Const.RELATIVE_FONT_PATH followed by the file name. A tap saves that file name in the repository
 * and closes the screen.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.factory.Const;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

/**
 * Clock font screen: the fonts in assets/font, each name shown in its own face. A tap stores that
 * font for the clock and closes the screen.
 */
@EActivity(R.layout.activity_setting_clock_style)
public class SettingClockStyleActivity extends Activity {

    @ViewById
    ListView listView;

    @SystemService
    LayoutInflater inflater;

    @Bean
    CentralRepository centralRepository;

    /**
     * Bare file names as the asset listing returns them; the same string is shown, joined to the
     * font path and stored on tap. It stays null until init runs.
     */
    String[] fontFullNames;

    @AfterViews
    void init() {
        try {
            fontFullNames = getAssets().list(Const.ASSETS_FONT);
        } catch (IOException e) {
            // A failed listing becomes an empty array, so the screen shows no rows instead of
            // crashing.
            fontFullNames = new String[0];
        }

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return fontFullNames.length;
            }

            @Override
            public Object getItem(int position) {
                return fontFullNames[position];
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                TextView fontTextView = (TextView) convertView;
                fontTextView.setText(fontFullNames[position]);
                // The typeface is loaded again each time a row is bound, scrolling included;
                // RELATIVE_FONT_PATH must end where the file name can be appended directly, and an
                // asset that does not exist makes createFromAsset throw.
                fontTextView.setTypeface(Typeface.createFromAsset(getAssets(), Const.RELATIVE_FONT_PATH + fontFullNames[position]));
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the bare file name, not the full asset path, and finish
                // follows at once, so there is no confirmation step.
                centralRepository.setFontFullName(fontFullNames[position]);
                finish();
            }
        });
    }
}
