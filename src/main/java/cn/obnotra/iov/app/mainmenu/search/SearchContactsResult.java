/*
 * Holds the search hits per category and maps them onto sections. There is one section for each
 * non-empty category, in user, circle and public account order, plus one trailing section that is
 * always present.
 */
package cn.obnotra.iov.app.mainmenu.search;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsResult {

    public ArrayList<ContactForSearch> userData;
    public ArrayList<ContactForSearch> circleData;
    public ArrayList<ContactForSearch> publicAccountData;

    public int getDataSize() {
        int dataSize = 1;
        if (userData != null && userData.size() != 0) {
            dataSize++;
        }
        if (circleData != null && circleData.size() != 0) {
            dataSize++;
        }
        if (publicAccountData != null && publicAccountData.size() != 0) {
            dataSize++;
        }
        return dataSize;
    }

    /**
     * Collects codes 1, 2 and 3 for the non-empty lists in that order, then always appends 4. For
     * example, empty userData, two circles and null publicAccountData give [2, 4], so position 1
     * returns 4. A position outside 0 to getDataSize() - 1 throws IndexOutOfBoundsException.
     */
    public int getDataType(int position) {
        List<Integer> typeList = new ArrayList<>();
        if (userData != null && userData.size() != 0) {
            typeList.add(1);
        }
        if (circleData != null && circleData.size() != 0) {
            typeList.add(2);
        }
        if (publicAccountData != null && publicAccountData.size() != 0) {
            typeList.add(3);
        }
        typeList.add(4);
        return typeList.get(position);
    }
}
