/*
 * Represents a single idol member with per-language names and descriptions, images and a birthday
 * string. It follows the group model: names and descriptions are chosen by the default locale, a
 * Parcel constructor reads fields in the order writeToParcel writes them, and equality uses only
 * id. Its content ids add a fixed offset so they fall in a different range from group content ids.
 */
package kr.cysavik.photopingscreen.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The type Idol member.
 */
@ToString
@Data
@EqualsAndHashCode(callSuper = false, of = "id")
public class IdolMember extends Idol implements Parcelable {
    /**
     * The Creator.
     */
    public static final Parcelable.Creator<IdolMember> CREATOR = new Parcelable.Creator<IdolMember>() {
        @Override
        public IdolMember createFromParcel(Parcel source) {
            // Rebuilds a member from a parcel written by writeToParcel.
            return new IdolMember(source);
        }

        @Override
        public IdolMember[] newArray(int size) {
            return new IdolMember[size];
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
    /**
     * Kept as an unparsed string and parcelled as the last field.
     */
    private String birthday;

    /**
     * Instantiates a new Idol member.
     * @param id the id
     */
    public IdolMember(long id) {
        this.id = id;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public boolean isMember() {
        return true;
    }

    @Override
    public String getName() {
        final Locale locale = Locale.getDefault();
        // Exact ko_KR selects Korean and ja_JP selects Japanese; every other default locale yields
        // the English name.
        return locale.equals(Locale.KOREA) ? nameKo : locale.equals(Locale.JAPAN) ? nameJa : nameEn;
    }

    @Override
    public String getDesc() {
        final Locale locale = Locale.getDefault();
        return locale.equals(Locale.KOREA) ? descKo : locale.equals(Locale.JAPAN) ? descJa : descEn;
    }

    /**
     * Instantiates a new Idol member.
     * @param in the in
     */
    protected IdolMember(Parcel in) {
        // Read order must match writeToParcel field for field; a field added to one side only
        // shifts every later read.
        id = in.readLong();
        nameKo = in.readString();
        nameEn = in.readString();
        nameJa = in.readString();
        descKo = in.readString();
        descEn = in.readString();
        descJa = in.readString();
        profileImage = (Resource) in.readValue(Resource.class.getClassLoader());
        coverImage = (Resource) in.readValue(Resource.class.getClassLoader());
        birthday = in.readString();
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
        dest.writeString(birthday);
    }

    @Override
    public long getContentId() {
        // Adds 100000000 to the group scheme: id 7 with display language "ko" gives
        // 7*100+2+100000000 = 100000702, while group 7 gives 702. The two ranges stay apart while
        // id*100+langCode stays below 100000000, that is for ids under 1000000.
        return getId() * 100 + getLangCode() + 100000000;
    }

    @Override
    public long getContentId(int langCode) {
        // Same scheme with the language code passed in, so id 7 and langCode 0 give 100000700.
        return getId() * 100 + langCode + 100000000;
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
        // Returns null when none of the three names contains the keyword as a case-sensitive
        // substring.
        return null;
    }
}
