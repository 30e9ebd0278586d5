/*
 * Singleton that exposes a user's locally stored group, circle, member, car and car-permission
 * data, keyed by userId and usually groupId. Most methods forward straight to the static helpers
 * DbHelperGroup, DbHelperCircleCarPermission, DbHelperCarInfo and DbHelperUserInfo. The few
 * methods with logic combine those results. One looks up each of the user's cars in a group for a
 * position permission; others pick one member of a two-party group by member type or filter
 * templates by type. Obtain it through getInstance, which builds it once from the application
 * context.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleCarPermission;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import java.util.ArrayList;

public final class GroupData {
    private final Context mContext;

    public ArrayList<GroupInfo> getAllGroupInfo(String userId) {
        return DbHelperGroup.getAllGroupInfo(userId);
    }

    public ArrayList<GroupInfo> getAllCircleInfo(String userId) {
        return DbHelperGroup.getAllCircleInfo(userId);
    }

    /**
     * Returns true as soon as one of the user's cars in the group has its position permission on,
     * so later cars are not queried. A null or empty car list gives false, and cars with a null or
     * empty carId or with no stored permission are skipped. Example: car A has no permission row
     * and car B has position on. A is passed over, then the method returns true at B.
     */
    public boolean hasMyCarPositionPermissionOnInGroup(String userId, String groupId) {
        ArrayList<CarInfo> myCarList = DbHelperGroup.getMyCarListInGroup(userId, groupId);
        if (myCarList != null) {
            for (CarInfo car : myCarList) {
                if (car != null && car.carId != null && car.carId.length() > 0) {
                    CircleCarPermission perm = DbHelperCircleCarPermission.getCircleCarPermission(
                            userId, groupId, car.carId);
                    if (perm != null && CircleCarPermission.isPermissionOn(
                            perm.permissionCarPosition)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public CarInfo getCarInfoInPersonToCarGroup(String userId, String groupId) {
        ArrayList<GroupMember> memberList = DbHelperGroup.getGroupMemberList(userId, groupId);
        // Returns the car for the first member of type 2 in list order; any later car members are
        // ignored.
        for (GroupMember member : memberList) {
            // member type "2" is a car
            if (member != null && "2".equals(member.memberType)) {
                return DbHelperCarInfo.getCarInfo(userId, member.memberId);
            }
        }
        // When no car member exists, an empty CarInfo is returned rather than null, so callers
        // must check its fields, not the reference.
        return new CarInfo();
    }

    public UserInfo getUserInfoInPersonToPersonGroup(String userId, String groupId) {
        ArrayList<GroupMember> memberList = DbHelperGroup.getGroupMemberList(userId, groupId);
        // Takes the first type 1 member whose id differs from userId as the other party. When
        // userId is null no member qualifies, and an empty UserInfo is returned.
        for (GroupMember member : memberList) {
            // member type "1" is a user; skip the current user
            if (member != null && "1".equals(member.memberType)
                    && (userId != null && !userId.equals(member.memberId))) {
                return DbHelperUserInfo.getUserInfo(userId, member.memberId);
            }
        }
        return new UserInfo();
    }

    public GroupInfo getGroupInfo(String userId, String groupId) {
        return DbHelperGroup.getGroupInfo(userId, groupId);
    }

    public boolean deleteGroupInfo(String userId, String groupId) {
        return DbHelperGroup.deleteGroupInfoAndGroupMember(userId, groupId);
    }

    public boolean saveGroupInfo(String userId, String groupId, ContentValues cv) {
        return DbHelperGroup.saveGroupInfo(userId, groupId, cv);
    }

    public boolean saveGroupInfoAndMember(String userId, GetGroupInfoAndMemberTask.ResJO.Result info) {
        return DbHelperGroup.saveGroupInfoAndMember(userId, info);
    }

    public int groupIsFocus(String userId,String groupId){
        return DbHelperGroup.isFocusInGroup(userId,groupId);
    }

    public ArrayList<CarInfo> getMyCarListInGroup(String userId, String groupId) {
        return DbHelperGroup.getMyCarListInGroup(userId, groupId);
    }

    public ArrayList<CarInfo> getCarListInGroup(String userId, String groupId,
            boolean permIncluded) {
        return DbHelperGroup.getCarListInGroup(userId, groupId, permIncluded);
    }

    public ArrayList<CircleCarPermissionTemplate> getCircleCarPermissionTemplateList(
            String userId) {
        return DbHelperCircleCarPermission.getCircleCarPermissionTemplateList(userId);
    }

    /**
     * Filters the full template list in memory and keeps its order. Templates of other types are
     * dropped, and an empty list is returned when none match.
     */
    public ArrayList<CircleCarPermissionTemplate> getCarPermissionCustomTemplateList(
            String userId) {
        ArrayList<CircleCarPermissionTemplate> list = new ArrayList<>();
        for (CircleCarPermissionTemplate item : getCircleCarPermissionTemplateList(userId)) {
            // template type "2" is a custom template
            if ("2".equals(item.templateType)) {
                list.add(item);
            }
        }
        return list;
    }

    public String addCircleCarPermissionTemplate(String userId,
            CircleCarPermissionTemplate template) {
        return DbHelperCircleCarPermission.addCircleCarPermissionTemplate(userId, template);
    }

    /**
     * Only what template.getAllContentValues returns is handed to the database helper; the
     * template object itself is not passed on.
     */
    public boolean saveCircleCarPermissionTemplate(String userId,
            CircleCarPermissionTemplate template) {
        return DbHelperCircleCarPermission.saveCircleCarPermissionTemplate(userId,
                template.getAllContentValues());
    }

    public void addCircleCarPermissionDefaultTemplate(String userId,
            ArrayList<ContentValues> cvList) {
        DbHelperCircleCarPermission.addCircleCarPermissionDefaultTemplate(userId, cvList);
    }

    public boolean deleteCircleCarPermissionTemplate(String userId, String id) {
        return DbHelperCircleCarPermission.deleteCircleCarPermissionTemplate(userId, id);
    }

    public CircleCarPermission getCircleCarPermission(String userId, String groupId,
            String carId) {
        return DbHelperCircleCarPermission.getCircleCarPermission(userId, groupId, carId);
    }

    /**
     * Member type 2 is the same car type tested in getCarInfoInPersonToCarGroup.
     */
    public boolean isCarInGroup(String userId, String groupId, String carId) {
        return DbHelperGroup.isMemberInGroup(userId, groupId, "2", carId);
    }

    private static volatile GroupData sInstance;

    private GroupData(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls still create one instance. Storing the
     * application context keeps the singleton from holding a caller's Activity.
     */
    public static synchronized GroupData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupData(context.getApplicationContext());
        }
        return sInstance;
    }
}
