/*
 * Wires an AdminGroupActivity to its layout. The constructor looks up each required view by id,
 * stores five of them in the activity's fields, and attaches debounced click listeners that call
 * the activity's handler methods. Every view that gets a listener is also kept in a private field
 * here, so that unbind can detach it later. unbind clears the activity fields and all listeners,
 * and works only once per binding object.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.WithImageButton;
import cn.cstonline.peldeno3.R;

public class AdminGroupActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null, and that null marks the
     * binding as cleared.
     */
    private AdminGroupActivity target;

    /**
     * These eight views are kept only so unbind can remove their click listeners. Four of them,
     * from editGroupInfoView down, are never assigned to the activity.
     */
    private View switchFiringView;
    private View mTextGroupCheckView;
    private View mGroupTeamView;
    private View mGroupTransferBtnView;
    private View editGroupInfoView;
    private View groupDeleteMemberView;
    private View settingAdminView;
    private View linGroupVerifyView;

    @UiThread
    public AdminGroupActivity_ViewBinding(AdminGroupActivity target) {
        // Searches the activity's whole window decor view, so setContentView must already have
        // run; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdminGroupActivity_ViewBinding(final AdminGroupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source. The description string names
        // the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.text_group_dian_xi, "field 'switchFiring' and method 'goGroupDX'");
        // castView throws if the found view is not a CheckBox, so the layout type and the field
        // type must agree.
        target.switchFiring = Utils.castView(view, R.id.text_group_dian_xi, "field 'switchFiring'", CheckBox.class);
        switchFiringView = view;
        // Butter Knife's debouncing listener drops a click that arrives while an earlier click is
        // still being handled, so rapid taps do not fire goGroupDX twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goGroupDX();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_group_edit_on, "field 'mTextGroupCheck' and method 'setIsSearch'");
        target.mTextGroupCheck = Utils.castView(view, R.id.text_group_edit_on, "field 'mTextGroupCheck'", CheckBox.class);
        mTextGroupCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIsSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_group_team, "field 'mGroupTeam' and method 'setIsTeam'");
        target.mGroupTeam = Utils.castView(view, R.id.text_group_team, "field 'mGroupTeam'", CheckBox.class);
        mGroupTeamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIsTeam();
            }
        });
        // AddGroupVerify gets no click handler, so it needs no private view field for unbind.
        target.AddGroupVerify = Utils.findRequiredViewAsType(source, R.id.add_group_verify, "field 'AddGroupVerify'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_group_edit_transfer, "field 'mGroupTransferBtn' and method 'isChangeGroupMaster'");
        target.mGroupTransferBtn = Utils.castView(view, R.id.button_group_edit_transfer, "field 'mGroupTransferBtn'", WithImageButton.class);
        mGroupTransferBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.isChangeGroupMaster();
            }
        });
        // Bound only for its click; the activity has no field for this view.
        view = Utils.findRequiredView(source, R.id.edit_group_info, "method 'startGroupEdit'");
        editGroupInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startGroupEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_delete_member, "method 'goDelMember'");
        groupDeleteMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goDelMember();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_admin, "method 'startSettingAdmin'");
        settingAdminView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startSettingAdmin();
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_group_verify, "method 'startAddGroupVerify'");
        linGroupVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startAddGroupVerify();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local and then nulling the field makes a second unbind throw
        // instead of clearing things twice.
        AdminGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchFiring = null;
        target.mTextGroupCheck = null;
        target.mGroupTeam = null;
        target.AddGroupVerify = null;
        target.mGroupTransferBtn = null;

        // Removing each listener breaks the link from the view to the activity through the
        // anonymous listener that calls target.
        switchFiringView.setOnClickListener(null);
        switchFiringView = null;
        mTextGroupCheckView.setOnClickListener(null);
        mTextGroupCheckView = null;
        mGroupTeamView.setOnClickListener(null);
        mGroupTeamView = null;
        mGroupTransferBtnView.setOnClickListener(null);
        mGroupTransferBtnView = null;
        editGroupInfoView.setOnClickListener(null);
        editGroupInfoView = null;
        groupDeleteMemberView.setOnClickListener(null);
        groupDeleteMemberView = null;
        settingAdminView.setOnClickListener(null);
        settingAdminView = null;
        linGroupVerifyView.setOnClickListener(null);
        linGroupVerifyView = null;
    }
}
