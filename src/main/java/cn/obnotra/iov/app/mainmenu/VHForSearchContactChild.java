/*
 * Binds one friend search hit into a list row: avatar, sex icon, a name line and an optional
 * second line, with the typed search string highlighted in whichever field matched. bindData
 * stores the search string that highlightForString reads, so it must run before any highlighting,
 * and the match type from ContactForSearch decides which field becomes the title and which labeled
 * field, if any, goes underneath. A tap either posts a ChooseFriendEvent, when
 * setFromChooseFriendAct(true) was called, or asks GroupWebService for the group tied to this
 * user, then for that group's info and members, and opens a chat once a group id comes back.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForSearchContactChild extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private TextView content;
    private View dividerLongView;
    private View dividerShortView;
    /**
     * Set only when bindData receives non-null data; onClick reads its user id on both paths.
     */
    private UserInfo userInfo;
    /**
     * Defaults to false, so taps take the chat path unless setFromChooseFriendAct(true) is called.
     */
    private boolean mIsFromChooseFriend = false;
    /**
     * Kept from the latest bindData so highlightForString can mark matches without taking the
     * string as a parameter.
     */
    private String mSearchString;
    private Context mContext;

    /**
     * Looks up the child views once and registers this holder as the click listener for the whole
     * row.
     */
    public VHForSearchContactChild(View itemView, Context context) {
        super(itemView);
        mContext = context;
        circleIcon = (RoundedImageView) itemView.findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView.findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex_img);
        content = (TextView) itemView.findViewById(R.id.content);
        itemView.setOnClickListener(this);
    }

    public void bindData(ContactForSearch contactForSearch, String searchingString, int position, int size) {
        // Returns before touching any view, so the row keeps whatever the previous bind put there.
        if(contactForSearch == null){
            return;
        }

        mSearchString = searchingString;
        // Hides all three icons first, then shows only the avatar and sex icon, so the group icon
        // stays hidden in a friend row.
        ViewUtils.gone(sex, circleIcon, groupIcon);

        userInfo = contactForSearch.getDataAsFriend();
        ViewUtils.visible(circleIcon,sex);
        // Resets to the placeholder before requesting the avatar, so a reused row does not start
        // out with the last bound user's image.
        circleIcon.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(userInfo.getAvatarPath(), circleIcon);

        // Only the value 1 picks the male icon; 0 or any other value shows the female icon.
        sex.setImageResource(userInfo.getSex()==1?R.drawable.icon_sex_man_28:R.drawable.icon_sex_woman_28);

        // Example: for MOBILE_WITH_REMARK the title is the friend remark and the second line is
        // the phone label followed by the mobile number, each with the search string highlighted.
        // The cases that pass a null builder for content hide the second line because the match
        // already sits in the title.
        switch (contactForSearch.getTypeFriend()){
            case REMARK:
                setNameText(name,"",highlightForString(userInfo.getFriendRemark()),"");
                setContentText(content,"",null,"");
                break;
            case NICKNAME_WITHOUT_REMARK:
                setNameText(name,"",highlightForString(userInfo.getNickname()),"");
                setContentText(content,"",null,"");
                break;
            case NICKNAME_WITH_REMARK:
                setNameText(name,"",highlightForString(userInfo.getFriendRemark()),"");
                // A nickname match on a friend with a remark keeps the remark as the title and
                // shows the matching nickname underneath with its label.
                setContentText(content, PeldenoApplication.getInstance().getString(R.string.name),highlightForString(userInfo.getNickname()),"");
                break;
            case PELDENO_WITH_REMARK:
                setNameText(name,"",highlightForString(userInfo.getFriendRemark()),"");
                setContentText(content, PeldenoApplication.getInstance().getString(R.string.kator_num),highlightForString(userInfo.getPeldenoNum()),"");
                break;
            case MOBILE_WITH_REMARK:
                setNameText(name,"",highlightForString(userInfo.getFriendRemark()),"");
                setContentText(content, PeldenoApplication.getInstance().getString(R.string.phone_num),highlightForString(userInfo.getMobileNum()),"");
                break;
            case PELDENO_WITHOUT_REMARK:
                setNameText(name,"",highlightForString(userInfo.getNickname()),"");
                setContentText(content, PeldenoApplication.getInstance().getString(R.string.kator_num),highlightForString(userInfo.getPeldenoNum()),"");
                break;
            case MOBILE_WITHOUT_REMARK:
                setNameText(name,"",highlightForString(userInfo.getNickname()),"");
                setContentText(content, PeldenoApplication.getInstance().getString(R.string.phone_num),highlightForString(userInfo.getMobileNum()),"");
                break;
            // Unlisted types still bind the icons but leave the name and content text from the
            // previous bind.
            default:
                break;
        }
    }

    /**
     * Writes prefix, highlighted text and suffix in that order; null or empty prefix and suffix
     * become "". Unlike setContentText it never hides the view.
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

        // setText clears what a reused row showed, then the appends add the spanned builder so its
        // highlight spans are kept.
        nameText.setText(prefix);
        nameText.append(builder);
        nameText.append(suffix);
    }
    /**
     * A null builder hides the line completely; otherwise the line is made visible and composed as
     * prefix, highlighted text, suffix.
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
    private SpannableStringBuilder highlightForString(String name) {
        // Delegates to ViewUtils.highlightString with the stored search string and the match color
        // resource.
        return ViewUtils.highlightString(mSearchString, name, mContext.getResources().getColor(R.color.search_keywords_match_result));
    }

    @Override
    public void onClick(View v) {
        // In choose-friend mode no request is made; the selected user id is posted on the global
        // event bus.
        if (mIsFromChooseFriend) {
            EventBusManager.global().post(new ChooseFriendEvent(userInfo.getUserId(),true));
        } else {
            // Fetches the group for this user id with the fixed argument "1"; failure shows the
            // server response in a toast and an exception shows a generic error toast.
            GroupWebService.getInstance().getGroup(true, userInfo.getUserId(), "1", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                @Override
                public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                    // The gid from this response is the input to the second request.
                    requestGroupMembersInfo(resJO.result.gid);
                }

                @Override
                public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                    ToastUtils.showFailure(mContext, resJO);
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.showError(mContext);
                }
            });
        }
    }
    /**
     * Takes the group id produced by getGroup, loads that group's info and members, and opens the
     * chat only when the response carries a non-empty gid.
     */
    void requestGroupMembersInfo(String users) {

        GroupWebService.getInstance().getGroupInfoAndMember(true, users, new GetGroupInfoAndMemberTaskCallback() {

            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams p,
                                  Void aVoid,
                                  GetGroupInfoAndMemberTask.ResJO r) {
                // The base callback runs first, before this row's own handling.
                super.onSuccess(p, aVoid, r);

                if (r.result != null && MyTextUtils.isNotEmpty(r.result.gid)) {
                    // gtype is passed to startManChat as a String.
                    ActivityNav.chat().startManChat(
                            mContext,
                            r.result.gid,
                            String.valueOf(r.result.gtype), null);
                }
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams p,
                                  Void aVoid,
                                  GetGroupInfoAndMemberTask.ResJO r) {
                super.onFailure(p, aVoid, r);
                // Failure shows the server response in a toast, as in the first request.
                ToastUtils.showFailure(mContext, r);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showError(mContext);
            }
        });
    }

    /**
     * Persists across binds because bindData never resets it.
     */
    public void setFromChooseFriendAct(boolean isFromChooseFriend) {
        this.mIsFromChooseFriend = isFromChooseFriend;
    }
}
