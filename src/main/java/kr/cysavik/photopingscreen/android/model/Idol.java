package kr.cysavik.photopingscreen.android.model;

import android.os.Parcelable;

import kr.cysavik.photopingscreen.android.CentralRepository;

/**
 * The type Idol.
 */
public abstract class Idol implements Parcelable {

    /**
     * Is group boolean.
     * @return the boolean
     */
    public abstract boolean isGroup();

    /**
     * Is member boolean.
     * @return the boolean
     */
    public abstract boolean isMember();

    /**
     * Gets id.
     * @return the id
     */
    public abstract long getId();

    /**
     * Gets name.
     * @return the name
     */
    public abstract String getName();

    /**
     * Gets desc.
     * @return the desc
     */
    public abstract String getDesc();

    /**
     * Gets lang code.
     * @return the lang code
     */
    protected int getLangCode() {
        return CentralRepository.displayLanguage.equals("ja") ? 1 : CentralRepository.displayLanguage.equals("ko") ? 2 : 0;
    }

    /**
     * Gets content id.
     * @return the content id
     */
    public abstract long getContentId();

    /**
     * Gets content id.
     * @param langCode the lang code
     * @return the content id
     */
    public abstract long getContentId(int langCode);

    /**
     * Gets profile image.
     * @return the profile image
     */
    public abstract Resource getProfileImage();

    /**
     * Gets cover image.
     * @return the cover image
     */
    public abstract Resource getCoverImage();

    /**
     * Gets idol.
     * @param keyword the keyword
     * @return the idol
     */
    public abstract Idol getIdol(String keyword);
}
