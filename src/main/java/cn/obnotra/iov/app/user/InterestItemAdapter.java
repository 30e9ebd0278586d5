/*
 * Backs a list of interest labels where the user may tick at most five. setData copies the given
 * labels, collects those already checked and appends one blank label as the trailing add item.
 * getItemViewType treats the last position as that add item. clickPositionLabel toggles a label
 * and addLabel inserts a new one before the add item; both drop the oldest selection once five are
 * selected.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class InterestItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<Label> mLabelList = new ArrayList<>();
    /**
     * Selected labels in the order they were chosen, so index 0 is the oldest and is the one
     * dropped when the limit is hit.
     */
    private List<Label> mSelectLabelList = new ArrayList<>();
    private final int VIEW_TYPE_ADD_ICON = 1;
    private final int VIEW_TYPE_ITEM = 2;

    public InterestItemAdapter(Context context) {
        super();
        mContext = context;
    }

    public List<Label> getList() {
        return mLabelList;
    }

    private int getSelectSize() {
        return mSelectLabelList.size();
    }

    public void clickPositionLabel(int position) {
        Label label = mLabelList.get(position);
        if (label.check) {
            label.check = false;
            mSelectLabelList.remove(label);
        } else {
            // Example: with A, B, C, D and E selected, clicking F unchecks A and leaves B, C, D, E
            // and F.
            if (getSelectSize() >= 5) { // 大于等于5个，不让再加入了，移除原来第一个
                firstLabelUnSelect();
            }
            label.check = true;
            mSelectLabelList.add(label);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLabelList.size();
    }

    @Override
    public Label getItem(int position) {
        return mLabelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call; convertView is not reused.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ADD_ICON:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.interest_tag_more_item, parent, false);
                break;

            case VIEW_TYPE_ITEM:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.interest_tag_item, parent, false);
                TextView interestTagTv = ViewHolder.get(convertView, R.id.interest_tag);
                ImageView selectIcon = ViewHolder.get(convertView, R.id.select_icon);

                interestTagTv.setText(getItem(position).labelname);
                if (getItem(position).check) {
                    ViewUtils.visible(selectIcon);
                    interestTagTv.setTextColor(mContext.getResources().getColor(R.color.group_text_menu_orange));
                } else {
                    ViewUtils.gone(selectIcon);
                    interestTagTv.setTextColor(mContext.getResources().getColor(R.color.black_666));
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the add item; after setData(null) the list is empty, so there are
        // no positions at all.
        if (position == (mLabelList.size() - 1))
            return VIEW_TYPE_ADD_ICON;
        else
            return VIEW_TYPE_ITEM;
    }

    public void setData(List<Label> list) {
        mLabelList.clear();
        mSelectLabelList.clear();

        if (list != null) {
            // Checked labels from the input are taken as the selection as given.
            mLabelList.addAll(list);
            for (int i = 0; i < mLabelList.size(); i++) {
                Label label = mLabelList.get(i);
                if (label.check) {
                    mSelectLabelList.add(label);
                }
            }

            // Added only for a non-null list, so a null argument leaves no add item.
            Label addLabel = new Label();
            mLabelList.add(addLabel);
        }
        notifyDataSetChanged();
    }

    /**
     * 第一个标签不选中
     */
    private void firstLabelUnSelect() {
        Label firstLabel = mSelectLabelList.get(0);
        firstLabel.check = false;
        mSelectLabelList.remove(0);
    }

    /**
     * 将新标签插入到末尾的添加项之前，并加入已选择的标签列表
     */
    public void addDataToLabelList(Label label) {
        // Precondition: setData ran with a non-null list, so the add item exists and size - 1 is
        // its index; on an empty list the index is -1 and add throws. The label's check flag is
        // left as given, and no redraw is requested here.
        int size = mLabelList.size();
        mLabelList.add(size - 1, label);// 添加到末尾的添加项之前
        mSelectLabelList.add(label);
    }

    public void addLabel(Label label) {
        if (getSelectSize() >= 5) { // 大于等于5个，不让再加入了，移除原来第一个
            firstLabelUnSelect();
        }
        addDataToLabelList(label);
        notifyDataSetChanged();
    }
}
