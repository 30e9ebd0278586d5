/*
 * Holds the three result lists the contact search fills. Nothing here creates them, so each stays
 * null until assigned.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;

import java.util.ArrayList;

/**
 * Everything the contact search looks through: matched friends, circles and followed public
 * accounts.
 */
public class ContactsDataForSearch {
    public ArrayList<ContactForSearch> userData;
    public ArrayList<CircleInfoForSearch> circles;
    public ArrayList<PublicInfo> publicAccount;
}
