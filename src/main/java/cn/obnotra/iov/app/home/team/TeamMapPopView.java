/*
 * Builds and manages the map popup for a tapped marker, which is either a passing point on the
 * team route or a team member shown as a person or a car. setPopView inflates a fresh layout,
 * fills it from the marker's extras and from CircleTeamDataController, places it on the map at the
 * marker's position and registers it through the info marker; clearMarker removes the previous
 * popup first. onClick then acts on the fields that setPopView left behind: it opens a profile,
 * starts navigation, subscribes to or cancels a near remind, or places a phone call. Near-remind
 * requests go through GroupWebService behind a BlockDialog, and each success replaces the
 * controller's relation list and refreshes the popup label.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.CancelNearRemindTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.SubscribeNearRemindTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.Map;

public class TeamMapPopView implements View.OnClickListener {

    /**
     * Host activity; onClick casts it to BaseActivity and CircleChatActivity, so it must be both
     * for those clicks to work.
     */
    private Activity mActivity;
    private PeldenoMapManager mMapManager = null;
    private AppHelper mAppHelper;
    private CircleTeamDataController mCircleTeamDataController;
    private String mTeamGroupId;
    private PassPointResJo mPassPoint = null;
    private GetGroupTeamMemberListTask.ResJO.Member mMemberForPerson = null;
    private GetGroupTeamMemberListTask.ResJO.Member mMemberForCar = null;
    /**
     * Marker type given to the constructor; it is set on the info marker and is also the type
     * clearMarker asks the map manager to clear.
     */
    private String mMarkerType;
    private BlockDialog mBlockDialog;

    /**
     * True between a setPopView that reached addView and the next clearMarker; it guards removal
     * and isPopShowing.
     */
    private boolean isMarkerAdded = false;
    /**
     * True for a passing-point popup, false for a member popup; its negation is passed to the
     * navigation dialog.
     */
    private boolean isTargetMarker;
    /**
     * Marker created once in the constructor and reused by every setPopView; it carries the popup
     * view, the tapped position and a "member" bundle, and it is what navigation and distance
     * checks read.
     */
    private PeldenoMapMarker mMemberInfoMarker;
    /**
     * The marker that was tapped; subscribeNearRemind reads its type as a member id when show_type
     * is "3".
     */
    private PeldenoMapMarker mMemberMarker;
    private TeamSubscribeRelation mSubscribeRelation;

    private LinearLayout mMemberInfoLayout;
    private LinearLayout mMemberDetailLayout;
    private LinearLayout mTargetAddressLayout;
    private TextView mTargetAddressTv;
    private TextView mTargetSubAddressTv;
    private CircularImage mMemberInfoAvatar;
    private TextView mMemberInfoSignTv;
    private ImageView mMemberInfoSex;
    private TextView mMemberInfoName;
    private LinearLayout mMemberInfoCarNameLayout;
    private CircularImage mMemberInfoCarAvatar;
    private TextView mMemberInfoCarName;
    private TextView mMemberInfoCarPlateNum;
    private LinearLayout mDialTelephoneBtn;
    private ImageView mNearRemindIcon;
    private LinearLayout mNearRemindLayout;
    private TextView mNearRemindTv;
    private ImageView mNavigationLayout;
    private LinearLayout mBtnLayout;
    private View mBtnDividingLine;
    private View mMemberInfoView;
    /**
     * Mobile number found by getMobileNum for the current member, or null; the dial dialog and the
     * call intent both read it.
     */
    private String phone;

    public static final String MARKER_TYPE_MEMBER_DETAIL = "user_detail";
    public static final String MARKER_TYPE_CAR_DETAIL = "car_detail";


    /**
     * Only stores collaborators and prepares the reusable info marker; no view exists until
     * setPopView calls initPopView.
     */
    public TeamMapPopView(Activity activity, PeldenoMapManager mapManager,
                          CircleTeamDataController dataController,
                          String teamGroupId, String markerType) {
        mActivity = activity;
        mMapManager = mapManager;
        mCircleTeamDataController = dataController;
        mTeamGroupId = teamGroupId;
        mMarkerType = markerType;
        mAppHelper = AppHelper.getInstance();
        mBlockDialog = new BlockDialog(mActivity);
        mMemberInfoMarker = new PeldenoMapMarker();
        // Because the info marker carries this type, clearMarker's clearMapMarkers(mMarkerType)
        // also removes it.
        mMemberInfoMarker.setType(markerType);
        mMemberInfoMarker.setAnchor(0.5f, -1f);
        mMemberInfoMarker.setZIndex(2000);
    }

    private void initPopView() {
        // Inflating with a null parent yields a detached view, which the map manager later adds
        // itself; each call creates a new view and rebinds every field below, so older references
        // are dropped.
        mMemberInfoView = LayoutInflater.from(mActivity).inflate(R.layout.team_map_pop_view, null);
        mMemberInfoLayout = (LinearLayout) mMemberInfoView.findViewById(R.id.team_member_info_layout);
        mMemberDetailLayout = (LinearLayout) mMemberInfoView.findViewById(R.id.member_detail_layout);
        mTargetAddressLayout = (LinearLayout) mMemberInfoView.findViewById(R.id.target_address_layout);

        mTargetAddressTv = (TextView) mMemberInfoView.findViewById(R.id.target_address_tv);
        mTargetSubAddressTv = (TextView) mMemberInfoView.findViewById(R.id.target_sub_address_tv);

        mMemberInfoAvatar = (CircularImage) mMemberInfoView.findViewById(R.id.team_member_info_avatar);
        mMemberInfoSignTv = (TextView) mMemberInfoView.findViewById(R.id.team_member_info_leader_sign_tv);
        mMemberInfoName = (TextView) mMemberInfoView.findViewById(R.id.team_member_info_name_tv);
        mMemberInfoSex = (ImageView) mMemberInfoView.findViewById(R.id.team_member_info_sex);
        mMemberInfoCarNameLayout = (LinearLayout) mMemberInfoView.findViewById(R.id.team_member_info_car_name_layout);
        mMemberInfoCarAvatar = (CircularImage) mMemberInfoView.findViewById(R.id.team_member_info_car_icon);
        mMemberInfoCarName = (TextView) mMemberInfoView.findViewById(R.id.team_member_info_car_name);
        mMemberInfoCarPlateNum = (TextView) mMemberInfoView.findViewById(R.id.team_member_info_car_plate_number);
        mDialTelephoneBtn = (LinearLayout) mMemberInfoView.findViewById(R.id.team_member_info_dial_telephone_btn);
        mNearRemindLayout = (LinearLayout) mMemberInfoView.findViewById(R.id.team_member_info_near_remind_btn);
        mNearRemindIcon = (ImageView) mMemberInfoView.findViewById(R.id.team_member_info_near_remind_icon);
        mNearRemindTv = (TextView) mMemberInfoView.findViewById(R.id.team_member_info_near_remind_tv);
        mNavigationLayout = (ImageView) mMemberInfoView.findViewById(R.id.team_member_info_navigation_btn);
        mBtnLayout = (LinearLayout) mMemberInfoView.findViewById(R.id.team_member_info_btn_layout);
        mBtnDividingLine = mMemberInfoView.findViewById(R.id.team_member_info_dividing_line);

        // Every clickable child routes to this object's onClick, which tells them apart by view
        // id.
        mDialTelephoneBtn.setOnClickListener(this);
        mNearRemindLayout.setOnClickListener(this);
        mNavigationLayout.setOnClickListener(this);
        mMemberInfoAvatar.setOnClickListener(this);
        mMemberInfoName.setOnClickListener(this);
    }

    /**
     * Does nothing when the marker or its position is null, or when its required extra is missing,
     * leaving any earlier popup on the map untouched.
     */
    public void setPopView(PeldenoMapMarker memberMarker) {
        if (memberMarker == null || memberMarker.getLatLng() == null) {
            return;
        }
        mMemberMarker = memberMarker;
        if ("MARKER_TYPE_PASSING_POINT".equals(memberMarker.getType())) {
            mPassPoint = (PassPointResJo) memberMarker.getExtraInfo().getSerializable("target");
            if (mPassPoint == null) {
                return;
            }
            // clearMarker must run before initPopView, because it removes mMemberInfoView from the
            // map and initPopView then replaces that reference; reversed, the old view could no
            // longer be removed.
            clearMarker();
            initPopView();
            isTargetMarker = true;
            ViewUtils.gone(mMemberDetailLayout, mBtnLayout);
            ViewUtils.visible(mTargetAddressLayout, mNavigationLayout);
            String targetAddress = mPassPoint.address;
            // Only passing points with type 0 get a numeric prefix, and only when getOrder finds
            // one; for example, order key 2 and address "Station" give "2.Station", while a miss
            // returns "" and leaves the address alone.
            if (mPassPoint.type == 0 && MyTextUtils.isNotEmpty(getOrder(mPassPoint))) {
                targetAddress = getOrder(mPassPoint) + "." + mPassPoint.address;
            }
            mTargetAddressTv.setText(targetAddress);
            mTargetSubAddressTv.setText(mPassPoint.sub_address);
        } else {
            // A member popup needs a "member" extra with a non-empty mid; all later checks compare
            // that mid with the current user and look it up in the controller.
            mMemberForPerson = (GetGroupTeamMemberListTask.ResJO.Member) (memberMarker.getExtraInfo()).getSerializable("member");
            if (mMemberForPerson == null || MyTextUtils.isEmpty(mMemberForPerson.mid)) {
                return;
            }
            clearMarker();
            initPopView();
            isTargetMarker = false;
            ViewUtils.gone(mTargetAddressLayout, mMemberInfoSex);
            ViewUtils.visible(mMemberDetailLayout);
            // The head check comes first, so a user who is both head and the current user gets the
            // head sign rather than the self sign.
            if (mCircleTeamDataController.isHeadUser(mMemberForPerson.mid)) {
                mMemberInfoSignTv.setText(mCircleTeamDataController.getHeadSign());
                mMemberInfoSignTv.setBackgroundResource(R.drawable.team_leader_sign_icon_44);
                ViewUtils.visible(mMemberInfoSignTv);
            } else if (mMemberForPerson.mid.equals(mAppHelper.getUserId())) {
                mMemberInfoSignTv.setText(R.string.main_tab_five);
                mMemberInfoSignTv.setBackgroundResource(R.drawable.team_myself_sign_icon_44);
                ViewUtils.visible(mMemberInfoSignTv);
            } else {
                ViewUtils.gone(mMemberInfoSignTv);
            }
            // The default avatar is set first so the previous member's image is not shown while
            // ImageLoaderHelper loads the new one.
            mMemberInfoAvatar.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.icon_def_ring_avatar_user));
            ImageLoaderHelper.displayAvatar(mMemberForPerson.path, mMemberInfoAvatar);
            mMemberInfoName.setText(mMemberForPerson.getDisplay());
            // Sex values 1 and 2 pick an icon; any other value leaves the icon hidden by the
            // earlier gone call.
            if (1 == mMemberForPerson.sex) {
                mMemberInfoSex.setImageResource(R.drawable.friend_home_sex_man);
                ViewUtils.visible(mMemberInfoSex);
            } else if (2 == mMemberForPerson.sex) {
                mMemberInfoSex.setImageResource(R.drawable.friend_home_sex_woman);
                ViewUtils.visible(mMemberInfoSex);
            }
            mMemberForCar = mCircleTeamDataController.getCarMemberInfo(mMemberForPerson.mid);
            // Car rows and the navigation button start hidden, and the branches below turn them
            // back on; setCarInfoView also shows navigation, so a shown car always gets the
            // button, even for the current user.
            ViewUtils.gone(mMemberInfoCarNameLayout, mMemberInfoCarPlateNum, mNavigationLayout);
            if (mMemberForCar != null) {
                // With show_type "3" a member appears as both a person and a car marker, and the
                // car details show only when this marker's type equals the car member's mid; with
                // any other show_type, isShowCar alone decides.
                if ("3".equals(mMemberForPerson.show_type)) {
                    if (mMemberForCar.mid.equals(memberMarker.getType())) {//显示汽车
                        setCarInfoView();
                    } else if (!mMemberForPerson.mid.equals(mAppHelper.getUserId())) {//不是群成员本人
                        ViewUtils.visible(mNavigationLayout);//添加汽车导航的事件
                    }
                } else {
                    if (isShowCar(mMemberForPerson.show_type)) {
                        setCarInfoView();
                    } else if (!mMemberForPerson.mid.equals(mAppHelper.getUserId())) {
                        ViewUtils.visible(mNavigationLayout);//添加汽车导航的事件
                    }
                }
            }
            // The current user gets no action buttons; for others, the stored relation decides
            // whether the near-remind button reads subscribe or cancel.
            if (mMemberForPerson.mid.equals(mAppHelper.getUserId())) {
                ViewUtils.gone(mBtnLayout);
            } else {
                ViewUtils.visible(mBtnLayout);
                mSubscribeRelation = mCircleTeamDataController.getSubscribeRelation(mMemberForPerson.mid);
                setNearRemindTv(mSubscribeRelation != null);
            }
            // The dial button and its divider appear only when getMobileNum finds a number, so
            // members without a matched contact show no call option.
            phone = getMobileNum(mMemberForPerson.mid);
            if (MyTextUtils.isNotEmpty(phone)) {
                ViewUtils.visible(mDialTelephoneBtn, mBtnDividingLine);
            } else {
                ViewUtils.gone(mDialTelephoneBtn, mBtnDividingLine);
            }
        }

        // Drops any cached drawing of the view so the map draws the content just set, not an older
        // bitmap.
        mMemberInfoView.destroyDrawingCache();
        mMapManager.addView(mMemberInfoView, memberMarker.getLatLng().lat,
                memberMarker.getLatLng().lng, 0);
        Bundle bundle = new Bundle();
        // mMemberForPerson is only assigned in the member branch, so after a passing-point tap the
        // bundle holds whatever the last member popup stored.
        bundle.putSerializable("member", mMemberForPerson);
        mMemberInfoMarker.setExtraInfo(bundle);
        mMemberInfoMarker.setLatLng(memberMarker.getLatLng());
        updateOverlayMaker(mMemberInfoMarker, mMemberInfoView);
        isMarkerAdded = true;
    }

    /**
     * Requires mMemberForCar to be non-null; both callers check that first.
     */
    private void setCarInfoView() {
        mMemberInfoCarAvatar.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_def_avatar_car));
        ImageLoaderHelper.displayAvatar(mMemberForCar.car_brand_url, mMemberInfoCarAvatar);
        // With no nickname the plate takes the name slot and the separate plate row is hidden;
        // with a nickname both are shown, and the plate text is set in either case.
        if (MyTextUtils.isEmpty(mMemberForCar.nickname)) {
            mMemberInfoCarName.setText(mMemberForCar.plate);
            ViewUtils.gone(mMemberInfoCarPlateNum);
        } else {
            mMemberInfoCarName.setText(mMemberForCar.nickname);
            ViewUtils.visible(mMemberInfoCarPlateNum);
        }
        mMemberInfoCarPlateNum.setText(mMemberForCar.plate);
        ViewUtils.visible(mMemberInfoCarNameLayout, mNavigationLayout);
    }


    /**
     * Does nothing unless a popup was added, so calling it twice or before any setPopView is
     * harmless.
     */
    public void clearMarker() {
        if (isMarkerAdded) {
            mMapManager.clearMapMarkers(mMarkerType);
            mMapManager.removeView(mMemberInfoView);
            isMarkerAdded = false;
        }
    }

    /**
     * mMemberInfoLayout is only assigned by initPopView, so this and showPopView act on the view
     * from the latest setPopView and expect one to have run.
     */
    public void hidePopView() {
        ViewUtils.gone(mMemberInfoLayout);
    }

    public void showPopView() {
        ViewUtils.visible(mMemberInfoLayout);
    }

    /**
     * isMarkerAdded is checked first so the layout is never read before setPopView has inflated
     * it.
     */
    public boolean isPopShowing() {
        return isMarkerAdded && mMemberInfoLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * Attaches the view to the marker and asks the map manager to refresh it; the near-remind
     * callbacks call it again after changing the button so the map picks up the new label.
     */
    private void updateOverlayMaker(final PeldenoMapMarker peldenoMapMarker, final View pointView) {

        peldenoMapMarker.setMarkerView(pointView);
        mMapManager.updateOverlayItem(peldenoMapMarker);
    }

    /**
     * true shows the cancel icon, text and color for an existing subscription; false shows the
     * subscribe variants.
     */
    private void setNearRemindTv(boolean subscribeRemind) {
        if (subscribeRemind) {
            mNearRemindIcon.setImageDrawable(mActivity.getResources().
                    getDrawable(R.drawable.near_remind_cancel_icon_selector));
            mNearRemindTv.setText(mActivity.getString(R.string.cancel_near_remind));
            mNearRemindTv.setTextColor(mActivity.getResources().getColor(R.color.nav_voice_text));
        } else {
            mNearRemindIcon.setImageDrawable(mActivity.getResources().
                    getDrawable(R.drawable.near_remind_icon_selector));
            mNearRemindTv.setText(mActivity.getString(R.string.near_remind));
            mNearRemindTv.setTextColor(mActivity.getResources().getColor(R.color.common_list_title_color));
        }
    }

    @Override
    public void onClick(View v) {
        // All popup actions need a signed-in user, so an empty user id turns every click into a
        // no-op.
        if (MyTextUtils.isEmpty(mAppHelper.getUserId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.team_member_info_avatar:
            case R.id.team_member_info_name_tv:
                // Members whose mtype is "55" get no profile page; the current user opens their
                // own info page and anyone else opens the group member page with their gcard.
                if (mMemberForPerson == null || "55".equals(mMemberForPerson.mtype)) {
                    return;
                }
                if (mAppHelper.getUserId().equals(mMemberForPerson.mid)) {
                    ActivityNav.user().startMyInfo(mActivity,
                            ((BaseActivity) mActivity).getPageInfo(), mMemberForPerson.mid);
                } else {
                    ActivityNav.user().startGroupMemberInfo(mActivity,
                            mMemberForPerson.mid, mMemberForPerson.gcard, false,
                            ((BaseActivity) mActivity).getPageInfo());
                }
                break;
            case R.id.team_member_info_navigation_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "1270001005");
                ((CircleChatActivity) mActivity).showNavActionSheetDialog(!isTargetMarker, mMemberInfoMarker.getType(), mMemberInfoMarker);
                break;
            case R.id.team_member_info_near_remind_btn:
                // An existing relation makes the button act as cancel; otherwise the current
                // user's own position is compared with the popup position before subscribing.
                if (mSubscribeRelation != null) {
                    cancelNearRemind();
                } else {
                    StatisticsUtils.onEvent(mActivity, "details_near");
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1270001009");

                    PeldenoMapLatLng memberLatLng = null;
                    GetGroupTeamMemberListTask.ResJO.Member meMember = mCircleTeamDataController.getMemberForId(mAppHelper.getUserId());
                    GetGroupTeamMemberListTask.ResJO.Member meCarMember = mCircleTeamDataController.getCarMemberInfo(mAppHelper.getUserId());
                    if (meMember != null) {
                        // The user's own position comes from the car when show_type is "2", from
                        // the person when it is "3" (after the car check below), and from the
                        // person otherwise; a missing member or car leaves it null.
                        if (isShowCar(meMember.show_type)) {
                            if (meCarMember != null) {
                                memberLatLng = meCarMember.getLatLng();
                            }
                        } else if ("3".equals(meMember.show_type)) {
                            // For show_type "3", a car more than 300 away (by
                            // PeldenoMapUtils.getDistance) subscribes at once without checking the
                            // person position.
                            memberLatLng = meMember.getLatLng();
                            if (meCarMember != null && PeldenoMapUtils.getDistance(meCarMember.getLatLng(),
                                    mMemberInfoMarker.getLatLng()) > 300) {
                                subscribeNearRemind();
                                return;
                            }
                        } else {
                            memberLatLng = meMember.getLatLng();
                        }
                    }

                    // No known own position shows a failure toast; a distance over 300 subscribes;
                    // anything closer shows a dialog instead. For example, 450 subscribes and 120
                    // shows the dialog.
                    if (memberLatLng == null) {
                        ToastUtils.showFailure(mActivity, mActivity.getResources().getString(R.string.poi_failure));
                    } else if (PeldenoMapUtils.getDistance(memberLatLng, mMemberInfoMarker.getLatLng()) > 300) {
                        subscribeNearRemind();
                    } else {
                        DialogUtils.showAlertDialog(mActivity, mActivity.getString(R.string.tip),
                                mActivity.getString(R.string.near_remind_dialog_content),
                                mActivity.getString(R.string.know), null);
                    }
                }
                break;
            case R.id.team_member_info_dial_telephone_btn:
                // The number is formatted into the dialog text, and dashes are removed before
                // dialing, so "010-1234" is dialed as "0101234".
                DialogUtils.showAlertDialogChoose(mActivity, mActivity.getString(R.string.tip), mActivity.getString(R.string.telephone_dialog_content, phone),
                        mActivity.getString(R.string.common_text_no), mActivity.getString(R.string.common_text_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Only the negative button places the call.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    // ACTION_CALL can throw, for example without the call
                                    // permission, and the catch keeps that from crashing the
                                    // popup.
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + phone.replaceAll("-", "")));
                                        mActivity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The dialog is dismissed whichever button was pressed.
                                dialogInterface.dismiss();
                            }
                        });
                break;
        }
    }

    /**
     * Requires mSubscribeRelation to be non-null, which onClick checks; the block dialog stays up
     * until one of the three callbacks dismisses it.
     */
    private void cancelNearRemind() {
        mBlockDialog.show();
        GroupWebService.getInstance().cancelNearRemind(true, mTeamGroupId, mSubscribeRelation, new MyAppServerTaskCallback<CancelNearRemindTask.QueryParams,
                CancelNearRemindTask.BodyJO, CancelNearRemindTask.ResJO>() {
            @Override
            public void onSuccess(CancelNearRemindTask.QueryParams qParams, CancelNearRemindTask.BodyJO reqJo, CancelNearRemindTask.ResJO response) {
                mBlockDialog.dismiss();
                // The local relation is cleared before the response is checked, so the button
                // returns to subscribe even if the response carries no relation list.
                mSubscribeRelation = null;
                setNearRemindTv(false);
                updateOverlayMaker(mMemberInfoMarker, mMemberInfoView);
                // When the server returns a relation list, it replaces the controller's list as a
                // whole instead of removing one entry.
                if (response.result != null && response.result.relation != null) {
                    mCircleTeamDataController.clearRelation();
                    mCircleTeamDataController.addRelation((response.result.relation));
                }
            }

            @Override
            public void onFailure(CancelNearRemindTask.QueryParams qParams, CancelNearRemindTask.BodyJO reqJo, CancelNearRemindTask.ResJO response) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, response);
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            // Responses arriving after a BaseActivity host is destroyed are dropped; other hosts
            // always accept them.
            @Override
            public boolean acceptResp() {
                if (mActivity instanceof BaseActivity) {
                    return !((BaseActivity) mActivity).isDestroyedCompat();
                }
                return true;
            }
        });
    }

    /**
     * Picks the id and mtype to subscribe to. With show_type "3" the tapped marker's type is used
     * as the id and its mtype is looked up, and may be null if the controller has no such member.
     * With "2" the car member is used, and otherwise the person.
     */
    private void subscribeNearRemind() {
        String cid;
        String cmtype;
        if ("3".equals(mMemberForPerson.show_type)) {
            cid = mMemberMarker.getType();
            GetGroupTeamMemberListTask.ResJO.Member member = mCircleTeamDataController.getMemberForId(mMemberMarker.getType());
            cmtype = member != null ? member.mtype : null;
        } else {
            if (isShowCar(mMemberForPerson.show_type)) {
                cid = mMemberForCar.mid;
                cmtype = mMemberForCar.mtype;
            } else {
                cid = mMemberForPerson.mid;
                cmtype = mMemberForPerson.mtype;
            }
        }
        mBlockDialog.show();
        GroupWebService.getInstance().subscribeNearRemind(true, mTeamGroupId, cid, cmtype, new MyAppServerTaskCallback<SubscribeNearRemindTask.QueryParams,
                SubscribeNearRemindTask.BodyJO, SubscribeNearRemindTask.ResJO>() {
            @Override
            public void onSuccess(SubscribeNearRemindTask.QueryParams qParams, SubscribeNearRemindTask.BodyJO reqJo, SubscribeNearRemindTask.ResJO response) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.subscribe_success));
                // The label switches to cancel right away, while mSubscribeRelation is re-read
                // only after the controller's list has been refreshed.
                setNearRemindTv(true);
                updateOverlayMaker(mMemberInfoMarker, mMemberInfoView);
                if (response.result != null && response.result.relation != null) {
                    mCircleTeamDataController.clearRelation();
                    mCircleTeamDataController.addRelation((response.result.relation));
                }
                // The relation is looked up by the person's mid, so the next click on this popup
                // cancels it; if the response carried no list, the lookup uses the controller's
                // existing relations.
                mSubscribeRelation = mCircleTeamDataController.getSubscribeRelation(mMemberForPerson.mid);
            }

            @Override
            public void onFailure(SubscribeNearRemindTask.QueryParams qParams, SubscribeNearRemindTask.BodyJO reqJo, SubscribeNearRemindTask.ResJO response) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, response);
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                if (mActivity instanceof BaseActivity) {
                    return !((BaseActivity) mActivity).isDestroyedCompat();
                }
                return true;
            }
        });
    }

    /**
     * Only show_type "2" counts as showing the car; "3" is handled separately by the callers.
     */
    private boolean isShowCar(String showType) {
        return "2".equals(showType);
    }

    /**
     * Returns the friend's mobile number only when the user info exists, marks a friend, has a
     * number, and that exact string also appears as a phone in the contact list; anything else
     * yields null.
     */
    private String getMobileNum(String memberId) {
        UserInfo userInfo = mAppHelper.getUserInfoData().getUserInfo(mAppHelper.getUserId(), memberId);
        if (userInfo != null && userInfo.isFriend() && MyTextUtils.isNotEmpty(userInfo.getMobileNum())) {
            for (ServerContactData contactData : mAppHelper.getContactData().getTotalContact(mActivity)) {
                if (contactData != null && userInfo.getMobileNum().equals(contactData.phone)) {
                    return userInfo.getMobileNum();
                }
            }
        }
        return null;

    }

    /**
     * Linear search of the controller's passing-point map by value equality, returning the
     * matching key as text, or "" when nothing matches.
     */
    private String getOrder(PassPointResJo passPointResJo) {
        Map<?, ?> passPointResJoMap = mCircleTeamDataController.getPassPoints();
        for (Map.Entry<?, ?> entry : passPointResJoMap.entrySet()) {
            if (entry.getValue().equals(passPointResJo)) {
                return entry.getKey().toString();
            }
        }
        return "";
    }
}
