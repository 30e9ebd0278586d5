/*
 * Wraps one search hit: the search type constant that matched, the matched data item and, for
 * circle hits, the member or car behind the match. Callers test the kind with an isTypeX method
 * before using the matching getTypeX and getDataAsX casts. getSortKey asks the type constant for
 * the key, and PinyinComparator orders hits by that key through PinyinCompareUtils.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

public class ContactForSearch {

    private final SearchContactsType mSearchContactsType;
    private final Object mData;
    /**
     * SearchContactsUtils fills this from CircleInfoForSearch.matchedSubObject for circle hits and
     * passes null for every other kind of hit, so the getMatchedSubObjectAs casts return null
     * there.
     */
    private Object mMatchedSubObject;

    public ContactForSearch(SearchContactsType searchContactsType,
                            Object data, Object matchedSubObject) {
        this.mSearchContactsType = searchContactsType;
        this.mData = data;
        this.mMatchedSubObject = matchedSubObject;
    }

    public boolean isTypePublicAccount() {
        return (mSearchContactsType instanceof SearchContactsTypePublicAccount);
    }

    /**
     * Plain cast that throws ClassCastException unless isTypePublicAccount is true. The same holds
     * for each getTypeX and getDataAsX pair below.
     */
    public SearchContactsTypePublicAccount getTypePublicAccount() {
        return (SearchContactsTypePublicAccount) mSearchContactsType;
    }

    public PublicInfo getDataAsPublicAccount() {
        return (PublicInfo) mData;
    }

    /**
     * The type constant decides which field of the data item is the key. A null key becomes an
     * empty string, so the comparator never receives null.
     */
    public String getSortKey() {
        String sortKey = mSearchContactsType.getSortKey(mData);
        return sortKey != null ? sortKey : "";
    }

    public boolean isTypeCar() {
        return (mSearchContactsType instanceof SearchContactsTypeCar);
    }

    public SearchContactsTypeCar getTypeCar() {
        return (SearchContactsTypeCar) mSearchContactsType;
    }

    public CarInfo getDataAsCar() {
        return (CarInfo) mData;
    }

    public boolean isTypeFriend() {
        return (mSearchContactsType instanceof SearchContactsTypeFriend);
    }

    public SearchContactsTypeFriend getTypeFriend() {
        return (SearchContactsTypeFriend) mSearchContactsType;
    }

    public UserInfo getDataAsFriend() {
        return (UserInfo) mData;
    }

    public boolean isTypeCircle() {
        return (mSearchContactsType instanceof SearchContactsTypeCircle);
    }

    public SearchContactsTypeCircle getTypeCircle() {
        return (SearchContactsTypeCircle) mSearchContactsType;
    }

    public CircleInfoForSearch getDataAsCircle() {
        return (CircleInfoForSearch) mData;
    }

    /**
     * Casts the data item to String, so it works only on hits whose data is a String and throws
     * ClassCastException otherwise.
     */
    public String getIndexString() {
        return (String) mData;
    }

    public CarInfo getMatchedSubObjectAsCar() {
        return (CarInfo) mMatchedSubObject;
    }

    public UserInfo getMatchedSubObjectAsUser() {
        return (UserInfo) mMatchedSubObject;
    }

    /**
     * Holds no state, so one shared instance can serve every sort, as SearchContactsUtils uses it.
     */
    public static final class PinyinComparator implements Comparator<ContactForSearch> {

        @Override
        public int compare(ContactForSearch o1, ContactForSearch o2) {
            return PinyinCompareUtils.compare(o1.getSortKey(), o2.getSortKey());
        }
    }
}
