/*
 * Holds the app-wide constants: server and store addresses, package names, mode and gender codes,
 * ad and analytics keys, request codes, font paths and file naming patterns.
 */
package kr.cysavik.photopingscreen.android.factory;

public interface Const {

    /**
     * Fields in an interface are implicitly public, static and final, so this is a constant like
     * the rest.
     */
    public String HANDLE_ICON = "handleicon.jpg";

    /**
     * API Url
     */
    public static final String API_URL = "http://www.api-server.example/girlidol";


    /**
     * Market scheme uri
     */
    public static final String MARKET_URI_BOY = "market://details?id=kr.cysavik.photoping.boyidol.android";
    public static final String MARKET_URI_GIRL = "market://details?id=kr.cysavik.photoping.girlidol.android";

    public static final String PHOTOPING_PACKAGE_NAME_BOY = "kr.cysavik.photoping.boyidol.android";
    public static final String PHOTOPING_PACKAGE_NAME_GIRL = "kr.cysavik.photoping.girlidol.android";

    public static final int APP_MODE = 0;
    public static final int SELECT_MODE = 0;
    public static final int SETTING_MODE = 1;


    public static final int GROUP_ID = 1;


    // Idol Default Gender
    public static final int APP_GENDER = 1;
    /**
     * APP_GENDER takes one of these two codes; its value of 1 selects APP_GIRL.
     */
    public static final int APP_BOY = 0;
    public static final int APP_GIRL = 1;

    /**
     * Flurry Key
     */
    public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    /**
     * Admob Key
     */
    public static final String ADMOB_KEY = "ca-app-pub-0000000000000000/0000000000";

    public static final String ADMOB_TEST_DEVICE_ID = "251BE7C66A4212036787740C0C1A5F60";


    public static final String FOLDER_NAME = "PHOTOPING-SCREEN-GIRL";

    // Camera & Album
    public static final int REQUEST_PHOTO_FROM_ALBUM = 1002;
    public static final int REQUEST_PHOTO_CROP = 1003;


    /**
     * Takes two integers through String.format; for example, 3 and 7 give
     * pre_save_file_name_3_7.jpg.
     */
    public static final String PRE_SAVE_FILE_NAME = "pre_save_file_name_%d_%d.jpg";

    /**
     * the count of request member item
     */
    public static final int REQUEST_ITEM_COUNT = 30;


    /**
     * The trailing slash lets a file name be appended directly, so font/ plus a.ttf gives
     * font/a.ttf, while ASSETS_FONT names the folder itself.
     */
    public static final String RELATIVE_FONT_PATH = "font/";
    public static final String ASSETS_FONT = "font";

    public static final int PRE_DOWNLOAD_COUNT = 1;

    public static final int REQUEST_LOCKSCREEN_MENU = 1004;

    public static final int REQUEST_SELECT_DETAIL = 1001;

    public static final int APP_GROUP_MODE = 0;
    public static final int APP_MEMBER_MODE = 1;

    public static final int REQUEST_AD = 1005;

    public static final int IDOL_ICON_TYPE = 1;
    public static final int DEFAULT_ICON_TYPE = 0;

}
