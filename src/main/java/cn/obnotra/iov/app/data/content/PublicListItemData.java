/*
 * Wraps either a PublicInfo or a MerchantInfo as one list row, tagged by dataType. One list can
 * then show both kinds through the same logo and name getters, and sort them by display name with
 * the pinyin comparator.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

public class PublicListItemData {

    public static final int DATA_TYPE_PUBLIC =      1;
    public static final int DATA_TYPE_MERCHANT =    2;

    public final int dataType;
    public boolean isStarred;

    private final Object mData;

    public PublicListItemData(int dataType, Object data) {
        this.dataType = dataType;
        this.mData = data;
    }

    public Object getData() {
        return mData;
    }

    /**
     * The cast throws ClassCastException if the wrapped object is not a MerchantInfo, so callers
     * check dataType first; getDataAsPublic has the same rule.
     */
    public MerchantInfo getDataAsMerchant() {
        return (MerchantInfo) mData;
    }

    public PublicInfo getDataAsPublic() {
        return (PublicInfo) mData;
    }

    public String getDisplayPic() {
        if (mData == null) {
            return "";
        }
        // Null data or an unknown dataType yields "", so the view never gets a missing logo value
        // from this method.
        switch (dataType) {
            case DATA_TYPE_PUBLIC:
                return getDataAsPublic().merchantLogo;
            case DATA_TYPE_MERCHANT:
                return getDataAsMerchant().merchantLogo;
            default:
                return "";
        }
    }

    public String getDisplayName() {
        if (mData == null) {
            return "";
        }
        switch (dataType) {
            case DATA_TYPE_PUBLIC:
                return getDataAsPublic().publicName;
            case DATA_TYPE_MERCHANT:
                return getDataAsMerchant().merchantName;
            default:
                return "";
        }
    }

    /**
     * Orders rows by getDisplayName through PinyinCompareUtils; rows with null data compare as "".
     */
    public static final class DisplayNamePinyinComparator implements Comparator<PublicListItemData> {
        @Override
        public int compare(PublicListItemData lhs, PublicListItemData rhs) {
            return PinyinCompareUtils.compare(lhs.getDisplayName(), rhs.getDisplayName());
        }
    }

}
