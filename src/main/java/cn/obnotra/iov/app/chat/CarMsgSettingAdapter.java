/*
 * Adapter for the message-switch list. Each row has a name, a description and a checkbox bound to
 * the item's status, 1 for on and 0 for off. Each time the list asks for the count, getCount finds
 * the first item that is off, and every row after it is hidden. So turning one switch off
 * collapses everything below it, and turning it back on shows those rows again. A checkbox change
 * writes the new status into the shared item list, redraws, and calls the registered callback so
 * the owner can send the update.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class CarMsgSettingAdapter extends BaseAdapter {
    public static class Item {
        public String msgId;
        public String msgName;
        public String msgDesc;
        public int status;
    }

    static final int OFF = 0; //关闭
    static final int ON = 1;//开启
    private List<Item> mItemList;
    private LayoutInflater inflater = null;
    /**
     * MAX_VALUE means no item is off, which makes the position check in getView false for every
     * row.
     */
    private int firstOffIndex = Integer.MAX_VALUE;
    private AdapterCallBack mCallBack;

    public CarMsgSettingAdapter(Context context, List<Item> mItemList) {
        this.mItemList = mItemList;
        inflater = LayoutInflater.from(context);
    }

    public interface AdapterCallBack {
        void requestUpdateConfig();
    }

    public void addCallBack(AdapterCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public int getCount() {
        if (mItemList != null) {
            //此处获取第一个关闭的item。确定展示范围
            updateFirstOffIndex();

            return mItemList.size();
        } else {
            return 0;
        }

    }

    /**
     * Example: statuses ON, ON, OFF, ON give firstOffIndex 2, so positions 0 to 2 are shown and 3
     * is hidden. The count stays 4, because hidden rows keep their slots as gone views.
     */
    void updateFirstOffIndex() {
        firstOffIndex = Integer.MAX_VALUE;
        int size = mItemList.size();
        for (int i = 0; i < size; i++) {
            Item item = mItemList.get(i);
            if (item.status == OFF) {
                firstOffIndex = i;
                break;
            }
        }
    }

    @Override
    public Item getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_message_config_item, null);
            holder.msgNameTv = (TextView) convertView.findViewById(R.id.message_config_name_text);
            holder.msgSwitchCb = (CheckBox) convertView.findViewById(R.id.message_config_cb);
            holder.msgDescTv = (TextView) convertView.findViewById(R.id.message_config_desc_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first off row itself stays visible, which leaves its switch reachable to turn back
        // on.
        if (position > firstOffIndex) {
            //不展示
            ViewUtils.gone(convertView);
            return convertView;
        }
        ViewUtils.visible(convertView);

        final Item item = getItem(position);
        holder.msgNameTv.setText(item.msgName);
        holder.msgDescTv.setText(item.msgDesc);
        // The old listener is detached before setChecked; otherwise binding a reused row would
        // fire the previous item's listener and trigger an update request.
        holder.msgSwitchCb.setOnCheckedChangeListener(null);
        holder.msgSwitchCb.setChecked(item.status == ON);
        holder.msgSwitchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looks the item up by the position captured at bind time. notifyDataSetChanged
                // then reruns getCount, so the visible range follows the new status before the
                // callback fires.
                Item item = mItemList.get(position);
                item.status = (isChecked ? ON : OFF);
                notifyDataSetChanged();
                //发送网络访问
                mCallBack.requestUpdateConfig();
            }
        });
        return convertView;
    }

    public List<Item> getItemList() {
        return mItemList;
    }

    private static class ViewHolder {
        TextView msgNameTv;
        CheckBox msgSwitchCb;
        TextView msgDescTv;
    }

}
