/*
 * Backs a list of chat setting rows, each showing an avatar loaded from a path, a name and a
 * description taken from an Item. The item list is given at construction and read on every bind. A
 * caller may also pass a list of positions; rows at those positions show an extra blank area, and
 * every other row hides it.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class CarChatSettingAdapter extends BaseAdapter {
    private List<Item> mItemList;
    private LayoutInflater inflater = null;

    /**
     * Positions whose row shows the blank area; null means no row does. Checked with contains on
     * each bind, so listing a position twice acts like listing it once.
     */
    List<Integer> mLastItemIndexs;
    List<Integer> mFirstItemIndexs;


    public static class Item {
        public String msgName;
        public String msgDesc;
        public String path;
    }

    /**
     * The list is kept by reference, not copied, so later edits to it appear on the next refresh;
     * a null list gives a count of zero.
     */
    public CarChatSettingAdapter(Context context, List<Item> mItemList) {
        this.mItemList = mItemList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (mItemList != null) {
            return mItemList.size();
        }
        return 0;
    }

    @Override
    public Item getItem(int position) {
        if (mItemList == null) {
            return null;
        }
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated fresh, so a reused row arrives with the previous
        // item's state, and every view below must be set on each bind, including hiding the blank
        // area.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_chat_setting_list_item, null);
        }
        View blankAreaView = ViewHolder.get(convertView, R.id.car_message_config_blank_area);
        TextView nameTextView = (TextView) ViewHolder.get(convertView, R.id.car_message_config_name_text);
        TextView descTextView = (TextView) ViewHolder.get(convertView, R.id.car_message_config_desc_text);
        ImageView headerImg = (ImageView) ViewHolder.get(convertView, R.id.car_message_config_header_img);

        Item item = getItem(position);
        if (mLastItemIndexs != null && mLastItemIndexs.contains(position)) {
            ViewUtils.visible(blankAreaView);
        } else {
            ViewUtils.gone(blankAreaView);
        }

        // A reused row may still have an avatar load pending for its previous item; cancelling
        // first keeps that load from landing after this one.
        ImageLoaderHelper.cancelDisplayTask(headerImg);
        ImageLoaderHelper.displayAvatar(item.path, headerImg);
        nameTextView.setText(item.msgName);
        descTextView.setText(item.msgDesc);
        return convertView;
    }

    /**
     * Takes effect on the next getView only; nothing here refreshes the list, so visible rows
     * change only after the caller calls notifyDataSetChanged.
     */
    public void setLastItemIndexs(List<Integer> mLastItemIndexs) {
        this.mLastItemIndexs = mLastItemIndexs;
    }

    public void setFirstItemIndexs(List<Integer> mFirstItemIndexs) {
        this.mFirstItemIndexs = mFirstItemIndexs;
    }
}
