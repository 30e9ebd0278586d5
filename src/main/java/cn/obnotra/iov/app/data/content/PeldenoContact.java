/*
 * A contact-list entry that is either a friend or one of the user's own cars. Its display name is
 * chosen by contactType. One nested comparator sorts entries by the pinyin of that name, and the
 * segmentor groups cars before friends.
 */
package cn.obnotra.iov.app.data.content;

import android.graphics.Bitmap;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.cstonline.peldeno3.R;

import java.util.Comparator;
import java.util.List;

public class PeldenoContact {

    public static final int CONTACT_TYPE_FRIEND = 1;
    public static final int CONTACT_TYPE_MY_CAR = 2;
    /**
     * getContactListDisplayName gives "" for this type, and the segmentor's keys do not include
     * it.
     */
    public static final int CONTACT_TYPE_INDEX = 3;

    public List<CarInfo> carInfos;
    public String contactId;
    public CarInfo carInfo;

    public int contactType;
    public String plateNum;
    public String friendRemark;
    public String peldenoNum;
    public String mobileNum;
    public String nickname;
    public String avatarPath;
    public Bitmap outline;


    /**
     * Friend: remark if non-empty, otherwise nickname, which may itself be null or empty. Car:
     * nickname, then plate number, then a string resource when both are empty. Any other type
     * gives "".
     */
    public String getContactListDisplayName() {
        switch (contactType) {
            case CONTACT_TYPE_FRIEND:
                if (!MyTextUtils.isEmpty(friendRemark)) {
                    return friendRemark;
                } else {
                    return nickname;
                }
            case CONTACT_TYPE_MY_CAR:
                String name;
                if (MyTextUtils.isNotEmpty(nickname)) {
                    name = nickname;
                } else {
                    name = plateNum;
                }
                if (MyTextUtils.isNotEmpty(name)) {
                    return name;
                } else {
                    // Reads the string through the application context, so it does not depend on
                    // any screen.
                    return AppHelper.getInstance().getContext()
                            .getString(R.string.user_car_no_display_name_string);
                }
            default:
                return "";
        }
    }

    public static final class DisplayNamePinyinComparator implements Comparator<PeldenoContact> {
        @Override
        public int compare(PeldenoContact lhs, PeldenoContact rhs) {
            // Display names are recomputed on each comparison, so changes to the fields take
            // effect on the next sort.
            return PinyinCompareUtils.compare(lhs.getContactListDisplayName(),
                    rhs.getContactListDisplayName());
        }
    }

    public static final class ContactTypeSegmentor<T extends PeldenoContact>
            implements ListSortUtils.Segmentor<T, Integer> {
        @Override
        public Integer[] getSegmentKeyValues() {
            // Cars form the first segment and friends the second; entries of any other type match
            // neither key.
            return new Integer[] {CONTACT_TYPE_MY_CAR, CONTACT_TYPE_FRIEND};
        }

        @Override
        public Integer getSegmentKeyValue(T item) {
            return item.contactType;
        }
    }
}
