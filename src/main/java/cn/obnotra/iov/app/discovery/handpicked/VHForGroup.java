/*
 * Holds the views of one group row in a RecyclerView list, fills them from a GroupInfo and reports
 * taps on the content area to a RecyclerItemClickListener as the row's layout position. Only the
 * three-argument constructor looks up the child views, so bindData needs a holder built that way;
 * bindData can then run again each time the holder is reused for another row.
 */
package cn.obnotra.iov.app.discovery.handpicked;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForGroup extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    /**
     * Stays null when the one-argument constructor is used, and then onClick does nothing.
     */
    private RecyclerItemClickListener mListener = null;

    public TextView mGroupsTypeTxt;
    public RoundedImageView mGroupPic;
    public TextView mTxtGroupsName;
    public TextView mTxtGroupsNum;
    public TextView mTxtNickname;
    public LinearLayout linear;
    public View mGroupLongLine;
    public View mGroupShortLine;
    public LinearLayout mBtnMore;
    public LinearLayout mLinearContent;
    public View mGroupBtomGap;
    public View mGroupTopLine;

    /**
     * Leaves every view field null, so a holder built this way cannot be passed to bindData.
     */
    public VHForGroup(View view) {
        super(view);
    }

    public VHForGroup(View itemView, Context mContext, RecyclerItemClickListener listener) {
        super(itemView);
        this.mContext = mContext;
        this.mListener = listener;
        mGroupsTypeTxt = (TextView) itemView.findViewById(R.id.groups_type);
        mGroupPic = (RoundedImageView) itemView.findViewById(R.id.public_account_avatar);
        mTxtGroupsName = (TextView) itemView.findViewById(R.id.text_cartype);
        mTxtGroupsNum = (TextView) itemView.findViewById(R.id.groups_num);
        mTxtNickname = (TextView) itemView.findViewById(R.id.nick_name);
        linear = (LinearLayout) itemView.findViewById(R.id.liner_head);

        mGroupLongLine = itemView.findViewById(R.id.list_line_long);
        mGroupShortLine = itemView.findViewById(R.id.list_line_short);
        mBtnMore = (LinearLayout) itemView.findViewById(R.id.button_more_ll);
        mLinearContent = (LinearLayout) itemView.findViewById(R.id.linear_content);
        //两个条item下面的分割线
        mGroupBtomGap = itemView.findViewById(R.id.group_btom_gap);
        mGroupTopLine = itemView.findViewById(R.id.group_top_line);

        // Only the content layout reports clicks; taps on other child views, such as the more
        // button, do not reach onClick.
        mLinearContent.setOnClickListener(this);
    }

    /**
     * A null groupInfo changes nothing, so the views keep whatever the previously bound row set.
     */
    public void bindData(GroupInfo groupInfo) {
        if (groupInfo != null) {
            mTxtGroupsName.setText(groupInfo.gname);
            mTxtNickname.setText(groupInfo.gdes);
            // Blank counts are replaced with "0" in the GroupInfo itself, so the bean keeps that
            // value afterwards. For members "" and total "50" the label reads 0/50.
            if(TextUtils.isBlank(groupInfo.members)){
                groupInfo.members = "0";
            }
            if(TextUtils.isBlank(groupInfo.total)){
                groupInfo.total = "0";
            }
            mTxtGroupsNum.setText(groupInfo.members + "/" + groupInfo.total);
            ImageLoaderHelper.displayGroupAvatar(groupInfo.gid, groupInfo.gpic, mGroupPic);
        }
    }


    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onRecyclerItemClick(getLayoutPosition());
        }
    }
}
