/*
 * A plain name and url pair, whose getters, setters, equals and hashCode come from Lombok @Data.
 */
package kr.cysavik.photopingscreen.android.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A file on the server: url is where it is fetched from, name the file it is kept under.
 * Serializable, so Parcel.writeValue can carry it inside IdolGroup and IdolMember.
 */
@Data
public class Resource implements Serializable {

    private String name;
    private String url;

}
