/*
 * Maps each size Type to its url, and Lombok generates the accessors for the map.
 */
package kr.cysavik.photopingscreen.android.model;

import java.io.Serializable;
import java.util.HashMap;

import lombok.Data;

/**
 * One photo with a url for each of its sizes. Serializable, so Parcel.writeValue can carry it.
 */
@Data
public class Photo implements Serializable {

    public enum Type {
        PHOTO_DATA_TYPE_ORIGINAL,
        PHOTO_DATA_TYPE_SMALL,
        PHOTO_DATA_TYPE_THUMBNAIL,
        PHOTO_DATA_TYPE_SQUARE_ORIGINAL,
        PHOTO_DATA_TYPE_SQUARE_THUMNAIL
    }

    private HashMap<Type, String> urls;

    public String getUrl(Type type) {
        // Returns null for a size the server gave no url for.
        return urls.get(type);
    }
}
