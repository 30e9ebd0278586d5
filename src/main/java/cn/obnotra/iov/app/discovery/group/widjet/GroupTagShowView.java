/*
 * Shows up to six group labels as buttons inside a FlowLayout. onFinishInflate takes the first
 * inflated child as that FlowLayout, so the layout XML must supply it before setData is called.
 * setData clears the previous buttons and keeps a copy of the full list, hiding the container when
 * the list is empty.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupTagShowView extends LinearLayout {
    private FlowLayout mFlowLayout;
    List<Label> listTag = new ArrayList<>();

    public GroupTagShowView(Context context) {
        super(context);
    }

    public GroupTagShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTagShowView(Context context, AttributeSet attrs, int defStyleAttr) {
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


    public void setData(List<Label> dataList) {
        mFlowLayout.removeAllViews();
        listTag.clear();
        listTag.addAll(dataList);
        if (listTag.size() <= 0) {
            ViewUtils.gone(mFlowLayout);
        } else {
            ViewUtils.visible(mFlowLayout);
        }
        // Only the first six labels get a button; for example, nine labels show six buttons, while
        // listTag still holds all nine.
        for (int i = 0, size = listTag.size() > 6 ? 6 : listTag.size(); i < size; i++) {
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_group_detail_tag_show,
                    mFlowLayout, false);
            // Inflated with the FlowLayout as parent but not attached, so the item keeps the
            // layout params that container creates.
            Button tv = (Button) childView.findViewById(R.id.flow_name);
            tv.setText(listTag.get(i).labelname);
            mFlowLayout.addView(childView);
        }
    }
}
