/*
 * Application startup: once injection is done, init sets up the image loader, initializes the
 * repository and internal storage, and stores the version code and display language in static
 * fields of CentralRepository. It then turns logging off.
 */
package kr.cysavik.photopingscreen.android;

import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import kr.cysavik.photopingscreen.android.io.SimpleInternalStorage;
import kr.cysavik.photopingscreen.android.util.DisplayImageOptionsBuilder;
import kr.cysavik.photopingscreen.android.util.GZLog;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

@EApplication
public class PhotopingScreenApplication extends Application {

	@Bean
	CentralRepository centralRepository;
	
	@AfterInject
	void init() {

        // Sets a 10 MB LRU memory cache, a 100 MB disc cache and three loader threads at reduced
        // priority.
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .discCacheSize(100 * 1024 * 1024)
                .defaultDisplayImageOptions(DisplayImageOptionsBuilder.getInstance().build())
                .build();
        ImageLoader.getInstance().init(config);
        
		// Must run before anything else reads the repository, since it sets the static context and
		// loads the saved JSON.
		centralRepository.init(getApplicationContext());
		SimpleInternalStorage.init(getApplicationContext());

		updateDeviceInfo();

		CentralRepository.isReal = true;
		
		if(CentralRepository.isReal){
			GZLog.bLogFlag = false;
		}
	}

	private void updateDeviceInfo() {

		try {
			// If the package lookup fails, versionCode keeps its default value of 0.
			CentralRepository.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// Only the language code of the current locale is stored.
		String lang = getResources().getConfiguration().locale.getLanguage();
		GZLog.d("lang : %s", lang);

		CentralRepository.displayLanguage = lang;

	}

}
