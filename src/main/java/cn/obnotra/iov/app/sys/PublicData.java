/*
 * Singleton access layer over DbHelperPublicInfo for a user id's public accounts. Reads and
 * updates go straight to the database helper. getPublicServiceList prunes services that have no
 * tags. savePublicListFollowed sorts server result items by type into merchant and public rows and
 * saves them in one call. onPublicUnfollow removes the group's messages, group chat, public record
 * and group info through AppHelper's controllers.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.data.database.DbHelperPublicInfo;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

import java.util.ArrayList;

public final class PublicData {

    private static volatile PublicData sInstance;
    private final Context mContext;

    public static synchronized PublicData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublicData(context.getApplicationContext());
        }
        return sInstance;
    }

    private PublicData(Context context) {
        mContext = context;
    }

    public PublicInfo getPublicInfo(String uid, String publicId) {
        return DbHelperPublicInfo.getPublicInfo(uid, publicId);
    }

    public ArrayList<PublicServiceInfo> getPublicServiceList(String uid, String publicId) {
        final PublicInfo info = DbHelperPublicInfo.getPublicInfo(uid, publicId);
        // A missing record and missing service data both end in the empty-list branch below.
        final ArrayList<PublicServiceInfo> serviceInfoList = info != null ? info.getServiceData() : null;
        if (serviceInfoList != null && serviceInfoList.size()> 0) {
            // Iterating over a copy lets remove calls on serviceInfoList run without disturbing
            // the loop; remove(Object) drops the first matching entry.
            final ArrayList<PublicServiceInfo> tempList = new ArrayList<>(serviceInfoList);

            for (PublicServiceInfo temp : tempList) {
                if (temp == null || (temp.getServiceTags()==null || temp.getServiceTags().size()<1)) {
                    serviceInfoList.remove(temp);
                }
            }
            // Returns the pruned list taken from the PublicInfo, while the else branch builds a
            // new empty one, so the result is never null.
            return serviceInfoList;
        } else {
            return new ArrayList<>();
        }
    }

    public boolean updatePublicInfo(String uid, String publicId, ContentValues values) {
        return DbHelperPublicInfo.updatePublicInfo(uid, publicId, values);
    }

    public boolean savePublicListFollowed(String uid, ArrayList<GetPublicListFollowedTask.ResJO.ResultItem> list) {
        if (list == null){
            return false;
        }
        final ArrayList<ContentValues> merchantInfos = new ArrayList<>();
        final ArrayList<ContentValues> publicInfos = new ArrayList<>();

        for (GetPublicListFollowedTask.ResJO.ResultItem resultItem : list) {
            // Items with no type are skipped, as are types other than "3" and "8", so they never
            // reach the database.
            if (resultItem == null || resultItem.type == null){
                continue;
            }
            switch (resultItem.type) {
                case "3":
                    merchantInfos.add(resultItem.toMerchantInfoContentValues());
                    break;

                case "8":
                    publicInfos.add(resultItem.toPublicInfoContentValues());
                    break;

            }
        }

        // Still called when both lists are empty, e.g. when every item was skipped; only a null
        // input list returns false early.
        return DbHelperPublicInfo.savePublicListFollowed(uid, merchantInfos, publicInfos);
    }

    public ArrayList<PublicListItemData> getPublicListFollowed(String uid, String type) {
        return DbHelperPublicInfo.getPublicListFollowed(uid, type);
    }

    public boolean matchPublicFollowed(String uid, String serviceType) {
        final ArrayList<PublicListItemData> followed = getPublicListFollowed(uid, serviceType);
        // True when at least one followed entry exists for the given type; a null result counts as
        // none.
        return followed != null && followed.size()>0;
    }

    public void onPublicUnfollow(final String uid , final String publicId,final String groupId){
        final AppHelper appHelper = AppHelper.getInstance();
        // Group messages and chat go first, then the public and group records; no result is
        // checked, so each step runs whatever the earlier ones did.
        appHelper.getMessageController().deleteGroupAllMessage(uid, groupId);
        appHelper.getMessageController().deleteGroupChat(uid, groupId);

        DbHelperPublicInfo.deletePublicInfo(uid, publicId); // 删除公众信息
        appHelper.getGroupData().deleteGroupInfo(uid, groupId); // 删除组信息
    }
}
