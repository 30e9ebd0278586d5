/*
 * The contact screen's header row, with four entries: add friend, add car, public accounts and
 * groups. Each handler logs two statistics events and then opens the matching screen. The
 * constructor requires a ContactActivity context, which every handler uses as the launching
 * context and as the source of page info. A dot and a hint mark the add-friend entry until the
 * user has either clicked it or enabled contact sync, both of which are stored in shared
 * preferences. The first click takes a one-time path that clears the marker and asks whether to
 * start phone-contact matching.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class HeaderSelectView extends LinearLayout {
    private ContactActivity mRightMenuActivity;

    @BindView(R.id.friend_dot)
    SmallDotView friendDotView;
    @BindView(R.id.friend_hint)
    TextView friendHintView;

    public HeaderSelectView(Context context) {
        super(context);
        // The cast throws ClassCastException if the view is created with any other kind of
        // context, such as a wrapped one.
        mRightMenuActivity = (ContactActivity) context;
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.contact_list_header, this, true);
        // Must run before the visibility checks below, which use the bound views.
        ButterKnife.bind(this, root);

        // 新增好友位置，如果第一次点击新增好友或者同步手机通讯录，则不再显示小红点，文字提示也不再显示
        if (SharedPreferencesUtils.isClickedAddFriend(mRightMenuActivity) || SharedPreferencesUtils.isAuthoritySyncContact(mRightMenuActivity)) {
            friendHintView.setVisibility(GONE);
            friendDotView.setVisibility(GONE);
        }
        else {
            friendHintView.setText(getResources().getString(R.string.contacts_friend_hint));
            friendHintView.setVisibility(View.VISIBLE);
            friendDotView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.menu_right_add_friend)
    void onAddFriend() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2101");

        // The hint's visibility stands in for the stored "already clicked" flag. Once the first
        // click in this view hides it, later clicks go straight to the add-friend screen.
        if(friendHintView.getVisibility() == GONE) {
            ActivityNav.user().startAddFriend(mRightMenuActivity, mRightMenuActivity.getPageInfo(), false);
        }
        else {
            // 如果第一次点击新增好友或者同步手机通讯录，则不再显示小红点，文字提示也不再显示
            SharedPreferencesUtils.setClickedAddFriend(mRightMenuActivity);
            friendHintView.setVisibility(GONE);
            friendDotView.setVisibility(GONE);

            // 首次点击新增好友时，弹出对话框询问是否开启手机通讯录查找
            DialogUtils.showAlertDialogChoose(mRightMenuActivity,
                    getContext().getString(R.string.start_phone_list_match),
                    String.format(getContext().getString(R.string.check_who_use_peldeno),
                            getContext().getString(R.string.app_name_inside)),
                    getContext().getString(R.string.common_text_no),
                    getContext().getString(R.string.common_text_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                // 开启手机通讯录查找
                                SharedPreferencesUtils.setAuthoritySyncContact(mRightMenuActivity);
                                ActivityNav.user().startMobileContact(mRightMenuActivity, true, mRightMenuActivity.getPageInfo());
                            }
                        }
                    });
        }
    }

    /**
     * Follows the same pattern as the other handlers: both statistics events first, then
     * navigation with the activity's page info.
     */
    @OnClick(R.id.menu_right_add_car)
    void onAddCar() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add_car");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2102");

        ActivityNav.car().startAddCar(mRightMenuActivity, mRightMenuActivity.getPageInfo());
    }

    @OnClick(R.id.menu_right_public)
    void onGetPublicAccount() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_public");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2103");
        ActivityNav.publicAccount().startPublicAccount(mRightMenuActivity, null, mRightMenuActivity.getPageInfo(), false);
    }

    @OnClick(R.id.menu_right_circle)
    void onGetCircleList() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_group");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2104");
        ActivityNavDiscovery.getInstance().startMyGroupsActivity(mRightMenuActivity, mRightMenuActivity.getPageInfo());
    }

}
