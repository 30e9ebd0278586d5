/*
 * Matches a circle against a keyword, either by its group name or by passing the circle's members
 * and cars to the friend and car constants. A member or car hit is recorded on the circle itself
 * in matchedSubObject, and SearchContactsUtils.searchItem copies it into the ContactForSearch it
 * builds. Every constant sorts by group name.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

import java.util.ArrayList;

/**
 * 1.先按好友和车辆维度搜索（参考搜索好友、车辆的规则）
 * 2.把未匹配的圈子再按名称搜索一次
 */
public enum SearchContactsTypeCircle implements SearchContactsType<CircleInfoForSearch> {

    NAME,
    PERSON_REMARK,
    PERSON_NICKNAME_WITHOUT_REMARK,
    PERSON_NICKNAME_WITH_REMARK,
    CAR_NICKNAME,
    CAR_PLATE_WITHOUT_NICKNAME,
    CAR_PLATE_WITH_NICKNAME;

    @Override
    public boolean isFind(CircleInfoForSearch data, String keyword) {
        boolean isFind = false;
        if (data == null
                || !MyTextUtils.isNotBlank(keyword)) {
            return false;
        }
        // Each constant other than NAME maps one to one onto a SearchContactsTypeFriend or
        // SearchContactsTypeCar constant. Member and car hits therefore follow the same remark and
        // nickname splits as plain friend and car searches.
        switch (this) {
            case NAME:
                if (data.groupName != null &&
                        StringSearchUtils.matchByContain(data.groupName, keyword, true)) {
                    isFind = true;
                }
                break;

            case PERSON_REMARK:
                isFind = findInSubObjects(data, data.users, keyword,
                        SearchContactsTypeFriend.REMARK);
                break;

            case PERSON_NICKNAME_WITHOUT_REMARK:
                isFind = findInSubObjects(data, data.users, keyword,
                        SearchContactsTypeFriend.NICKNAME_WITHOUT_REMARK);
                break;

            case PERSON_NICKNAME_WITH_REMARK:
                isFind = findInSubObjects(data, data.users, keyword,
                        SearchContactsTypeFriend.NICKNAME_WITH_REMARK);
                break;

            case CAR_NICKNAME:
                isFind = findInSubObjects(data, data.cars, keyword,
                        SearchContactsTypeCar.NICKNAME);
                break;

            case CAR_PLATE_WITHOUT_NICKNAME:
                isFind = findInSubObjects(data, data.cars, keyword,
                        SearchContactsTypeCar.PLATE_WITHOUT_NICKNAME);
                break;

            case CAR_PLATE_WITH_NICKNAME:
                isFind = findInSubObjects(data, data.cars, keyword,
                        SearchContactsTypeCar.PLATE_WITH_NICKNAME);
                break;

            default:
                break;
        }
        return isFind;
    }

    /**
     * Stops at the first non-null element that matches, writes it into the circle's
     * matchedSubObject and returns true; the field is written only on a match. The list is raw, so
     * its elements must be of the type the sub-type constant expects, or that constant's isFind
     * throws ClassCastException.
     */
    private boolean findInSubObjects(CircleInfoForSearch circleForSearch, ArrayList list,
                                     String keyword, SearchContactsType SubTypeObject) {
        Object matchedSubObject = null;
        // The do-while(false) lets a null list skip the scan with break and fall through to the
        // shared false return.
        do {
            if (list == null) {
                break;
            }
            for (Object subObject : list) {
                if (subObject != null &&
                        SubTypeObject.isFind(subObject, keyword)) {
                    matchedSubObject = subObject;
                    break;
                }
            }
        } while (false);

        if (matchedSubObject != null) {
            circleForSearch.matchedSubObject = matchedSubObject;
            return true;
        }
        return false;
    }

    /**
     * Every constant uses the same key, so circles found through a member or car are still ordered
     * by group name.
     */
    @Override
    public String getSortKey(CircleInfoForSearch data) {
        String sortKey = "";
        if (data != null) {
            sortKey = data.groupName;
        }
        return sortKey != null ? sortKey : "";
    }
}
