/*
 * Pairs an IdolMember with a selected flag and a group id, which start as false and 0.
 */
package kr.cysavik.photopingscreen.android.model;

import lombok.Data;

@Data
public class SelectMember {
    private IdolMember idolMember;
    private boolean selected;
    private long idolGroupId;
}
