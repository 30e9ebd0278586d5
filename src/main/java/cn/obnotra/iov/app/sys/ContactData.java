/*
 * The entry point for friend and contact data. It reads the phone address book and locally stored
 * contacts, groups and public accounts through the DbHelper classes. It diffs the phone's contacts
 * against the copy stored for a user to find additions and deletions. It also prepares contact
 * lists for sharing and member pickers, filtering them or setting contactStatus to "1" on the
 * returned objects.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.data.database.DbHelperContact;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperServerContact;
import cn.obnotra.iov.app.home.contact.SyncContactAllData;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注：应用内所有与好友相关的数据操作都应该以此类为入口，而不应该直接通过Dbhelper操作ContentValue！
 */
public final class ContactData {
    private final Context mContext;

    private volatile static ContactData sInstance;

    public static synchronized ContactData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContactData(context.getApplicationContext());
        }
        return sInstance;
    }

    private ContactData(Context context) {
        mContext = context;
    }


    /**
     * 得到当前手机通讯录全部有效联系人
     * @param context
     * @return
     */
    public ArrayList<ServerContactData> getTotalContact(Context context){
        return  DbHelperServerContact.getContactPhone(context);
    }

    /**
     * 获取新增联系人, 和删除联系人信息
     *
     * @param context
     * @param userId
     * @return
     */
    public SyncContactAllData getIncrementalContact(Context context, String userId) {
        // Stored contacts go into a map keyed by "name,phone". Each phone contact found in the map
        // is removed from it; one not found is new. Whatever is left in the map was deleted. For
        // example, stored {A,1},{B,2} and phone {A,1},{C,3} give new [C,3] and deleted [B,2].
        List<ServerContactData> mCurrentTotalContact = getTotalContact(context);
        List<ServerContactData> allList = DbHelperServerContact.getServerContactData(userId);
        Map<String, ServerContactData> dataMap = new HashMap<>();
        for (ServerContactData serverContactData : allList) {
            if (serverContactData != null) {
                // Stored duplicates with the same name and phone collapse into one entry, the
                // later one winning.
                dataMap.put(serverContactData.name + "," + serverContactData.phone, serverContactData);
            }
        }

        SyncContactAllData data = new SyncContactAllData();
        for (ServerContactData serverContactData : mCurrentTotalContact) {
            if (serverContactData != null) {
                // When the phone lists the same name and phone twice, the first copy removes the
                // key and the second is reported as new.
                if (dataMap.containsKey(serverContactData.name + "," + serverContactData.phone)) {
                    dataMap.remove(serverContactData.name + "," + serverContactData.phone);
                } else {
                    data.getNewList().add(serverContactData);
                }
            }
        }
        if (dataMap.size() > 0) {
            data.getDeleteList().addAll(new ArrayList<>(dataMap.values()));
        }
        return data;
    }

    public boolean deleteServerContactAll(String userId) {
        return DbHelperServerContact.deleteAll(userId);
    }

    /**
     * 删除手机联系人
     * @param userId
     * @param deleteServerContacts
     * @return
     */
    public boolean deleteServerContact(String userId,List<ServerContactData> deleteServerContacts){
        return DbHelperServerContact.deleteServerContact(userId, deleteServerContacts);
    }

    /**
     * 增加手机联系人
     * @param userId
     * @param insertServerContacts
     * @return
     */
    public boolean insertServerContact(String userId,List<ServerContactData> insertServerContacts){
        return DbHelperServerContact.insertServerContact(userId, insertServerContacts);
    }


    /**
     * 获得某一用户的全部联系人列表。
     */
    public ArrayList<PeldenoContact> getPeldenoContactList(String userId) {
        ArrayList<PeldenoContact> list = DbHelperContact.getPeldenoContactList(
                userId, PeldenoContact.class);
        // Never returns null; a null result from the database becomes an empty list.
        return (list != null) ? list : new ArrayList<PeldenoContact>();
    }

    public ArrayList<PeldenoContactForAddMember> getPeldenoContactListForShare(String userId) {
        //contact,car,public
        ArrayList<PeldenoContactForAddMember> list = DbHelperContact.getPeldenoContactList(
                userId, PeldenoContactForAddMember.class);
        if (list == null || list.size()<1){
            return new ArrayList<>();
        } else {
            ArrayList<PeldenoContactForAddMember> listNew = new ArrayList<>();
            for (PeldenoContactForAddMember member : list) {
                // Only contacts with contactType 1 are kept. The else branch only runs when the
                // list is non-empty, so the filtered list is always the one returned, and it may
                // be empty.
                if (member != null && member.contactType == 1) {
                    listNew.add(member);
                }
            }
            return list.size()>0?listNew:list;
        }
    }

    public ArrayList<PeldenoContactForAddMember> getPeldenoContactListForAddMemberOnTeam(String userId, String userContactId) {
        //contact,car,public
        ArrayList<PeldenoContactForAddMember> list = DbHelperContact.getPeldenoContactList(
                userId, PeldenoContactForAddMember.class);
        if (list == null || list.size()<1){
            return new ArrayList<>();
        } else {
            ArrayList<PeldenoContactForAddMember> listNew = new ArrayList<>();
            for (PeldenoContactForAddMember member : list) {
                if (member != null) {
                    // car contacts
                    if (2 == member.contactType) {
                        // Car contacts, contactType 2, are kept only when the car is known for
                        // this user and its device is bound.
                        CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(userId, member.contactId);
                        if (carInfo == null || !carInfo.isCarDeviceBound()) {
                            continue;//过滤智驾仪解绑
                        }
                    }
                    // mark the given contact
                    if (member.contactId != null && member.contactId.equals(userContactId)) {
                        // This changes the returned object itself, marking the given contact with
                        // status "1". Contacts with a null contactId are never marked.
                        member.contactStatus = "1";
                    }
                    listNew.add(member);
                }
            }
            return listNew;
        }
    }

    /**
     * 获得联系人，并标注其中哪些已经是群成员
     * @param onlyForOwner true：只显示车主，false：全部
     */
    public ArrayList<PeldenoContactForAddMember> getPeldenoContactListForAddMember(
            String userId, String circleId, boolean onlyForOwner) {
        ArrayList<PeldenoContactForAddMember> list = DbHelperContact.getPeldenoContactList(
                userId, PeldenoContactForAddMember.class, onlyForOwner);

        if (list == null || list.size() < 1) {
            return new ArrayList<>();
        }

        ArrayList<GroupMember> groupMembers = DbHelperGroup.getGroupMemberList(userId, circleId);
        if (groupMembers == null || groupMembers.size() < 1) {
            // With no group members, the contacts are returned without any status being changed.
            return list;
        }

        // Member ids are put into a map, so each contact check is one hash lookup rather than a
        // scan of the member list. Null members and null ids are skipped.
        HashMap<String, GroupMember> groupMemberMap = new HashMap<>(groupMembers.size());
        for (GroupMember member : groupMembers) {
            if (member != null && member.memberId != null) {
                groupMemberMap.put(member.memberId, member);
            }
        }

        for (PeldenoContactForAddMember contact : list) {
            if (contact != null && contact.contactId != null
                    && groupMemberMap.containsKey(contact.contactId)) {
                // Contacts already in the circle get status "1". Others keep whatever status came
                // from the database.
                contact.contactStatus = "1";
            }
        }

        return list;
    }

    /**
     * 提供搜索结果缓存数据
     */
    public ContactsDataForSearch getContactsDataForSearch(String userId, String keyword,int mark,int limit) {
        // keyword, mark and limit pass unchanged to DbHelperContact, which decides how they filter
        // and cap the results.
        return DbHelperContact.getContactsDataForSearch(userId, keyword,mark,limit);
    }
    public ArrayList<ContactForSearch> getContactsSearchResult(String userId, String keyword,int mark,int limit) {
        return DbHelperContact.getContactSearchResult(userId, keyword,mark,limit);
    }

    public ArrayList<CircleInfoForSearch> getGroupDataForSearch(String userId) {
        return DbHelperContact.getGroupForSearch(userId);
    }

    public ArrayList<PublicInfo> getPublicAccountDataForSearch(String userId) {
        return DbHelperContact.getPublicAccountForSearch(userId);
    }
}
