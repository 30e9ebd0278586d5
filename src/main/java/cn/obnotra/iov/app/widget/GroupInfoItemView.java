/*
 * Shows one row of a group's information screen, choosing its title and trailing view from the
 * groupInfoItemType attribute. Types 1 to 8 each pick a title string. Types 4, 6 and 8 hide the
 * info text and show the guide text, and type 5 reveals the switch; any other value leaves the
 * title as the layout sets it. Toggling the switch sends the new do-not-disturb state for the
 * stored group id and, on success, requests the group's info and members again. On failure or
 * error the switch flips back and a toast is shown.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.cstonline.peldeno3.R;

public class GroupInfoItemView extends RelativeLayout {
    private TextView mTitleTv;
    private TextView mInfoTv;
    private TextView mGuideTv;
    private CheckBox mSwitchBox;
    private View mBottomDivierLine;
    /**
     * Set only by setGroupItemInfo. The switch request sends it, so that call must come before the
     * user can toggle.
     */
    private String mGroupId;

    public GroupInfoItemView(Context context) {
        this(context, null);
    }

    public GroupInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.group_info_item_layout, this);
        mTitleTv = (TextView) view.findViewById(R.id.group_info_title_tv);
        mInfoTv = (TextView) view.findViewById(R.id.group_info_tv);
        mGuideTv = (TextView) view.findViewById(R.id.group_info_guide_tv);
        mSwitchBox = (CheckBox) view.findViewById(R.id.switch_box);
        mBottomDivierLine = view.findViewById(R.id.bottom_divider_line);
        // Attributes are read after inflation, so the lookups above already have views to set up.
        // itemType defaults to 0, which matches no case.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GroupInfoItemView, defStyleAttr, 0);
        int itemType = array.getInt(R.styleable.GroupInfoItemView_groupInfoItemType, 0);
        array.recycle();
        final Resources resources = getResources();
        switch (itemType) {
            case 1:
                mTitleTv.setText(resources.getString(R.string.group_name));
                break;
            case 2:
                mTitleTv.setText(resources.getString(R.string.group_no));
                break;
            case 3:
                mTitleTv.setText(resources.getString(R.string.group_address));
                break;
            case 4:
                mTitleTv.setText(resources.getString(R.string.my_group_card));
                ViewUtils.gone(mInfoTv);
                ViewUtils.visible(mGuideTv);
                break;
            case 5:
                mTitleTv.setText(resources.getString(R.string.message_not_disturb));
                ViewUtils.visible(mSwitchBox);
                break;
            case 6:
                mTitleTv.setText(resources.getString(R.string.car_msg_setting));
                ViewUtils.gone(mInfoTv);
                ViewUtils.visible(mGuideTv);
                break;
            case 7:
                mTitleTv.setText(resources.getString(R.string.created_time));
                break;
            case 8:
                mTitleTv.setText(resources.getString(R.string.admin_group));
                ViewUtils.gone(mInfoTv);
                ViewUtils.visible(mGuideTv);
                break;
        }
        // An OnClickListener fires only on user taps, so setChecked calls from setMsgDisturb or
        // from the revert paths below send no request.
        mSwitchBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMsgDisturb();
            }
        });
    }

    /**
     * Stores the group id used by the switch request and shows the info text.
     */
    public void setGroupItemInfo(@NonNull String groupId, @NonNull String info) {
        mGroupId = groupId;
        mInfoTv.setText(info);
    }

    /**
     * Null or empty shows the not-set placeholder in gray; otherwise the card text is shown in a
     * darker color.
     */
    public void setGroupCard(String groupCard) {
        if (TextUtils.isEmpty(groupCard)) {
            mGuideTv.setText(R.string.not_set_group_card);
            mGuideTv.setTextColor(getResources().getColor(R.color.gray));
        } else {
            mGuideTv.setText(groupCard);
            mGuideTv.setTextColor(getResources().getColor(R.color.black_666));
        }
    }

    /**
     * Only reveals the guide text view; it does not hide the info text.
     */
    public void showRightArrow() {
        ViewUtils.visible(mGuideTv);
    }

    /**
     * 1 checks the switch and any other value unchecks it; no request is sent.
     */
    public void setMsgDisturb(int isOpen) {
        mSwitchBox.setChecked(isOpen == 1);
    }

    private void switchMsgDisturb() {
        // By the time onClick runs the CheckBox has already toggled, so isChecked is the state the
        // user chose: checked sends 1, unchecked sends 0.
        int needOpenMsgDisturb = mSwitchBox.isChecked() ? 1 : 0;
        ChatWebService.getInstance().setCircleMsgRemind(true, mGroupId, needOpenMsgDisturb,
                new MyAppServerTaskCallback<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO appErrorResJO) {
                        // After the setting is saved, requests the group's info and members again
                        // for the same group id.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId,
                                new GetGroupInfoAndMemberTaskCallback());
                    }

                    @Override
                    public void onFailure(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO appErrorResJO) {
                        // Restores the state from before the tap.
                        mSwitchBox.setChecked(!mSwitchBox.isChecked());
                        ToastUtils.showFailure(getContext(), appErrorResJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mSwitchBox.setChecked(!mSwitchBox.isChecked());
                        ToastUtils.showError(getContext());
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are dropped once the hosting activity is destroyed. The
                        // context must be a BaseActivity, or this cast throws ClassCastException.
                        return !((BaseActivity) getContext()).isDestroyedCompat();
                    }
                });
    }

    /**
     * Converts dp to px and truncates rather than rounds, e.g. 16dp at density 3 gives 48 px. Only
     * the left margin changes, and setLayoutParams makes the view lay out again.
     */
    public void setDividerLeftMargin(int marginDp) {
        float marginLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                getResources().getDisplayMetrics());
        LayoutParams lp = (LayoutParams) mBottomDivierLine.getLayoutParams();
        lp.leftMargin = (int) marginLeft;
        mBottomDivierLine.setLayoutParams(lp);
    }
}
