/*
 * Shows a group's companies as underlined, clickable names inside a FlowLayout and reports which
 * company was tapped. onFinishInflate takes the first inflated child as the FlowLayout, so the
 * layout XML must put one there before setData is called. Each setData call clears the old names
 * and copies the new list, so the view mirrors the last list passed in. The container is hidden
 * when that list is empty.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupCompanyShowView extends LinearLayout {
    /**
     * Holds a copy of the last list passed to setData and is replaced wholesale on each call.
     */
    List<GetGroupDetailTask.GroupCompany> listTag = new ArrayList<>();
    private FlowLayout mFlowLayout;
    /**
     * Read when a name is tapped, not when it is bound, so a listener set after setData still
     * receives clicks.
     */
    private OnMerchantClick OnMerchantClick;

    public GroupCompanyShowView(Context context) {
        super(context);
    }

    public GroupCompanyShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupCompanyShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() <= 0) {
            return;
        }
        if (getChildAt(0) instanceof FlowLayout) {
            mFlowLayout = (FlowLayout) getChildAt(0);
        }
    }

    public void setOnMerchantClick(OnMerchantClick click) {
        OnMerchantClick = click;
    }

    public void setData(List<GetGroupDetailTask.GroupCompany> dataList) {
        mFlowLayout.removeAllViews();
        listTag.clear();
        listTag.addAll(dataList);
        if (listTag.size() <= 0) {
            ViewUtils.gone(mFlowLayout);
        } else {
            ViewUtils.visible(mFlowLayout);
        }
        for (int i = 0, size = listTag.size(); i < size; i++) {
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_group_detail_company_show,
                    mFlowLayout, false);
            TextView tv = (TextView) childView.findViewById(R.id.flow_name);
            final GetGroupDetailTask.GroupCompany groupCompany = listTag.get(i);
            // Null entries get no view at all, so fewer names can be shown than the list holds.
            if (groupCompany != null) {
                tv.setText(groupCompany.merchantname);
                // setFlags replaces every paint flag with just the underline flag, which is why
                // antialiasing is switched back on on the next line.
                tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv.getPaint().setAntiAlias(true);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the entry captured for this view, so each name reports its own
                        // company id and name.
                        OnMerchantClick.onClick(groupCompany.merchantid, groupCompany.merchantname);
                    }
                });
                mFlowLayout.addView(childView);
            }
        }
    }

    public interface OnMerchantClick {
        void onClick(String merchantId, String merchantName);
    }
}
