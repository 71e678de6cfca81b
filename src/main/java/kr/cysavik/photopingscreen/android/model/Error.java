/*
 * Carries an error message and numeric code, with Lombok-generated accessors and equality.
 */
package kr.cysavik.photopingscreen.android.model;

import lombok.Data;

/**
 * The type Error.
 */
@Data
public class Error {

    private String message;
    private int code;

}
