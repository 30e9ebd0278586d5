/*
 * Grid adapter that shows a list of expression items as icons, one ImageView per cell, reusing
 * inflated cells through a view holder stored in each view's tag.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obnotra.iov.app.chat.ui.BaseChatExpression;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class ChatExpressionAdapter extends BaseAdapter {
    /**
     * Stored as passed rather than copied, so the adapter reflects the caller's list, and
     * positions index it directly.
     */
    private List<BaseChatExpression.BaseExpressionItem> mResLists;
    public static final int PAGE_SIZE = 21;
    private Context mContext;

    public ChatExpressionAdapter(Context context, List<BaseChatExpression.BaseExpressionItem> res) {
        mContext = context;
        mResLists = res;
    }

    @Override
    public int getCount() {
        return mResLists.size();
    }

    @Override
    public BaseChatExpression.BaseExpressionItem getItem(int position) {
        return mResLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_chat_exp_item, null);
            holder.btn_gv_item = (ImageView) convertView.findViewById(R.id.img);
            // A focusable child inside an AdapterView cell would take clicks away from the grid's
            // item click handling, so the image is made non-focusable once, at inflation.
            holder.btn_gv_item.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // a resource id of 0 marks the delete button
        int expId = mResLists.get(position).expResId;
        if (expId == 0) {
            holder.btn_gv_item.setImageResource(R.drawable.chat_expression_del_btn);
        } else {
            holder.btn_gv_item.setImageResource(mResLists.get(position).expResId);
        }
        return convertView;

    }

    private static class Holder {
        ImageView btn_gv_item;
    }

}
