/*
 * A phone-book contact with its Peldeno account details, reached through plain getters and
 * setters. The user and friend states are ints that count as true only when equal to the YES
 * constants. The nested comparator orders contacts by name with an ascending Chinese string
 * comparison. The segmentor splits a list into Peldeno users first and everyone else second.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.ListSortUtils;

import java.io.Serializable;
import java.util.Comparator;

public class MobileContact extends TableContent implements Serializable {
    /**
     * Fields are protected, so subclasses can read and write them without the accessors.
     */
    protected String contactPhone = "";
    protected String contactName = "";
    protected String contactPeldeno = "";

    public static final int VALUE_PELDENO_USER_NO = 0;
    public static final int VALUE_PELDENO_USER_YES = 1;
    /**
     * The initial value matches neither constant, so isPeldenoUser returns false until a value is
     * set.
     */
    protected int peldenoUser = -3210;

    public static final int VALUE_PELDENO_FRIEND_NO = 0;
    public static final int VALUE_PELDENO_FRIEND_YES = 1;
    /**
     * As with peldenoUser, the initial value makes isPeldenoFriend false until a value is set.
     */
    protected int peldenoFriend = -3210;

    protected String avatarPath = "";
    protected String userId = "";

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPeldeno() {
        return contactPeldeno;
    }

    public void setContactPeldeno(String contactPeldeno) {
        this.contactPeldeno = contactPeldeno;
    }

    /**
     * Returns the raw value, including the initial -3210, so callers can tell "never set" apart
     * from VALUE_PELDENO_USER_NO.
     */
    public int getPeldenoUser() {
        return peldenoUser;
    }

    public void setPeldenoUser(int peldenoUser) {
        this.peldenoUser = peldenoUser;
    }

    /**
     * True only for 1; both 0 and the initial -3210 give false.
     */
    public boolean isPeldenoUser() {
        return peldenoUser == VALUE_PELDENO_USER_YES;

    }

    public int getPeldenoFriend() {
        return peldenoFriend;
    }

    public void setPeldenoFriend(int peldenoFriend) {
        this.peldenoFriend = peldenoFriend;
    }

    /**
     * True only for 1; both 0 and the initial -3210 give false.
     */
    public boolean isPeldenoFriend() {
        return peldenoFriend == VALUE_PELDENO_FRIEND_YES;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static final class NickNameComparator implements
            Comparator<MobileContact> {
        @Override
        public int compare(MobileContact lhs, MobileContact rhs) {
            // Compares names only, so contacts with equal names come out as equal.
            return ListSortUtils.compareStringChineseAsc(
                    lhs.getContactName(), rhs.getContactName());
        }
    }

    /**
     * Contacts who are Peldeno users form the first segment, and all others form the second.
     */
    public static final class ContactSegmentor
            implements ListSortUtils.Segmentor<MobileContact, Boolean> {
        @Override
        public Boolean[] getSegmentKeyValues() {
            // The order of these keys sets the order of the segments: users (true) before
            // non-users (false).
            return new Boolean[] {true, false};
        }

        @Override
        public Boolean getSegmentKeyValue(MobileContact item) {
            // Autoboxed result, which always equals one of the two keys above.
            return item.isPeldenoUser();
        }
    }
}
