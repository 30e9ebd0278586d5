/*
 * Shows the message threads of the public accounts whose ids come in the launching intent, and
 * polls the server every ten seconds while the screen is in front. onResume marks the screen as in
 * front and calls requestData. That call skips if a request is already running, sends the query
 * and passes the outcome to goSuccess or goFail, which schedule the next poll through mHandler.
 * The shade flag stays true until the first successful load. While it is true, requests show a
 * loading overlay, a failure shows an error state and polling stops. Tapping a row opens that
 * thread's chat screen.
 */
package cn.obnotra.iov.app.publics.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicMessageListTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicMessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Filled by ButterKnife.bind in onCreate through the matching _ViewBinding class, so these
     * fields are null before that call.
     */
    @BindView(R.id.list_break)
    ListView mListView;

    @BindView(R.id.server_main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.server_data_layout)
    LinearLayout mDataLayout;

    /**
     * Read once from the intent in initData. A blank value makes every requestData call return
     * without a request.
     */
    private String publicIds;
    private MyAdapter mAdapter;
    private ViewTipModule mViewTipModule;

    /**
     * isRequest is true while a server query is running and stops overlapping requests. isForward
     * is true between onResume and onPause. isShade is true until the first non-empty success.
     */
    private boolean isRequest = false;
    private boolean isForward = false;
    private boolean isShade = true;


    /**
     * Delay between polls in milliseconds: 10 * 1000 = 10000, so ten seconds.
     */
    private final int REFRESH_TIME = 10 * 1000;
    private Handler mHandler = new Handler();
    /**
     * Posted by postDelay. It does not post itself again; the next post comes from goSuccess or
     * goFail after the request it starts. A tick that fires while paused or mid-request does
     * nothing.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(isForward() && !isRequest()){
                requestData(publicIds);
            }
        }
    };


    public PublicMessageListActivity() {
    }

    /**
     * Every resume asks for fresh data straight away; this is ignored if a request is still
     * running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setForward(true);
        requestData(publicIds);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setForward(false);
    }

    /**
     * setContentView must come before ButterKnife.bind, and bind before initData, because initData
     * hands mMainLayout and mDataLayout to ViewTipModule. onCreate runs before onResume, so
     * publicIds is set before the first requestData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_message_list);
        bindHeaderView();
        ButterKnife.bind(this);
        initView();
        setLeftTitle();
        initData();
    }

    private void initView(){
        setHeaderTitle(getString(R.string.public_account_info));
        setPageInfoStatic();
    }

    private void initData(){
        publicIds = IntentExtra.getPublicIds(getIntent());
        setShade(true);
        // The tip module switches between loading, error, no-data and success states over the main
        // and data layouts; its callback calls requestData with the same ids.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData(publicIds);
            }
        });

        // The adapter starts with no rows; rows appear only through setData after a non-empty
        // response.
        mAdapter = new MyAdapter(mActivity, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void postDelay(){
        mHandler.postDelayed(mRunnable, REFRESH_TIME);
    }

    /**
     * After the first success, isShade turns false. Later polls then skip the loading overlay, and
     * later failures no longer show the error state.
     */
    private void goSuccess(){
        mViewTipModule.showSuccessState();
        setShade(false);
        setRequest(false);
        postDelay();
    }

    /**
     * backState is the current isShade. If no load has succeeded yet, a failure shows an error and
     * schedules no poll. After a success, a failure just clears the flag and tries again in ten
     * seconds.
     */
    private void goFail(boolean backState){
        if (backState){
            mViewTipModule.showFailState("error_1");
            // allow a later reload (resume or retry) after the failed first load
            setRequest(false);
        } else {
            setRequest(false);
            postDelay();
        }
    }

    /**
     * Rows with no item or a blank gid are ignored. Otherwise the public ids, the thread gid and
     * its name are passed on to the chat screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetPublicMessageListTask.MsgItem gMsgItem = (GetPublicMessageListTask.MsgItem) parent.getItemAtPosition(position);
        if(gMsgItem == null || MyTextUtils.isBlank(gMsgItem.gid)){
            return;
        }
        ActivityNav.publicAccount()
            .startPublicHelperChatActivity(mActivity, publicIds, gMsgItem.gid, gMsgItem.name, mPageInfo);
    }

    /**
     * Keeps its own ArrayList copy, so later changes to a list passed in do not show until setData
     * is called again.
     */
    public class MyAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<GetPublicMessageListTask.MsgItem> listData = new ArrayList<GetPublicMessageListTask.MsgItem>();

        public MyAdapter(Context context, ArrayList<GetPublicMessageListTask.MsgItem> data) {
            this.mContext = context;
            if(data != null){
                listData.addAll(data);
            }
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public GetPublicMessageListTask.MsgItem getItem(int position) {
            // Both branches return the same element; a null element comes back as null.
            return listData.get(position) == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView when the list offers one and inflates the item layout only when it
         * is null; each child view is looked up through ViewHolder.get.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).
                        inflate(R.layout.item_public_message_list, parent, false);
            }
            TextView msgTime = ViewHolder.get(convertView, R.id.public_msg_time);
            TextView msgName = ViewHolder.get(convertView, R.id.public_msg_name);
            TextView msgNum = ViewHolder.get(convertView, R.id.public_msg_number);
            CircularImage msgImg = ViewHolder.get(convertView, R.id.public_msg_image);
            TextView msgLastMsg = ViewHolder.get(convertView, R.id.public_msg_last_);

            GetPublicMessageListTask.MsgItem msgItem = listData.get(position);
            // A lasttime of zero or less shows an empty time instead of a formatted one.
            msgTime.setText(msgItem.lasttime > 0 ? TimeUtils.getHomeDisplayTime(msgItem.lasttime) : "");
            msgName.setText(msgItem.name);
            // Appending "" turns the number into text; passing an int to setText would be read as
            // a string resource id.
            msgNum.setText(msgItem.number + "");
            ImageLoaderHelper.displayAvatar(msgItem.path, msgImg);
            // Blank uname or lastmsg is overwritten with "" on the item itself, so the line never
            // prints "null". For example, uname null and lastmsg "hi" gives "：hi".
            if(MyTextUtils.isBlank(msgItem.uname)){
                msgItem.uname = "";
            }
            if(MyTextUtils.isBlank(msgItem.lastmsg)){
                msgItem.lastmsg = "";
            }
            msgLastMsg.setText(msgItem.uname + "：" + msgItem.lastmsg);
            return convertView;
        }

        /**
         * Replaces every row; a null list empties the adapter. The list is then told to redraw.
         */
        public void setData(ArrayList<GetPublicMessageListTask.MsgItem> data){
            listData.clear();
            if(data != null){
                listData.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    private void requestData(String publicIds){
        if(MyTextUtils.isBlank(publicIds)){
            return;
        }
        if(isRequest()){
            return;
        }

        // The loading overlay shows only before the first success; later polls refresh quietly.
        if(isShade()){
            mViewTipModule.showLodingState();
        }

        setRequest(true);
        PublicWebService.getInstance().getPublicMessageList(true, publicIds, new MyAppServerGetTaskCallback<GetPublicMessageListTask.QueryParams, GetPublicMessageListTask.ResJO>() {
            @Override
            public void onSuccess(GetPublicMessageListTask.QueryParams requestData, Void clientData, GetPublicMessageListTask.ResJO respData) {
                // A null or empty result hides the list and shows the no-data state. It clears
                // isRequest but schedules no poll, so polling stops until the next resume or a
                // tip-module reload.
                if(respData.result != null && respData.result.size() > 0){
                    ViewUtils.visible(mListView);
                    mAdapter.setData(respData.result);
                    goSuccess();
                }else {
                    ViewUtils.gone(mListView);
                    mViewTipModule.showNoDataState(getString(R.string.public_no_message));
                    setRequest(false);
                }
            }

            @Override
            public void onFailure(GetPublicMessageListTask.QueryParams requestData, Void clientData, GetPublicMessageListTask.ResJO respData) {
                // Server failure and thrown error both go to goFail with the current isShade.
                goFail(isShade);
            }

            // Returns false once the activity has been destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onError(Throwable error) {
                goFail(isShade);
            }
        });

    }

    public boolean isShade() {
        return isShade;
    }

    public void setShade(boolean isShade) {
        this.isShade = isShade;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setRequest(boolean isRequest) {
        this.isRequest = isRequest;
    }

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean isForward) {
        this.isForward = isForward;
    }
}
