/*
 * Holds one group card in a RecyclerView list: it fills the card from a GroupInfoEntity and sends
 * taps to the discovery navigator. onBindView writes the name, avatar, optional description, male
 * and female member counts and optional tag icon, and rebuilds the label chips from glabels.
 * bindForSearch reuses onBindView, hides the chips and highlights the name against the server
 * match. onClick reads the entity saved by the last bind and the code set through setCurrentAct,
 * and it casts the context to BaseActivity, so the holder needs a BaseActivity context and a bind
 * before any tap.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListAdapter;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;
import com.wefika.flowlayout.FlowLayout;

public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_avatar)
    RoundedImageView groupAvatar;
    @BindView(R.id.man_num)
    TextView manMemberNum;
    @BindView(R.id.woman_num)
    TextView womanMemberNum;
    @BindView(R.id.group_tag_icon)
    TextView groupTagIcon;
    @BindView(R.id.group_content)
    TextView groupContent;
    @BindView(R.id.group_tag_view)
    FlowLayout mFlowLayout;
    @BindView(R.id.long_line)
    public View longLine;
    @BindView(R.id.long_broad_line)
    public View longBroadLine;
    @BindView(R.id.group_item_content)
    RelativeLayout groupItem;

    /**
     * Entity from the most recent bind; onClick reads gid from it, so it is null until onBindView
     * runs.
     */
    private GroupInfoEntity mGroupInfo;
    /**
     * Cast to BaseActivity in every click path to get page info, so it must be a BaseActivity.
     */
    private Context mContext;
    /**
     * Defaults to -1; only the value 103 changes click behaviour (stats event and the code passed
     * to the detail screen).
     */
    private int mCurrentAct = -1;

    public GroupHolder(Context context, View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView; each of them is used in onBindView, so this
        // must happen first.
        ButterKnife.bind(this, itemView);
        mContext = context;
    }


    public void onBindView(GroupInfoEntity info, boolean showTag) {
        mGroupInfo = info;
        // The holder itself is the listener and tells the item and the tag icon apart by view id
        // in onClick.
        groupItem.setOnClickListener(this);
        groupName.setText(mGroupInfo.gname);
        // The default avatar is set before the loader runs, so a recycled row does not keep the
        // previous group's picture.
        groupAvatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(mGroupInfo.gid, mGroupInfo.gpic, groupAvatar);
        // Visibility is set in both branches because rows are reused; a description hidden for one
        // group must be shown again for the next.
        if (MyTextUtils.isNotEmpty(mGroupInfo.gcontent)) {
            ViewUtils.visible(groupContent);
            groupContent.setText(mGroupInfo.gcontent);
        } else {
            ViewUtils.gone(groupContent);
        }
        // One format string serves both counts; mancount and womancount are each substituted into
        // it separately.
        manMemberNum.setText(String.format(mContext.getString(R.string.group_sex_num), mGroupInfo.mancount));
        womanMemberNum.setText(String.format(mContext.getString(R.string.group_sex_num), mGroupInfo.womancount));

        if (showTag) {
            // The listener is attached only when the icon is shown; a tap reaches the
            // group_tag_icon case of onClick.
            ViewUtils.visible(groupTagIcon);
            groupTagIcon.setOnClickListener(this);
        } else {
            ViewUtils.gone(groupTagIcon);
        }

        // Chips are cleared on every bind, or a recycled row would add the new group's labels
        // after the old group's.
        mFlowLayout.removeAllViews();
        if (mGroupInfo.glabels != null && mGroupInfo.glabels.size() > 0) {
            ViewUtils.visible(mFlowLayout);
            for (int i = 0; i < mGroupInfo.glabels.size(); i++) {
                final LabelResJo jo = mGroupInfo.glabels.get(i);
                // Each chip is built in code: 24dp tall, 5dp horizontal and 2dp vertical padding,
                // and 5dp top and right margins so wrapped chips keep apart.
                TextView tag = new TextView(mContext);
                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dip2px(mContext, 24));
                tag.setPadding(ViewUtils.dip2px(mContext, 5),
                        ViewUtils.dip2px(mContext, 2),
                        ViewUtils.dip2px(mContext, 5),
                        ViewUtils.dip2px(mContext, 2));
                tag.setBackgroundResource(R.drawable.group_tag_bg);
                // COMPLEX_UNIT_DIP gives a text size that, unlike sp, ignores the user's
                // font-scale setting.
                tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                tag.setTextColor(mContext.getResources().getColor(R.color.gray));
                lp.setMargins(
                        0,
                        ViewUtils.dip2px(mContext, 5),
                        ViewUtils.dip2px(mContext, 5),
                        0);
                tag.setLayoutParams(lp);
                tag.setText(jo.name);
                // A label with a blank id gets no listener, so its chip is shown but not
                // clickable; the id is kept in the content description and read back from the
                // clicked view.
                if (MyTextUtils.isNotBlank(jo.id)) {
                    tag.setContentDescription(jo.id);
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String labelId = view.getContentDescription().toString();
                            ActivityNavDiscovery.getInstance().startGroupActivity(mContext, ((BaseActivity)mContext).getPageInfo(), labelId);
                        }
                    });
                }
                mFlowLayout.addView(tag);
            }
        } else {
            ViewUtils.gone(mFlowLayout);
        }

    }

    public void bindForSearch(GroupInfoEntity info) {
        // A null entity returns at once, leaving the row showing whatever it held from its last
        // bind.
        if (info == null) {
            return;
        }
        onBindView(info, false);
        // onBindView may have just shown the chips, so they are hidden after it runs.
        ViewUtils.gone(mFlowLayout);
        // The highlight must come after onBindView, which sets the name as plain text and would
        // otherwise overwrite it.
        SearchUtil.hightLightServerMarch(groupName, info.gname, info.match);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_item_content:
                // The ad3016 event is logged only for code 103.
                if (mCurrentAct == 103) {
                    //圈子中群列表子项点击
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3016", mGroupInfo.gid);
                }
                // Any code other than 103 reaches the detail screen as -1; for example,
                // setCurrentAct(5) passes -1.
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mContext, mGroupInfo.gid, ((BaseActivity)mContext).getPageInfo(), mCurrentAct == 103 ? 103 : -1);
                break;
            case R.id.group_tag_icon:
                // Unlike a chip tap, the tag icon opens the group screen with no label id.
                ActivityNavDiscovery.getInstance().startGroupActivity(mContext, ((BaseActivity)mContext).getPageInfo());
                break;
            default:
                break;
        }
    }

    public void setCurrentAct(int code) {
        mCurrentAct = code;
    }

    public void showBottomLine(CarlooperListAdapter.LineType type) {
        // Only one of the two lines is made visible; any other type leaves both as they were,
        // which matters for a recycled row.
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
            default:
                break;
        }
    }
}
