/*
 * Holds the fields of one response: version strings, a thumbnail URL, lists of members, groups and
 * items, a single item, a next-request key and an error. Lombok @Data generates the getters,
 * setters, equals, hashCode and toString.
 */
package kr.cysavik.photopingscreen.android.model;

import java.util.List;

import lombok.Data;

@Data
public class Response {
    private String idolMemberVer;
    private String idolGroupRankVer;
    private String idolGroupVer;
    private String itemHotVer;
    private String thumbnailUrl;
    private String searchInfoVer;
    private List<IdolMember> idolMembers;
    private List<IdolGroup> idolGroups;
    private List<Item> items;
    private Item item;
    private String nextRequestKey;
    private Error error;
    /**
     * This is a primitive int, so it reads 0 when never set, while the object fields stay null.
     */
    private int adExposureRate;
}
