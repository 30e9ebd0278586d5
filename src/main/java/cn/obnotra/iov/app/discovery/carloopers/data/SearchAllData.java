/*
 * Holds one search response split into five result categories and maps adapter rows to them, one
 * row per non-empty category. size() and getTypeList() check the lists in the same fixed order, so
 * the row count and the row types stay in step, and getViewType() reads a row's type from that
 * list. clearAll() empties every list in place, so any holder of this object sees the change.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import android.support.annotation.NonNull;

import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;

import java.util.ArrayList;
import java.util.List;

public class SearchAllData {
    /**
     * Row view types, which are also the adapter's viewType values. Row order comes from the order
     * of the checks below, not from these numbers.
     */
    public static final int VIEW_TYPE_CARLOOPER = 1;
    public static final int VIEW_TYPE_GROUP = 2;
    public static final int VIEW_TYPE_PUBLICINFO = 3;
    public static final int VIEW_TYPE_ACTIVE = 4;
    public static final int VIEW_TYPE_TOPIC = 5;

    public List<CarlooperInfo> carlooperList = new ArrayList<>();
    public List<GroupInfoEntity> groupList = new ArrayList<>();
    public List<PublicColumResJo> mPublicInfoList = new ArrayList<>();
    public List<ActivityResJo> activeList = new ArrayList<>();
    public List<TopicResJo> topicList = new ArrayList<>();

    /**
     * Counts non-empty categories, not items. With 3 users, 7 topics and every other list empty,
     * it returns 2.
     */
    public int size() {
        int count = 0;
        if (!carlooperList.isEmpty()) {
            count++;
        }
        if (!groupList.isEmpty()) {
            count++;
        }
        if (!mPublicInfoList.isEmpty()) {
            count++;
        }
        if (!activeList.isEmpty()) {
            count++;
        }
        if (!topicList.isEmpty()) {
            count++;
        }
        return count;
    }

    /**
     * Maps a row position to a category type. With only users and topics filled, the list is [1,
     * 5], so position 0 gives VIEW_TYPE_CARLOOPER and 1 gives VIEW_TYPE_TOPIC. Any position past
     * the end also gives VIEW_TYPE_TOPIC.
     */
    public int getViewType(int itemViewType) {
        List<Integer> typeList = getTypeList();
        if (itemViewType > typeList.size() - 1) {
            return VIEW_TYPE_TOPIC;
        }
        return typeList.get(itemViewType);
    }

    @NonNull
    private List<Integer> getTypeList() {
        List<Integer> list = new ArrayList<>();
        if (carlooperList != null && !carlooperList.isEmpty()) {
            list.add(VIEW_TYPE_CARLOOPER);
        }
        if (groupList != null && !groupList.isEmpty()) {
            list.add(VIEW_TYPE_GROUP);
        }
        if (mPublicInfoList != null && !mPublicInfoList.isEmpty()) {
            list.add(VIEW_TYPE_PUBLICINFO);
        }
        if (activeList != null && !activeList.isEmpty()) {
            list.add(VIEW_TYPE_ACTIVE);
        }
        if (topicList != null && !topicList.isEmpty()) {
            list.add(VIEW_TYPE_TOPIC);
        }
        return list;
    }

    public void clearAll() {
        carlooperList.clear();
        groupList.clear();
        mPublicInfoList.clear();
        activeList.clear();
        topicList.clear();
    }
}
