/*
 * Builds each list row in code, without a layout file: a horizontal LinearLayout with an ImageView
 * at child 0 and a TextView at child 1, recycled through convertView. getView finds the children
 * by index, so the row must keep the shape it is built with.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;

import java.util.List;

/**
 * Rows of a choose-one dialog: an icon and a text each. A tap on a row goes to the CallBack with
 * its position and item; an item marked isNotClick is shown dimmed and left to the CallBack.
 */
public class DialogListAdapter extends BaseAdapter {

    public static class Item {
        public int imgSrcId;
        public String des;
        public boolean isNotClick;
    }

    public interface CallBack {
        void onItemClick(int position, Item item);
    }

    private final Context mContext;
    private final List<Item> mItems;
    private final CallBack mCallBack;

    public DialogListAdapter(Context context, List<Item> items, CallBack callBack) {
        mContext = context;
        mItems = items;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before items exist; getItem
        // has no such guard.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only its icon, text, alpha and click are reset below,
        // so anything set per item must go there and not in the creation branch.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // The same padding is used on all sides and for the gap between icon and text.
            int padding = ViewUtils.dip2px(mContext, 12);
            row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(mContext);
            row.addView(icon);
            TextView text = new TextView(mContext);
            text.setPadding(padding, 0, 0, 0);
            row.addView(text);
        }
        final Item item = getItem(position);
        ((ImageView) row.getChildAt(0)).setImageResource(item.imgSrcId);
        ((TextView) row.getChildAt(1)).setText(item.des);
        // Half alpha only dims the row. It stays clickable, and a tap still reaches the callback.
        row.setAlpha(item.isNotClick ? 0.5f : 1f);
        // A new listener on each bind captures this position and item, so a recycled row never
        // reports its old one.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position, item);
                }
            }
        });
        return row;
    }
}
