/*
 * Binds one row of group search results. When the group number contains the search string, the
 * number is shown, with a prefix, and its match is coloured. Otherwise, when the group name
 * matches, the number row is hidden and the name is coloured. The avatar is reset to a default and
 * then loaded, and a tap opens the group chat. highlightString builds the coloured text and
 * setTextContent writes prefix, coloured text and suffix into a TextView, in that order.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class SearchMyGroupHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are filled by ButterKnife.bind in the constructor, through
     * SearchMyGroupHolder_ViewBinding, and stay null until that call.
     */
    @BindView(R.id.group_num) TextView groupNum;
    @BindView(R.id.group_avatar) RoundedImageView groupAvatar;
    @BindView(R.id.group_name) TextView groupName;
    @BindView(R.id.group_item_content) LinearLayout mLayout;

    private Context mContext;

    public SearchMyGroupHolder(Context context,View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    public void onBind(final GetGroupListTask.ResJO.Items item, String searchStr) {
        // The number is checked before the name, so a group matching on both shows the highlighted
        // number next to its plain name.
        if (StringSearchUtils.matchByContain(item.gnumber, searchStr, true)) {
            ViewUtils.visible(groupNum);
            groupName.setText(item.gname);
            final String res = mContext.getString(R.string.contain);
            setTextContent(groupNum,res,highlightString(item.gnumber,searchStr),"");
        } else if (StringSearchUtils.matchByContain(item.gname, searchStr, true)) {
            // Hiding the number row here keeps a reused row from showing a number left over from
            // an earlier bind.
            ViewUtils.gone(groupNum);
            setTextContent(groupName,"",highlightString(item.gname,searchStr),"");
        }

        // The default image is set before loading so a reused row does not keep showing the
        // previous group's avatar while the new one loads.
        groupAvatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(item.gid, item.gpic, groupAvatar);

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing when gid is empty, so no chat is opened without a group id.
                if (MyTextUtils.isNotEmpty(item.gid)){
                    ActivityNav.chat().startCircleChat(mContext, item.gid, "6", null);
                }
            }
        });
    }

    /**
     * 设置TextView 的内容
     * @param res 显示资源
     * @param tv 显示的TextView
     * @param searchStr 字符
     */
    private void setTextContent(TextView tv, String res,SpannableStringBuilder searchStr,String text){
        // A null TextView is ignored rather than throwing.
        if(tv == null){
            return;
        }
        // Null or empty prefix and suffix become empty strings before use; with res "" and text ""
        // only the highlighted text remains.
        res = TextUtils.isEmpty(res) ? "" : res;
        text = TextUtils.isEmpty(text) ? "" : text;
        tv.setText(res);
        // Appending the SpannableStringBuilder keeps its colour spans, which concatenating plain
        // strings would lose.
        tv.append(searchStr);
        tv.append(text);
    }


    private SpannableStringBuilder highlightString(final String text ,final String searchStr){
        // The colour is read from resources on each call; note that ViewUtils.highlightString
        // takes the keyword first and the full text second.
        int color = mContext.getResources().getColor(R.color.search_keywords_match_result);
        return ViewUtils.highlightString(searchStr, text, color);
    }
}
