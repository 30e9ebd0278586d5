/*
 * Binds one public-account search hit: the account logo, its name, and a public-number line,
 * highlighting whichever of name or number matched the search string. bindData must run first,
 * since it stores the search string and the PublicInfo that onClick uses to open the
 * public-account chat when a chat group id is present.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForSearchPublicAccountChild extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private TextView content;
    private PublicInfo publicInfo;
    private String mSearchString;
    private Context mContext;

    public VHForSearchPublicAccountChild(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        circleIcon = (RoundedImageView) itemView.findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView.findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex_img);
        content = (TextView) itemView.findViewById(R.id.content);
        itemView.setOnClickListener(this);
    }

    public void bindData(ContactForSearch contactForSearch, String searchingString, int position, int size) {
        if(contactForSearch == null){
            return;
        }
        // Logged on every bind with non-null data, so rebinding the same row logs again.
        StatisticsUtils.onEvent(mContext, "friend_public_list");
        mSearchString = searchingString;
        // Only the round avatar is used for accounts; the sex and group icons are hidden.
        ViewUtils.gone(sex, circleIcon, groupIcon);

        publicInfo = contactForSearch.getDataAsPublicAccount();
        ViewUtils.visible(circleIcon);
        switch (contactForSearch.getTypePublicAccount()){
            case NAME:
                // Name match: the name is highlighted and the content line is first cleared with a
                // null builder, then rebuilt from the public number.
                ViewUtils.setTextContent(name,"",highlightSearchString(publicInfo.publicName),"");
                ViewUtils.setContentTextNeedGone(content,"",null,"");
                // An empty number leaves the second line hidden; otherwise it shows the label and
                // number as plain text.
                if (TextUtils.isEmpty(publicInfo.publicNum)) {
                    ViewUtils.gone(content);
                } else {
                    ViewUtils.visible(content);
                    content.setText(mContext.getString(R.string.public_num) + publicInfo.publicNum);
                }
                break;
            case NUMBER:
                // Number match: plain name, with the number highlighted after its label.
                name.setText(publicInfo.publicName);
                ViewUtils.setContentTextNeedGone(content, mContext.getString(R.string.public_num),highlightSearchString(publicInfo.publicNum),"");
                break;
            default:
                break;
        }

        // Placeholder first, then the merchant logo is requested into the same view.
        circleIcon.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
        ImageLoaderHelper.displayAvatar(publicInfo.merchantLogo, circleIcon);
    }

    private SpannableStringBuilder highlightSearchString(String keyword) {
        return ViewUtils.highlightString(mSearchString, keyword, mContext.getResources().getColor(R.color.search_keywords_match_result));
    }

    @Override
    public void onClick(View v) {
        // Needs both a bound account and a non-empty chat group id; merchant id and name go along
        // to the chat screen.
        if (publicInfo != null && MyTextUtils.isNotEmpty(publicInfo.chatGroupId)) {
            ActivityNav.publicAccount().startPublicChatActivity(mContext,
                    publicInfo.merchantId,
                    publicInfo.chatGroupId,
                    publicInfo.publicName,
                    null);
        }
    }
}
