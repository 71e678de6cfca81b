/*
 * Represents an idol group with Korean, English and Japanese names and descriptions, images,
 * comma-separated member id lists and optional member objects. Name and description getters pick a
 * language from the default locale, while content ids pick it from the app's display language
 * setting. Parcelling writes fields in a fixed order that the Parcel constructor reads back in the
 * same order, so both must change together. Equality and hashing use only id.
 */
package kr.cysavik.photopingscreen.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.springframework.core.io.FileSystemResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The type Idol group.
 */
@ToString
@Data
@EqualsAndHashCode(callSuper = false, of = "id")
public class IdolGroup extends Idol implements Parcelable {
    /**
     * The Creator.
     */
    public static final Parcelable.Creator<IdolGroup> CREATOR = new Parcelable.Creator<IdolGroup>() {
        @Override
        public IdolGroup createFromParcel(Parcel source) {
            // Android calls this to rebuild a group from a parcel written by writeToParcel.
            return new IdolGroup(source);
        }

        @Override
        public IdolGroup[] newArray(int size) {
            return new IdolGroup[size];
        }
    };
    private long id;
    private String nameKo;
    private String nameEn;
    private String nameJa;
    private String descKo;
    private String descEn;
    private String descJa;
    private Resource profileImage;
    private Resource coverImage;
    private Resource listImage;
    /**
     * Comma-separated member ids such as "3,5,9"; isSolo reads activeMemberIds and isMember(long)
     * reads allMemberIds.
     */
    private String activeMemberIds;
    private String allMemberIds;
    private String detail;
    private Photo userCoverPhoto;
    /**
     * likeCount and voteStatus are not written to the parcel, so a group rebuilt from a parcel has
     * 0 and null here.
     */
    private int likeCount;
    private String voteStatus;
    private List<IdolMember> members;

    /**
     * Instantiates a new Idol group.
     */
    public IdolGroup() {
    }

    /**
     * Instantiates a new Idol group.
     * @param id the id
     */
    public IdolGroup(long id) {
        this.id = id;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public boolean isMember() {
        return false;
    }

    @Override
    public String getName() {
        final Locale locale = Locale.getDefault();
        // Only an exact ko_KR or ja_JP default matches; a default of plain "ko" with no country
        // falls through to the English name.
        return locale.equals(Locale.KOREA) ? nameKo : locale.equals(Locale.JAPAN) ? nameJa : nameEn;
    }

    @Override
    public String getDesc() {
        final Locale locale = Locale.getDefault();
        return locale.equals(Locale.KOREA) ? descKo : locale.equals(Locale.JAPAN) ? descJa : descEn;
    }

    /**
     * Is solo boolean.
     * @return the boolean
     */
    public boolean isSolo() {
        // A null list counts as solo; otherwise "12" splits to one entry and gives true, while
        // "12,13" gives two and false. An empty string also splits to one element.
        return activeMemberIds == null || activeMemberIds.split(",").length == 1;
    }

    /**
     * Instantiates a new Idol group.
     * @param in the in
     */
    protected IdolGroup(Parcel in) {
        id = in.readLong();
        nameKo = in.readString();
        nameEn = in.readString();
        nameJa = in.readString();
        descKo = in.readString();
        descEn = in.readString();
        descJa = in.readString();
        profileImage = (Resource) in.readValue(Resource.class.getClassLoader());
        coverImage = (Resource) in.readValue(Resource.class.getClassLoader());
        listImage = (Resource) in.readValue(Resource.class.getClassLoader());
        activeMemberIds = in.readString();
        allMemberIds = in.readString();
        detail = in.readString();
        // A flag byte precedes the list so that a null list stays null instead of coming back as
        // an empty list.
        if (in.readByte() == 0x01) {
            members = new ArrayList<IdolMember>();
            in.readList(members, IdolMember.class.getClassLoader());
        } else {
            members = null;
        }
        // Read last because writeToParcel writes userCoverPhoto after the member list.
        userCoverPhoto = (Photo) in.readValue(Photo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nameKo);
        dest.writeString(nameEn);
        dest.writeString(nameJa);
        dest.writeString(descKo);
        dest.writeString(descEn);
        dest.writeString(descJa);
        dest.writeValue(profileImage);
        dest.writeValue(coverImage);
        dest.writeValue(listImage);
        dest.writeString(activeMemberIds);
        dest.writeString(allMemberIds);
        dest.writeString(detail);
        if (members == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(members);
        }
        dest.writeValue(userCoverPhoto);
    }

    @Override
    public long getContentId() {
        // Packs id and language into one number: id 42 with display language "ja" gives 42*100+1 =
        // 4201, "ko" gives 4202, and any other gives 4200.
        return getId() * 100 + getLangCode();
    }

    @Override
    public long getContentId(int langCode) {
        return getId() * 100 + langCode;
    }

    /**
     * Gets idol.
     * @param keyword the keyword
     * @return the idol
     */
    @Override
    public Idol getIdol(String keyword) {
        // A name the server left out is null and does not match.
        if ((nameKo != null && nameKo.contains(keyword)) || (nameEn != null && nameEn.contains(keyword))
                || (nameJa != null && nameJa.contains(keyword)))
            return this;
        // Reached when no name contains the keyword; contains is case-sensitive, so "ro" matches
        // "Aurora" but "AU" does not.
        return null;
    }

    /**
     * Is member boolean.
     * @param memberId the member id
     * @return the boolean
     */
    public boolean isMember(long memberId) {
        boolean isMember = false;
        // Requires allMemberIds to be non-null and to hold only plain numbers; a space as in "1,
        // 2" makes Long.parseLong throw NumberFormatException.
        String memberIdArray[] = allMemberIds.split(",");
        for (String memberIdString : memberIdArray) {
            if (Long.parseLong(memberIdString) == memberId) {
                isMember = true;
                // Stops at the first match; for ids "4,7,9" and memberId 7 the loop returns true
                // after two checks.
                break;
            }
        }
        return isMember;
    }

    /**
     * Favorites object.
     */
    @Data
    public static class Favorites {
        private String groupids;
        private String memberids;
        private String birthdayids;
    }

    /**
     * Post vote object.
     */
    @Data
    public static class PostVote {
        private String name;
        private String desc;
        /**
         * A file on disk wrapped as a Spring resource, sent together with a name and description.
         */
        private FileSystemResource photo;
    }
}
