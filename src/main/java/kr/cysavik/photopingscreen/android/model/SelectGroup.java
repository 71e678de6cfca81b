/*
 * Pairs an IdolGroup with a selected flag that starts false; @Data generates the accessors.
 */
package kr.cysavik.photopingscreen.android.model;

import lombok.Data;

@Data
public class SelectGroup {
    private IdolGroup idolGroup;
    private boolean selected;
}
