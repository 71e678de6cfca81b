/*
 * Forwards to MainActivity_ with the settings mode extra, then finishes itself.
 * FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing MainActivity_, so that
 * instance comes to the front.
 */
package kr.cysavik.photopingscreen.android.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kr.cysavik.photopingscreen.android.factory.Const;

public class NotiActivity extends Activity{
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(2130903060);
	        Intent intent = new Intent(this, MainActivity_.class);
	        intent.putExtra(MainActivity_.MODE_EXTRA, Const.SETTING_MODE);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        finish();
    }
}
