/*
 * Binds one group search hit: the group avatar, the group name and a second line saying which
 * member or car inside the group matched. The match type from ContactForSearch chooses the layout:
 * a group-name match highlights the title and hides the second line, while member or car matches
 * show the plain name and a "contain" label followed by the highlighted member or car field.
 * bindData must run first, since it stores the search string used for highlighting and the
 * circleInfo that onClick reads to open the circle chat.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForSearchGroupChild extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private TextView content;
    /**
     * Set by bindData and read by onClick; stays null until bindData gets non-null data.
     */
    private CircleInfoForSearch circleInfo;
    private String mSearchString;
    private Context mContext;

    public VHForSearchGroupChild(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        circleIcon = (RoundedImageView) itemView.findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView.findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex_img);
        content = (TextView) itemView.findViewById(R.id.content);

        itemView.setOnClickListener(this);
    }

    public void bindData(ContactForSearch contactForSearch, String searchingString) {
        if(contactForSearch == null){
            return;
        }

        mSearchString = searchingString;
        // Only the group icon is used here; the person avatar and sex icon are hidden.
        ViewUtils.gone(sex, circleIcon);

        circleInfo = contactForSearch.getDataAsCircle();
        ViewUtils.visible(groupIcon);
        // Placeholder first, then the avatar is requested by group id rather than an image path.
        groupIcon.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayCircleAvatar(circleInfo.groupId, groupIcon);

        // Member and car cases read the matched sub-object from ContactForSearch as a user or a
        // car, matching the case.
        switch (contactForSearch.getTypeCircle()){
            case NAME:
                setNameText(name,"",highlightString(circleInfo.groupName),"");
                setContentText(content,"",null,"");
                break;
            case PERSON_REMARK:
                UserInfo userInfo = contactForSearch.getMatchedSubObjectAsUser();
                // setText with a plain String replaces any highlighted title left by a previous
                // bind.
                name.setText(circleInfo.groupName);
                // Remark match: second line reads the "contain" label plus the highlighted friend
                // remark.
                setContentText(content, mContext.getString(R.string.contain), highlightString(userInfo.getFriendRemark()),"");
                break;
            case PERSON_NICKNAME_WITHOUT_REMARK:
                UserInfo user = contactForSearch.getMatchedSubObjectAsUser();
                name.setText(circleInfo.groupName);
                setNameText(name,"",highlightString(circleInfo.groupName),"");
                setContentText(content, mContext.getString(R.string.contain), highlightString(user.getNickname()),"");
                break;
            case PERSON_NICKNAME_WITH_REMARK:
                UserInfo userWithRemark = contactForSearch.getMatchedSubObjectAsUser();
                name.setText(circleInfo.groupName);
                setContentText(content, mContext.getString(R.string.contain), highlightString(userWithRemark.getNickname()),"");
                break;
            case CAR_NICKNAME:
                CarInfo carInfo = contactForSearch.getMatchedSubObjectAsCar();
                name.setText(circleInfo.groupName);
                // Nickname match: only the nickname is highlighted and the plate number follows in
                // full-width parentheses unhighlighted, for example label, then nickname, then
                // （plate）.
                setContentText(content, mContext.getString(R.string.contain),highlightString(carInfo.nickname),"（"+carInfo.plateNum+"）");
                break;
            case CAR_PLATE_WITHOUT_NICKNAME:
                CarInfo carInfoWithoutNickname = contactForSearch.getMatchedSubObjectAsCar();
                name.setText(circleInfo.groupName);
                // Plate match without a nickname: the opening parenthesis joins the label so the
                // highlighted plate sits inside the parentheses.
                setContentText(content, mContext.getString(R.string.contain)+"（",highlightString(carInfoWithoutNickname.plateNum),"）");
                break;
            case CAR_PLATE_WITH_NICKNAME:
                CarInfo carInfoWithNickname = contactForSearch.getMatchedSubObjectAsCar();
                name.setText(circleInfo.groupName);
                // Built by hand because setContentText takes a single spanned part, and here both
                // nickname and plate are highlighted.
                content.setText(mContext.getString(R.string.contain));
                content.append(highlightString(carInfoWithNickname.nickname));
                content.append("（");
                content.append(highlightString(carInfoWithNickname.plateNum));
                content.append("）");
                break;
            // Unlisted types show only the icon; name and content keep their earlier text.
            default:
                break;
        }
    }

    /**
     * Same composition as the friend row: empty or null prefix and suffix become "", and the view
     * is never hidden.
     */
    private void setNameText(TextView nameText, String prefix, SpannableStringBuilder builder, String suffix) {
        if (nameText == null) {
            return;
        }

        if (TextUtils.isEmpty(prefix)) {
            prefix = "";
        }
        if (TextUtils.isEmpty(suffix)) {
            suffix = "";
        }

        nameText.setText(prefix);
        nameText.append(builder);
        nameText.append(suffix);
    }
    /**
     * A null builder hides the second line; otherwise it is shown as prefix, highlighted text,
     * suffix.
     */
    private void setContentText(TextView contentText, String prefix, SpannableStringBuilder builder, String suffix) {
        if (contentText == null) {
            return;
        }

        if (builder == null) {
            ViewUtils.gone(contentText);
        } else {
            ViewUtils.visible(contentText);
            if (TextUtils.isEmpty(prefix)) {
                prefix = "";
            }
            if (TextUtils.isEmpty(suffix)) {
                suffix = "";
            }

            contentText.setText(prefix);
            contentText.append(builder);
            contentText.append(suffix);
        }
    }

    /**
     * Marks occurrences of the stored search string in the given text with the match color.
     */
    private SpannableStringBuilder highlightString(String remark) {
        return ViewUtils.highlightString(mSearchString, remark, mContext.getResources().getColor(R.color.search_keywords_match_result));
    }

    @Override
    public void onClick(View v) {
        // Opens nothing unless a bind set circleInfo with a non-empty group id; the group type
        // goes along to startCircleChat.
        if (circleInfo != null && MyTextUtils.isNotEmpty(circleInfo.groupId)) {
            ActivityNav.chat().startCircleChat(mContext,
                    circleInfo.groupId,
                    circleInfo.groupType,
                    null);
        }
    }
}
