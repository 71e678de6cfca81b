/*
 * Holds an icon's id, resource id, image, name and selection flag; equality and hashing use only
 * id and name.
 */
package kr.cysavik.photopingscreen.android.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The type Handle icon.
 */
@ToString
@Data
@EqualsAndHashCode(of = {"id", "name"})
public class HandleIcon {

    private long id;
    private int resourceId;
    private Resource profileImage;
    private String name;
    private boolean selected;

}
