package kr.cysavik.photopingscreen.android.model;

/**
 * The enum Clock position.
 */
public enum ClockPosition {

    /**
     * Left clock position.
     */
    LEFT,
    /**
     * Center clock position.
     */
    CENTER,
    /**
     * Right clock position.
     */
    RIGHT
}
