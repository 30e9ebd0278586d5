/*
 * Adapter that turns PublicListItemData rows into list items showing avatar, name and, for public
 * accounts, a type badge and account number. Rows are recycled, and each one is reset before its
 * avatar is loaded. setData swaps the backing list and redraws.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicAccountListAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<PublicListItemData> mData;

    private LayoutInflater inflater;

    /**
     * Own copy of the section-end positions, so later changes to the caller's list do not reach
     * it.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<Integer>();

    public PublicAccountListAdapter(Context context, ArrayList<PublicListItemData> data, ArrayList<Integer> sectionLastItemPositions) {
        mContext = context;
        mData = data;
        if(sectionLastItemPositions != null){
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PublicListItemData getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when no recycled view is supplied; ViewHolder.get then looks up
        // the child views in it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.public_account_list_item,
                    parent, false);
        }
        CircularImage headerImg = ViewHolder.get(convertView,
                R.id.public_account_avatar);
        ImageView publicTypeIv = ViewHolder.get(convertView,
                R.id.public_account_type);
        TextView nameTv = ViewHolder.get(convertView, R.id.public_name);
        TextView accountTv = ViewHolder.get(convertView, R.id.public_account);

        PublicListItemData item = getItem(position);

        // Cancels any avatar load still pending for a recycled view, so an older row's image
        // cannot land on this one.
        ImageLoaderHelper.cancelDisplayTask(headerImg);

        switch (item.dataType) {
            case 1: {
                PublicInfo info = item.getDataAsPublic();
                // Publisher type "1" shows the business badge and "2" the personal badge; any
                // other value leaves the badge image untouched.
                switch (info.publicType) {
                    case "1":// 企业类
                        headerImg.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                        publicTypeIv
                                .setImageResource(R.drawable.public_identify_business);
                        break;
                    case "2":// 个人类
                        headerImg.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                        publicTypeIv
                                .setImageResource(R.drawable.public_identity_person);
                        break;
                    default:
                        break;
                }
                // Made visible again because a recycled view may come from a merchant row, which
                // hides both views.
                ViewUtils.visible(publicTypeIv);
                ViewUtils.visible(accountTv);
                accountTv.setText(PeldenoApplication.getInstance().getString(
                        R.string.public_account_content, info.publicNum));
                break;
            }
            // Merchant rows show only avatar and name.
            case 2: {
                headerImg.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                ViewUtils.gone(publicTypeIv);
                ViewUtils.gone(accountTv);
                break;
            }
        }

        // The default avatar set above shows until the display picture loads.
        ImageLoaderHelper.displayAvatar(item.getDisplayPic(),
                headerImg);
        nameTv.setText(item.getDisplayName());

        return convertView;
    }


    /**
     * Replaces the backing list and section-end positions and redraws; a null position list leaves
     * the stored one empty.
     */
    public void setData(ArrayList<PublicListItemData> data, ArrayList<Integer> sectionLastItemPositions) {
        mData = data;
        mSectionLastItemPositions.clear();
        if(sectionLastItemPositions != null){
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        notifyDataSetChanged();
    }

}
