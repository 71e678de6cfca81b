/*
 * Lombok @Data generates the getter, setter, equals and hashCode for photo.
 */
package kr.cysavik.photopingscreen.android.model;

import lombok.Data;

/**
 * One lock screen entry of the server's list.
 */
@Data
public class Item {

    private Photo photo;

}
