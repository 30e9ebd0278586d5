/*
 * Shows how many people have joined an activity, plus a cancel-application button whose visibility
 * follows the entity's applyState and activityState. Clicks on that button are forwarded to the
 * ApplyStateChangeListener given at construction; the holder itself changes no state.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 *
 * 活动状态格子（报名状态）
 *
 */
public class IntroApplyStateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_participants)
    TextView participantsTv;
    @BindView(R.id.btn_cancel_apply)
    Button cancelBtn;

    /**
     * May be null; clicks are then ignored.
     */
    ApplyStateChangeListener mStateChangeListener;

    public IntroApplyStateHolder(View view, ApplyStateChangeListener mStateChangeListener) {
        super(view);
        this.mStateChangeListener = mStateChangeListener;
        ButterKnife.bind(this, view);
        // Only cancelBtn is registered with this holder, so onClick does not check which view was
        // tapped.
        cancelBtn.setOnClickListener(this);
    }

    public void bindData(IntroApplyStateEntity entity) {
        // The entity must be non-null. The count is followed by a string resource, for example 12
        // followed by the activity_many_go text.
        participantsTv.setText(entity.participants + AppHelper.getInstance().getContext().getString(R.string.activity_many_go)); // 参与人数
        // applyState 0 hides the button. Any other value shows it only when activityState is 1 or
        // 2, so applyState 1 with activityState 3 leaves it hidden.
        if (entity.applyState == 0) {
            ViewUtils.gone(cancelBtn);
        } else {
            ViewUtils.visible(cancelBtn);
            if (entity.activityState == 1 || entity.activityState == 2) {
                ViewUtils.visible(cancelBtn);
            } else {
                ViewUtils.gone(cancelBtn);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Cancelling is left entirely to the listener; with no listener the tap has no effect.
        if (mStateChangeListener != null) {
            mStateChangeListener.onApplyStateChange();
        }
    }

}
