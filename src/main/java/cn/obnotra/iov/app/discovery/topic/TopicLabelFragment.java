/*
 * Shows a flow of recommended label tags, which are loaded from shared preferences when the
 * fragment is created, and hides the label area when that list is null or empty. Tag clicks are
 * forwarded to an optional OnLabelClickListener set by the host. A click on the exchange control
 * shuffles the list in place and rebuilds the tag adapter so the tags appear in the new order.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.topic.widget.FlowLayout;
import cn.obnotra.iov.app.discovery.topic.widget.TagAdapter;
import cn.obnotra.iov.app.discovery.topic.widget.TagFlowLayout;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Collections;

public class TopicLabelFragment extends BaseFragment {

    /**
     * Called with the view of the tapped tag.
     */
    public interface OnLabelClickListener {
        void onLabelClick(View v);
    }

    @BindView(R.id.topic_flow_layout)
    TagFlowLayout mFlowLayout;

    @BindView(R.id.label_layout)
    LinearLayout mLabelLayout;

    private LayoutInflater mInflater;
    private ArrayList<GetLableRecommendTask.Items> mLabelList;
    public OnLabelClickListener mOnLabelClickListener;

    public void setLabelClickListener(OnLabelClickListener click){
        this.mOnLabelClickListener = click;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so later preference changes show only after the fragment is created
        // again.
        mInflater = LayoutInflater.from(mActivity);
        mLabelList = SharedPreferencesUtils.getLabelList(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params on the XML root element are not applied.
        // ButterKnife fills the bound fields before they are used below.
        View view = inflater.inflate(R.layout.tag_flow_frag, null);
        ButterKnife.bind(this, view);

        if (mLabelList != null && mLabelList.size() > 0) {
            ViewUtils.visible(mLabelLayout);

            // Installed only when labels exist. It reads mOnLabelClickListener at click time, so a
            // listener set after the view is created still receives clicks.
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View v) {
                    if (mOnLabelClickListener != null) {
                        mOnLabelClickListener.onLabelClick(v);
                    }
                }
            });

            setFlowAdapter();
        } else {
            ViewUtils.gone(mLabelLayout);
        }
        return view;
    }

    private void setFlowAdapter() {
        // Builds a fresh adapter over the same list on each call, inflating one TextView per item
        // that shows its labname.
        TagAdapter adapter = new TagAdapter<GetLableRecommendTask.Items>(mLabelList) {
            @Override
            public View getView(FlowLayout parent, GetLableRecommendTask.Items info) {
                TextView tv = (TextView) mInflater.inflate(R.layout.topic_recommend_text, mFlowLayout, false);
                tv.setText(info.labname);
                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);
    }

    @OnClick(R.id.topic_exchange_ly)
    void changeLabel() {
        if (mLabelList != null) {
            Collections.shuffle(mLabelList);
        }
        setFlowAdapter();

    }
}
