/*
 * Shows the tutorial once: init clears the repository's show-tutorial flag, so MainActivity's
 * showTutorial check stops opening it, and a tap on the tutorial image closes the screen.
 */
package kr.cysavik.photopingscreen.android.module.main;

import android.app.Activity;

import kr.cysavik.photopingscreen.android.CentralRepository;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(2130903051)
public class TutorialActivity extends Activity{

	@Bean
	CentralRepository centralRepository;
	
	@AfterViews
	void init() {
		if(centralRepository != null) {
			centralRepository.setShowTutorial(false);
		}
	}
	
	@Click
	void tutorialImageView() {
		finish();
	}
}
