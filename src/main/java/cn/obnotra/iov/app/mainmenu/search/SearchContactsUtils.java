/*
 * Runs staged keyword searches over contact lists. In each stage, searchItem applies one type
 * constant: matches are wrapped and appended to the current block, and the rest go to a scratch
 * list that swapSrcAndRest then copies back into the source. Each source entry is therefore
 * claimed by at most one stage, the first that matches it. Each block is sorted by pinyin before
 * it is appended, so stage order decides an entry's block and sort key, while its place inside the
 * block comes from the sort. The caller's source lists are rewritten in place, and circles get
 * matchedSubObject set.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.ListSortUtils;

import java.util.ArrayList;

public final class SearchContactsUtils {
    /**
     * PinyinComparator has no fields, so every sort here shares this one instance.
     */
    private static final ContactForSearch.PinyinComparator sPinyinComparator =
            new ContactForSearch.PinyinComparator();

    /**
     * userData receives the input user list as is, or a new empty list when the input has none.
     * Circles and public accounts are searched, and their fields stay null when the input list is
     * null or nothing matched; SearchContactsResult treats null the same as empty.
     */
    public static SearchContactsResult searchContacts(
            String keyword, ContactsDataForSearch dataForSearch) {
        SearchContactsResult result = new SearchContactsResult();

        result.userData = new ArrayList<>();
        if (dataForSearch.userData != null && dataForSearch.userData.size() > 0) {
            result.userData = dataForSearch.userData;
        }

        ArrayList<ContactForSearch> searchResultCircleData = null;
        ArrayList<ContactForSearch> searchResultPublicData = null;
        if (dataForSearch.circles != null) {
            searchResultCircleData = searchCirclesData(keyword, dataForSearch.circles);
            if (searchResultCircleData != null && searchResultCircleData.size() > 0) {
                result.circleData = searchResultCircleData;
            }
        }
        if (dataForSearch.publicAccount != null){
            searchResultPublicData = searchPublicAccountData(keyword, dataForSearch.publicAccount);
            if (searchResultPublicData != null && searchResultPublicData.size() > 0) {
                result.publicAccountData = searchResultPublicData;
            }
        }
        return result;
    }

    /**
     * NAME and NUMBER hits form one block, sorted together by name. No swap follows the last
     * stage, so on return carsSource holds the accounts that NAME did not match, including any
     * that NUMBER matched.
     */
    public static ArrayList<ContactForSearch> searchPublicAccountData(
            String keyword, ArrayList<PublicInfo> carsSource) {
        ArrayList<ContactForSearch> resultContacts = new ArrayList<>();

        ArrayList<PublicInfo> srcRest = new ArrayList<>();
        ArrayList<ContactForSearch> findResult = null;

        findResult = new ArrayList<>();
        searchItem(keyword, carsSource, srcRest, findResult,
                SearchContactsTypePublicAccount.NAME);
        swapSrcAndRest(carsSource, srcRest);

        searchItem(keyword, carsSource, srcRest, findResult,
                SearchContactsTypePublicAccount.NUMBER);

        ListSortUtils.sort(findResult, sPinyinComparator);
        resultContacts.addAll(findResult);

        return resultContacts;
    }

    /**
     * Produces two blocks: nickname hits plus plate hits of cars without a nickname, then plate
     * hits of cars with a nickname. With keyword 12, if matchByContain finds it in x12, A123 and
     * B120, then a car nicknamed x12 and a car with no nickname and plate A123 fill the first
     * block. A car nicknamed y with plate B120 fills the second block.
     */
    public static ArrayList<ContactForSearch> searchCarsData(
            String keyword, ArrayList<CarInfo> carsSource) {
        ArrayList<ContactForSearch> resultContacts = new ArrayList<>();

        ArrayList<CarInfo> srcRest = new ArrayList<>();
        ArrayList<ContactForSearch> findResult = null;

        findResult = new ArrayList<>();
        searchItem(keyword, carsSource, srcRest, findResult,
                SearchContactsTypeCar.NICKNAME);
        swapSrcAndRest(carsSource, srcRest);

        searchItem(keyword, carsSource, srcRest, findResult,
                SearchContactsTypeCar.PLATE_WITHOUT_NICKNAME);
        ListSortUtils.sort(findResult, sPinyinComparator);
        resultContacts.addAll(findResult);

        // A fresh list starts the second block; reusing the old one would sort and add the first
        // block's hits a second time.
        findResult = new ArrayList<>();
        swapSrcAndRest(carsSource, srcRest);

        searchItem(keyword, carsSource, srcRest, findResult,
                SearchContactsTypeCar.PLATE_WITH_NICKNAME);
        ListSortUtils.sort(findResult, sPinyinComparator);
        resultContacts.addAll(findResult);

        return resultContacts;
    }

    /**
     * Two blocks: remark hits together with nickname hits of users without a remark, then
     * nickname, peldeno and mobile hits of the remaining users.
     */
    public static ArrayList<ContactForSearch> searchFriendsData2(
            String keyword, ArrayList<UserInfo> friendsSource) {

        ArrayList<ContactForSearch> resultContacts = new ArrayList<>();

        ArrayList<UserInfo> srcRest = new ArrayList<>();
        ArrayList<ContactForSearch> findResult = null;

        findResult = new ArrayList<>();
        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.REMARK);
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.NICKNAME_WITHOUT_REMARK);
        ListSortUtils.sort(findResult, sPinyinComparator);
        resultContacts.addAll(findResult);

        findResult = new ArrayList<>();
        // In this second block, each stage keys a user by remark when there is one and by nickname
        // otherwise. The order of the three WITH_REMARK stages and the two WITHOUT_REMARK stages
        // therefore only decides which type constant is stored, not where the user lands.
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.NICKNAME_WITH_REMARK);
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.PELDENO_WITH_REMARK);
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.MOBILE_WITH_REMARK);
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.PELDENO_WITHOUT_REMARK);
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.MOBILE_WITHOUT_REMARK);
        ListSortUtils.sort(findResult, sPinyinComparator);
        resultContacts.addAll(findResult);

        return resultContacts;
    }

    /**
     * Four blocks in this order: mobile, peldeno, remark, nickname. A user whose mobile and remark
     * both match appears only in the mobile block.
     */
    public static ArrayList<ContactForSearch> searchFriendsData(
            String keyword, ArrayList<UserInfo> friendsSource) {

        ArrayList<ContactForSearch> resultContacts = new ArrayList<>();

        ArrayList<UserInfo> srcRest = new ArrayList<>();
        ArrayList<ContactForSearch> findResult = null;

        findResult = new ArrayList<>();
        searchItem(keyword, friendsSource, srcRest, findResult, SearchContactsTypeFriend.MOBILE_WITH_REMARK);
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.MOBILE_WITHOUT_REMARK);
        ListSortUtils.sort(findResult, sPinyinComparator);
        resultContacts.addAll(findResult);

        // Each new block starts with a fresh list and a swap, so its stages see only the users
        // that earlier blocks left unmatched.
        findResult = new ArrayList<>();
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.PELDENO_WITH_REMARK);
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.PELDENO_WITHOUT_REMARK);
        ListSortUtils.sort(findResult, sPinyinComparator);
        resultContacts.addAll(findResult);

        // The remark stage runs before the nickname stages, so a user whose remark and nickname
        // both match lands in the remark block. A user with a remark whose nickname alone matches
        // falls to NICKNAME_WITH_REMARK and is still sorted under the remark.
        findResult = new ArrayList<>();
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.REMARK);
        ListSortUtils.sort(findResult, sPinyinComparator);
        resultContacts.addAll(findResult);

        findResult = new ArrayList<>();
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.NICKNAME_WITH_REMARK);
        swapSrcAndRest(friendsSource, srcRest);

        searchItem(keyword, friendsSource, srcRest, findResult,
                SearchContactsTypeFriend.NICKNAME_WITHOUT_REMARK);
        ListSortUtils.sort(findResult, sPinyinComparator);
        resultContacts.addAll(findResult);

        return resultContacts;
    }

    /**
     * The member and car stages run before NAME, yet the NAME block comes first in the output. A
     * circle whose name and a member both match is therefore claimed by the member stage and shown
     * in the second block, with that member kept as its matched sub-object.
     */
    public static ArrayList<ContactForSearch> searchCirclesData(
            String keyword, ArrayList<CircleInfoForSearch> circleSource) {
        ArrayList<ContactForSearch> resultContacts = new ArrayList<>();

        ArrayList<CircleInfoForSearch> srcRest = new ArrayList<>();
        ArrayList<ContactForSearch> findResult = null;

        findResult = new ArrayList<>();
        searchItem(keyword, circleSource, srcRest, findResult, SearchContactsTypeCircle.PERSON_REMARK);
        swapSrcAndRest(circleSource, srcRest);

        searchItem(keyword, circleSource, srcRest, findResult,
                SearchContactsTypeCircle.PERSON_NICKNAME_WITHOUT_REMARK);
        swapSrcAndRest(circleSource, srcRest);

        searchItem(keyword, circleSource, srcRest, findResult, SearchContactsTypeCircle.PERSON_NICKNAME_WITH_REMARK);
        swapSrcAndRest(circleSource, srcRest);

        searchItem(keyword, circleSource, srcRest, findResult, SearchContactsTypeCircle.CAR_NICKNAME);
        swapSrcAndRest(circleSource, srcRest);

        searchItem(keyword, circleSource, srcRest, findResult, SearchContactsTypeCircle.CAR_PLATE_WITHOUT_NICKNAME);
        swapSrcAndRest(circleSource, srcRest);

        searchItem(keyword, circleSource, srcRest, findResult, SearchContactsTypeCircle.CAR_PLATE_WITH_NICKNAME);

        // All six member and car stages form one block, sorted by group name whichever stage
        // matched.
        ListSortUtils.sort(findResult, sPinyinComparator);
        ArrayList<ContactForSearch> resultSubItemContacts = new ArrayList<>();
        resultSubItemContacts.addAll(findResult);

        findResult = new ArrayList<>();
        swapSrcAndRest(circleSource, srcRest);
        // Only circles that no member or car stage matched reach the name test.
        searchItem(keyword, circleSource, srcRest, findResult, SearchContactsTypeCircle.NAME);
        ListSortUtils.sort(findResult, sPinyinComparator);

        resultContacts.addAll(findResult);

        resultContacts.addAll(resultSubItemContacts);
        return resultContacts;
    }

    /**
     * Wraps each matching item with its type constant and copies matchedSubObject only for
     * circles. Each non-matching item goes to rest in source order. The lists are raw, so the
     * constant must accept the element type, or its isFind throws ClassCastException.
     */
    private static void searchItem(
            String keyword,
            ArrayList dataSource,
            ArrayList rest,
            ArrayList<ContactForSearch> findResult,
            SearchContactsType searchContactsType) {
        for (Object dataObject : dataSource) {
            if (dataSource == null) {
                continue;
            }
            boolean find = searchContactsType.isFind(dataObject, keyword);
            if (find) {
                // 只有圈子数据才带上其中匹配到的成员或车辆
                Object matchedSubObject = null;
                if (dataObject instanceof CircleInfoForSearch) {
                    matchedSubObject = ((CircleInfoForSearch) dataObject).matchedSubObject;
                }
                ContactForSearch contactForSearch = new ContactForSearch(
                        searchContactsType, dataObject, matchedSubObject);
                findResult.add(contactForSearch);
            } else {
                rest.add(dataObject);
            }
        }
    }

    /**
     * Clears the source before refilling it from rest, then clears rest so the next searchItem
     * call starts collecting into an empty list. The caller's list object stays the same; only its
     * contents change.
     */
    private static void swapSrcAndRest(ArrayList dataSource, ArrayList rest) {
        dataSource.clear();
        dataSource.addAll(rest);
        rest.clear();
    }
}
