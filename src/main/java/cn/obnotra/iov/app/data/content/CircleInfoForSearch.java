/*
 * A GroupInfo extended with member lists. matchedSubObject holds either a UserInfo or a CarInfo,
 * so check its type before casting.
 */
package cn.obnotra.iov.app.data.content;

import java.util.ArrayList;

/**
 * A circle with its member users and cars, for the contact search.
 */
public class CircleInfoForSearch extends GroupInfo {
    public ArrayList<UserInfo> users;
    public ArrayList<CarInfo> cars;
    /** The member user or car that matched the last search, set by the search types. */
    public Object matchedSubObject;
}
