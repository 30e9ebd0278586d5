/*
 * Shows the services offered by one public account. onCreate sets the layout, binds the views,
 * then reads the public id from the intent, attaches an empty adapter and asks PublicWebService
 * for the detail. The response callback either hides the list and shows a no-data tip, or passes
 * the services to MyAdapter. Each row shows a service name plus a FlowLayout of coloured tag chips
 * built by MyFlow. ViewTipModule switches between the success, empty and failure states over the
 * main and data layouts, and its retry callback sends the same request again with the stored
 * publicId.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPubSearchDetailTask;
import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PublicServersDetailActivity extends BaseActivity {
    @BindView(R.id.list_servers)
    ListView mListView;

    @BindView(R.id.server_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.server_data_layout)
    LinearLayout mDataLayout;

    private MyAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    private String publicId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servers_detail);
        bindHeaderView();
        // Binding has to come after setContentView, because the generated binding looks the ids up
        // in the window's decor view.
        ButterKnife.bind(this);

        setHeaderTitle(getString(R.string.service_detail));
        setPageInfoStatic();
        setLeftTitle();
        initData();
    }

    private void initData() {
        publicId = IntentExtra.getPublicId(getIntent());
        // The adapter starts empty (its constructor accepts a null list), so the ListView can be
        // wired up before any data arrives.
        mAdapter = new MyAdapter(mActivity, null);
        mListView.setAdapter(mAdapter);

        requestData(publicId);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestData(publicId);
                    }
                });
    }

    private void requestData(final String publicId) {
        // With a blank id no request is sent, and the tip module gets no state change from here.
        if (MyTextUtils.isBlank(publicId))
            return;

        PublicWebService.getInstance().getPublicSearchDetail(true, publicId, new MyAppServerGetTaskCallback<GetPubSearchDetailTask.QueryParams, GetPubSearchDetailTask.ResJO>() {

            @Override
            public boolean acceptResp() {
                // Reports whether the activity is still alive, so that a response arriving after
                // destruction can be refused.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetPubSearchDetailTask.QueryParams queryParams, Void aVoid, GetPubSearchDetailTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                // A null result, a null service list and an empty service list all count as "no
                // data".
                if (resJO.result == null || resJO.result.service == null || resJO.result.service.size() <= 0) {
                    ViewUtils.gone(mListView);
                    mViewTipModule.showNoDataState(getString(R.string.public_account_no_info));
                } else {
                    ViewUtils.visible(mListView);
                    mAdapter.setData(resJO.result.service);
                }
            }

            @Override
            public void onFailure(GetPubSearchDetailTask.QueryParams queryParams, Void aVoid, GetPubSearchDetailTask.ResJO resJO) {
                // The server answered with a failure; this is told apart from a thrown error only
                // by the string passed in.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("error_2");
            }
        });


    }

    /**
     * Holds its own copy of the services: the constructor and setData copy into listData, so the
     * caller's list is never kept.
     */
    public class MyAdapter extends BaseAdapter {
        private ArrayList<GetPubSearchDetailTask.Service> listData = new ArrayList<>();

        private Context mContext;
        /**
         * These two fields only hold the views of the row bound most recently, and every getView
         * call overwrites them.
         */
        TextView textName;//名称
        FlowLayout mFlowLayout;//Flow布局

        public MyAdapter(Context context, ArrayList<GetPubSearchDetailTask.Service> list) {
            this.mContext = context;
            if (list != null) {
                listData.addAll(list);
            }
        }

        @Override
        public int getCount() {

            return listData == null ? 0 : listData.size();
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public GetPubSearchDetailTask.Service getItem(int position) {
            return listData == null ? null : listData.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetPubSearchDetailTask.Service item = getItem(position);
            // Recycled rows are reused as they are; the per-row lookups below cache their child
            // views so repeated binds avoid searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_servers_detail, parent, false);
            }
            if (item != null) {
                textName = ViewHolder.get(convertView, R.id.text_name);
                textName.setText(item.servicename);

                // The chip colours are resolved through the outer activity's application context.
                mFlowLayout = MyFlow.getFlow(convertView, R.id.flow_layout, item, mActivity.getApplicationContext());
            }

            return convertView;
        }

        public void setData(ArrayList<GetPubSearchDetailTask.Service> list) {
            // setData replaces the contents rather than appending, then notifies the ListView so
            // it redraws.
            listData.clear();
            if (list != null) {
                listData.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 流布局
     */
    private static class MyFlow {
        /**
         * Eight chip colours, picked by tag index modulo 8. For example, the ninth tag (i = 8)
         * gets server_yellow1 again.
         */
        private static int[] colorBg = new int[]{
                R.color.server_yellow1,
                R.color.server_green1,
                R.color.server_blue1,
                R.color.server_red1,
                R.color.server_blue2,
                R.color.server_red2,
                R.color.server_green2,
                R.color.server_yellow2
        };

        /**
         * The FlowLayout is cached in the row view's tag under flowId; its tags are refilled on
         * every bind, so a recycled row shows its own service's tags.
         */
        public static FlowLayout getFlow(View view, int flowId, GetPubSearchDetailTask.Service item, Context ctx) {
            // The FlowLayout is cached as a tag on the row view under its own id, so findViewById
            // runs only once per row view.
            FlowLayout viewFlow = (FlowLayout) view.getTag(flowId);
            if (viewFlow == null) {
                viewFlow = (FlowLayout) view.findViewById(flowId);
                view.setTag(flowId, viewFlow);
            }
            // Clearing before filling stops a recycled row from piling up chips left over from the
            // service it showed before.
            viewFlow.removeAllViews();
            setData(viewFlow, item, ctx);
            return viewFlow;
        }

        private static void setData(FlowLayout viewGroup, GetPubSearchDetailTask.Service item, Context ctx) {
            TextView flowName;//名称
            List<GetPubSearchDetailTask.Tag> list = item.tag;
            // A null tag list returns after the clear, so the layout stays empty while its
            // visibility keeps whatever the last bind set.
            if (list == null) {
                return;
            }

            if (list.size() <= 0) {
                ViewUtils.gone(viewGroup);
            } else {
                ViewUtils.visible(viewGroup);
            }

            for (int i = 0; i < list.size(); i++) {
                final View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_servers_detail_flow, viewGroup, false);
                flowName = (TextView) viewItem.findViewById(R.id.flow_name);
                // The cast requires the chip background from item_servers_detail_flow to be a
                // GradientDrawable; any other drawable throws ClassCastException.
                GradientDrawable myGrad = (GradientDrawable) flowName.getBackground();
                myGrad.setColor(ctx.getResources().getColor(colorBg[i % 8]));//动态改变背景色
                flowName.setText(list.get(i).tagname);
                viewGroup.addView(viewItem);
            }

        }


    }

}
