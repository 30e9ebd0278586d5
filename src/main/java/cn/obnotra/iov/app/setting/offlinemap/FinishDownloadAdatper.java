/*
 * Feeds an expandable list of downloaded offline map cities, where each group is a province-level
 * record and its children are the downloaded city records filed under it. addMKOLUpdateElement
 * looks a finished download up in RecordDataPool and files it either under the direct-city group
 * or under its province group, creating that group when it is absent. The group list is the
 * caller's instance and is changed in place. Row views read live update status from
 * PeldenoOfflineMapManager. Tapping a child opens an action dialog: delete removes the record from
 * the list and from the manager and posts an ElementChangeEvent, and update starts the city's
 * download again.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FinishDownloadAdatper extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Groups in display order; each group's childCities holds the city records shown under it. The
     * constructor keeps the caller's list itself, so every insertion and removal made here is also
     * visible to the caller.
     */
    private List<PeldenoOfflineMapSearchRecord> mGroupList;
    private PeldenoOfflineMapManager mMapManager;

    /**
     * The manager is fetched once here and used for status lookups while binding rows;
     * showFinishDownloadDialog fetches its own reference for the delete and update actions.
     */
    public FinishDownloadAdatper(Context context, List<PeldenoOfflineMapSearchRecord> groupList) {
        mContext = context;
        mGroupList = groupList;
        mMapManager = PeldenoOfflineMapManager.getInstance(context);
    }

    /**
     * Files one finished download into the tree, looked up by its cityID in the pool's record map.
     * Only records whose cityType is 2 are filed. Any other type, a null map or an unknown cityID
     * returns without changing the list or refreshing. The four IDs listed below go to the
     * direct-city group, and every other type-2 record goes to its province group.
     */
    public void addMKOLUpdateElement(PeldenoOfflineMapUpdateElement mkoLUpdateElement) {
        int sheng = 2;
        Map<Integer, PeldenoOfflineMapSearchRecord> allRecordMap = RecordDataPool.getInstance(mContext).getAllRecordMap();
        if (allRecordMap == null) {
            return;
        }
        PeldenoOfflineMapSearchRecord mkoLSearchRecord = allRecordMap.get(mkoLUpdateElement.cityID);
        if (mkoLSearchRecord == null) {
            return;
        }
        if (mkoLSearchRecord.cityType == sheng) {
            // these city ids are grouped under the directly administered cities entry
            if (mkoLSearchRecord.cityID == 131
                ||
                mkoLSearchRecord.cityID == 132
                ||
                mkoLSearchRecord.cityID == 289
                ||
                mkoLSearchRecord.cityID == 332) {
                updateDownloadZhixiaList(mkoLSearchRecord);
            } else {
                updateDownloadGeneralList(mkoLUpdateElement, allRecordMap, mkoLSearchRecord);
            }
        }
    }

    /**
     * Finds the group by display name, comparing against the localized direct-city label, and
     * appends the record to that group's children. If no group matches, the pool's direct-city
     * province record gets a new child list holding only this record and is inserted at index 0. A
     * newly created direct-city group therefore appears at the top, while new province groups are
     * appended at the end.
     */
    private void updateDownloadZhixiaList(PeldenoOfflineMapSearchRecord mkoLSearchRecord) {
        boolean isShengAvailable = false;
        for (int i = 0; i < mGroupList.size(); i++) {
            PeldenoOfflineMapSearchRecord sheng = mGroupList.get(i);
            String directCity = mContext.getString(R.string.common_text_directly_city);
            if (sheng.cityName.equals(directCity)) {
                sheng.childCities.add(mkoLSearchRecord);
                isShengAvailable = true;
                break;
            }
        }

        if (!isShengAvailable) {
            PeldenoOfflineMapSearchRecord shengSearchRecord = RecordDataPool.getInstance(mContext).getDirectCityProvince();
            // Assigning a fresh list means the new group shows only this record, whatever children
            // the pooled object held before.
            shengSearchRecord.childCities = new ArrayList<>();
            shengSearchRecord.childCities.add(mkoLSearchRecord);
            mGroupList.add(0, shengSearchRecord);
        }

        notifyDataSetChanged();
    }

    /**
     * Resolves the city's province through the city-to-province map, using the same cityID, and
     * then matches an existing group by province name. Example: for a city whose province record
     * is named P, the city is appended to the children of the group named P. If no such group
     * exists, P's record gets a new list holding the city and is added at the end of the group
     * list. If either lookup is missing, the method returns before any refresh.
     */
    private void updateDownloadGeneralList(PeldenoOfflineMapUpdateElement mkoLUpdateElement, Map<Integer, PeldenoOfflineMapSearchRecord> allRecordMap, PeldenoOfflineMapSearchRecord mkoLSearchRecord) {
        Map<Integer, PeldenoOfflineMapSearchRecord> allCityProvinceRecordMap = RecordDataPool.getInstance(mContext).getAllCityProvinceRecordMap();
        if (allCityProvinceRecordMap == null) {
            return;
        }
        PeldenoOfflineMapSearchRecord cityProvinceSearchRecord = allCityProvinceRecordMap.get(mkoLUpdateElement.cityID);
        PeldenoOfflineMapSearchRecord cityRecord = allRecordMap.get(mkoLUpdateElement.cityID);
        if (cityProvinceSearchRecord == null || cityRecord == null) {
            return;
        }

        boolean isShengAvailable = false;
        for (int i = 0; i < mGroupList.size(); i++) {
            PeldenoOfflineMapSearchRecord sheng = mGroupList.get(i);
            if (sheng.cityName.equals(cityProvinceSearchRecord.cityName)) {
                sheng.childCities.add(mkoLSearchRecord);
                isShengAvailable = true;
                break;
            }
        }

        if (!isShengAvailable) {
            // The province record comes from the pool, so overwriting childCities discards any
            // children that object carried before.
            cityProvinceSearchRecord.childCities = new ArrayList<>();
            cityProvinceSearchRecord.childCities.add(cityRecord);
            mGroupList.add(cityProvinceSearchRecord);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose childCities is null counts as having no children; a groupPosition outside
        // the list throws from List.get.
        return mGroupList.get(groupPosition).childCities == null ? 0 :
                mGroupList.get(groupPosition).childCities.size();

    }

    @Override
    public PeldenoOfflineMapSearchRecord getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public PeldenoOfflineMapSearchRecord getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this requires the group's childCities to be non-null.
        return mGroupList.get(groupPosition).childCities.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which change whenever groups or children are inserted or
        // removed, so hasStableIds reports false.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group and child rows inflate the same layout and share recycled views, so each bind
        // hides the widgets that a group row does not use.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.download_list_item, null);
        }

        LinearLayout dataLayout = ViewHolder.get(convertView, R.id.download_data_layout);
        TextView cityName = ViewHolder.get(convertView, R.id.download_city_name);
        TextView cityMapSize = ViewHolder.get(convertView, R.id.city_map_size);
        Button downloadStateBtn = ViewHolder.get(convertView, R.id.download_right_btn);
        TextView downLoadState = ViewHolder.get(convertView, R.id.download_right_text);
        ImageView expandState = ViewHolder.get(convertView, R.id.expand_state);
        ImageView line_lower = ViewHolder.get(convertView, R.id.city_list_expand_state);
        ViewUtils.gone(downloadStateBtn, line_lower);

        dataLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        PeldenoOfflineMapSearchRecord mkoLSearchRecord = getGroup(groupPosition);

        if (MyTextUtils.isNotEmpty(mkoLSearchRecord.cityName)) {
            // cityID 1 is shown with a fixed string resource instead of its stored name; an empty
            // name leaves the text as it is.
            if (mkoLSearchRecord.cityID == 1) {
                cityName.setText(mContext.getString(R.string.nationwide_base_data));
            } else {
                cityName.setText(mkoLSearchRecord.cityName);
            }
        }

        if (mkoLSearchRecord.size == 0) {
            ViewUtils.gone(cityMapSize);
        } else {
            cityMapSize.setText(MemoryUtils.formatDataSize(mkoLSearchRecord.size));
        }

        String direCityName = mContext.getString(R.string.common_text_directly_city);
        // The group named with the direct-city label gets no status text. Any other group is
        // looked up by cityID to choose between the update label and the downloaded label.
        if (!mkoLSearchRecord.cityName.equals(direCityName)) {
            PeldenoOfflineMapUpdateElement mkoLUpdateElement = mMapManager.getCityInfo(mkoLSearchRecord.cityID);
            if (mkoLUpdateElement != null && mkoLUpdateElement.update) {
                downLoadState.setText(mContext.getString(R.string.have_update));
                downLoadState.setTextColor(mContext.getResources().getColor(R.color.nav_voice_text));
            } else {
                downLoadState.setText(mContext.getString(R.string.have_download));
                downLoadState.setTextColor(mContext.getResources().getColor(R.color.black_99));
            }
        } else {
            ViewUtils.gone(downLoadState);
        }

        if (isExpanded) {
            expandState.setImageResource(R.drawable.download_expand_icon);
        } else {
            expandState.setImageResource(R.drawable.download_shrink_icon);
        }

        // A group with children shows the expand arrow instead of the status text, so only a
        // childless group shows its own status; a childless group hides the arrow.
        if (getChildrenCount(groupPosition) == 0) {
            ViewUtils.gone(expandState);
        } else {
            ViewUtils.gone(downLoadState);
            ViewUtils.visible(expandState);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.download_list_item, null);
        }

        LinearLayout dataLayout = ViewHolder.get(convertView, R.id.download_data_layout);
        View topLine = ViewHolder.get(convertView, R.id.up_shadow_line);
        View bottomLine = ViewHolder.get(convertView, R.id.down_shadow_line);

        TextView cityName = ViewHolder.get(convertView, R.id.download_city_name);
        TextView cityMapSize = ViewHolder.get(convertView, R.id.city_map_size);
        Button downloadStateBtn = ViewHolder.get(convertView, R.id.download_right_btn);
        TextView downLoadState = ViewHolder.get(convertView, R.id.download_right_text);
        ImageView expandState = ViewHolder.get(convertView, R.id.expand_state);
        ImageView line_lower = ViewHolder.get(convertView, R.id.city_list_expand_state);
        ViewUtils.gone(downloadStateBtn, expandState, line_lower);

        // Children use the activity background colour, unlike the white group rows.
        dataLayout.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg));
        final PeldenoOfflineMapSearchRecord mkoLSearchRecord = getChild(groupPosition, childPosition);

        if (MyTextUtils.isNotEmpty(mkoLSearchRecord.cityName)) {
            cityName.setText(mkoLSearchRecord.cityName);
        } else {
            // An empty name shows a placeholder, so a recycled row never keeps the previous city's
            // name.
            cityName.setText("--");
        }

        if (mkoLSearchRecord.size == 0) {
            ViewUtils.gone(cityMapSize);
        } else {
            cityMapSize.setText(MemoryUtils.formatDataSize(mkoLSearchRecord.size));
        }

        PeldenoOfflineMapUpdateElement mkoLUpdateElement = mMapManager.getCityInfo(mkoLSearchRecord.cityID);
        if (mkoLUpdateElement != null && mkoLUpdateElement.update) {
            downLoadState.setText(mContext.getString(R.string.have_update));
            downLoadState.setTextColor(mContext.getResources().getColor(R.color.nav_voice_text));
        } else {
            downLoadState.setText(mContext.getString(R.string.have_download));
            downLoadState.setTextColor(mContext.getResources().getColor(R.color.black_99));
        }

        // Shadow lines frame the run of children: the first child shows the top line, the last
        // child shows the bottom line, and middle children show neither. Example with three
        // children: positions 0, 1 and 2 get top, none and bottom. A single child gets only the
        // top line.
        if (getChildrenCount(groupPosition) == 1) {
            ViewUtils.visible(topLine);
            ViewUtils.gone(bottomLine);
        } else if (getChildrenCount(groupPosition) > 1) {
            if (childPosition == 0) {
                ViewUtils.visible(topLine);
                ViewUtils.gone(bottomLine);
            } else if (childPosition == getChildrenCount(groupPosition) - 1) {
                ViewUtils.gone(topLine);
                ViewUtils.visible(bottomLine);
            } else {
                ViewUtils.gone(topLine);
                ViewUtils.gone(bottomLine);
            }
        }

        // A new listener is attached on every bind, so a recycled row opens the dialog for the
        // record it currently shows.
        dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDownloadDialog(mkoLSearchRecord);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * The current list is cleared in place before the field is replaced, so any other holder of
     * the old list sees it emptied. The new list is then kept by reference.
     */
    public void setGroupList(List<PeldenoOfflineMapSearchRecord> groupList) {
        if (mGroupList != null) {
            mGroupList.clear();
        }
        this.mGroupList = groupList;
        notifyDataSetChanged();
    }

    /**
     * Builds an action sheet for one downloaded city. When the manager reports an update for it,
     * the options are delete at index 0 and update at index 1. Otherwise delete is the only
     * option, and a click on any position in that sheet deletes.
     */
    public void showFinishDownloadDialog(final PeldenoOfflineMapSearchRecord record) {
        List<ActionDialogAdapter.FontColor> list = new ArrayList<>();

        final PeldenoOfflineMapManager mOfflineMapManager = PeldenoOfflineMapManager.getInstance(mContext);
        final CommonActionDialog mActionDialog = new CommonActionDialog(mContext);
        list.clear();
        PeldenoOfflineMapUpdateElement mkoLUpdateElement = mMapManager.getCityInfo(record.cityID);
        if (mkoLUpdateElement != null && mkoLUpdateElement.update) {
            list.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.delete)));
            list.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.update)));
            mActionDialog.addDialogContent(list);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    switch (position) {
                        case 0:
                            removeList(record, mOfflineMapManager);
                            mActionDialog.dismiss();
                            break;
                        case 1:
                            // When storage is short for record.size, a toast is shown and the
                            // method returns before dismissing, so the sheet stays open.
                            if (!MemoryUtils.isDownloadBaiduDataEnough(record.size)) {
                                ToastUtils.show(mContext, mContext.getString(R.string.out_of_memory));
                                return;
                            }

                            // Network type 1 starts the download at once. Any other type first
                            // shows the data-flow dialog, and the download starts only from that
                            // dialog's button callback.
                            if (NetworkUtils.getInstance().getNetworkType() == 1) {
                                mOfflineMapManager.start(record.cityID);
                            } else {
                                NetworkUtils.showBaiduDataFlowDialog(mContext, new NetworkUtils.DealDialogCallback() {
                                    @Override
                                    public void dealBtnClick() {
                                        mOfflineMapManager.start(record.cityID);
                                    }
                                });
                            }
                            // The list refreshes and the sheet closes right away, even while the
                            // data-flow dialog may still be waiting for its button.
                            notifyDataSetChanged();
                            mActionDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            list.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.delete)));
            mActionDialog.addDialogContent(list);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    removeList(record, mOfflineMapManager);
                    mActionDialog.dismiss();
                }
            });
        }
        mActionDialog.show();
    }

    /**
     * Scans every group for the first child with the record's cityID. It removes that child from
     * the list and from the offline map manager, drops the group if the group is now empty,
     * refreshes, and posts an ElementChangeEvent carrying the cityID and 0. If no child matches,
     * nothing changes and no event is posted.
     */
    private void removeList(PeldenoOfflineMapSearchRecord record, PeldenoOfflineMapManager mOfflineMapManager) {
        for (int i = 0; i < mGroupList.size(); i++) {
            PeldenoOfflineMapSearchRecord sheng = mGroupList.get(i);
            for (int j = 0; j < sheng.childCities.size(); j++) {
                if (sheng.childCities.get(j).cityID == record.cityID) {
                    sheng.childCities.remove(j);
                    mOfflineMapManager.remove(record.cityID);
                    if (sheng.childCities.size() == 0) {
                        mGroupList.remove(i);
                    }
                    notifyDataSetChanged();
                    ElementChangeEvent event = new ElementChangeEvent(record.cityID, 0);
                    EventBusManager.global().post(event);
                    // Returning at once means the indices shifted by the removals are never read
                    // again.
                    return;
                }
            }
        }
    }
}
