/*
 * Tests a car against a keyword in one of three ways and names the field to sort it by for that
 * way. Which of the two plate ways applies depends on whether the car has a nickname.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

/**
 * 车辆查找。
 * 上层会按 {@link #NICKNAME}，{@link #PLATE_WITHOUT_NICKNAME}，
 * {@link #PLATE_WITH_NICKNAME} 顺序来查找数据。
 */
public enum SearchContactsTypeCar implements SearchContactsType<CarInfo> {

    NICKNAME, PLATE_WITHOUT_NICKNAME, PLATE_WITH_NICKNAME;

    @Override
    public boolean isFind(CarInfo data, String keyword) {
        // A null car never matches, and neither does a keyword that MyTextUtils.isNotBlank
        // rejects, whatever the constant.
        if (data == null
                || !MyTextUtils.isNotBlank(keyword)) {
            return false;
        }
        switch (this) {
            case NICKNAME:
                return (data.nickname != null
                        && StringSearchUtils.matchByContain(data.nickname, keyword, true));
            // Both plate constants use the same plate test and differ only in the nickname guard:
            // one needs isEmpty and the other isNotEmpty. A car whose plate matches is therefore
            // claimed by one of them according to its nickname.
            case PLATE_WITHOUT_NICKNAME:
                return (data.plateNum != null
                        && StringSearchUtils.matchByContain(data.plateNum, keyword, true)
                        && MyTextUtils.isEmpty(data.nickname));
            case PLATE_WITH_NICKNAME:
                return (data.plateNum != null
                        && StringSearchUtils.matchByContain(data.plateNum, keyword, true)
                        && MyTextUtils.isNotEmpty(data.nickname));
            default:
                return false;
        }
    }

    /**
     * Cars found by plate that carry a nickname are still sorted by nickname; only
     * PLATE_WITHOUT_NICKNAME sorts by plate. A null field gives an empty string.
     */
    @Override
    public String getSortKey(CarInfo data) {
        String sortKey = "";
        if (data != null) {
            switch (this) {
                case NICKNAME:
                    sortKey = data.nickname;
                    break;
                case PLATE_WITHOUT_NICKNAME:
                    sortKey = data.plateNum;
                    break;
                case PLATE_WITH_NICKNAME:
                    sortKey = data.nickname;
                    break;
                default:
                    // do nothing
                    break;
            }
        }
        return sortKey != null ? sortKey : "";
    }
}
