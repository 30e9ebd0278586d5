/*
 * Shows public-account search results as rows with an avatar, an account-type badge, a name and a
 * description, with the search term highlighted in names. The adapter keeps its own list: the
 * constructor copies the given rows in, and setData replaces them all, updates the highlight term
 * and refreshes the list.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicAccountSearchListAdapter extends BaseAdapter {

    /**
     * Rows owned by the adapter; never null, because it is created here and afterwards only
     * cleared or filled.
     */
    private ArrayList<PublicColumResJo> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private String mFilter;

    public PublicAccountSearchListAdapter(Context context, ArrayList<PublicColumResJo> data, String filter) {
        mContext = context;
        // A null list leaves the adapter empty instead of failing.
        if (data != null) mData.addAll(data);
        mFilter = filter;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PublicColumResJo getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay the same across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is supplied; a reused row gets all its
        // fields set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.public_account_list_item, parent, false);
        }
        CircularImage avatarImg = ViewHolder.get(convertView, R.id.public_account_avatar);
        ImageView typeImg = ViewHolder.get(convertView, R.id.public_account_type);
        TextView nameView = ViewHolder.get(convertView, R.id.public_name);
        TextView signView = ViewHolder.get(convertView, R.id.public_account);
        PublicColumResJo json = getItem(position);
        ImageLoaderHelper.cancelDisplayTask(avatarImg);
        // ptype "1" and "2" choose the placeholder avatar and their own badge; any other value
        // leaves both images as the recycled row had them, though the avatar is still loaded from
        // pic below.
        switch (json.ptype) {
            case "1":
                avatarImg.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                typeImg.setImageResource(R.drawable.public_identify_business);
                break;
            case "2":
                avatarImg.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                typeImg.setImageResource(R.drawable.public_identity_person);
                break;
            default:
                break;
        }
        signView.setSingleLine(true);
        signView.setText(json.des);
        ViewUtils.visible(typeImg);
        ImageLoaderHelper.displayAvatar(json.pic, avatarImg);
        // The name is highlighted only when both a filter and a name are present.
        if (MyTextUtils.isNotEmpty(mFilter) && MyTextUtils.isNotEmpty(json.name)) {
            nameView.setText(ViewUtils.highlightString(mFilter, json.name,
                    mContext.getResources()
                            .getColor(R.color.search_keywords_match_result)));
            // The code is appended only when it matches the filter exactly: with filter "abc" and
            // spscode "abc" the highlighted name is followed by "(abc)", while spscode "abcd" adds
            // nothing.
            if (mFilter.equals(json.spscode)) {
                nameView.append("(");
                nameView.append(ViewUtils.highlightString(mFilter, json.spscode,
                        mContext.getResources().getColor(R.color.search_keywords_match_result)));
                nameView.append(")");
            }
        } else {
            nameView.setText(json.name);
        }
        return convertView;
    }

    public void setData(ArrayList<PublicColumResJo> data, String filter) {
        // A null list is ignored, keeping both the old rows and the old filter.
        if (data == null) return;
        mFilter = filter;
        // The given list is copied rather than kept, so later changes made by the caller reach the
        // adapter only through another setData call.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
