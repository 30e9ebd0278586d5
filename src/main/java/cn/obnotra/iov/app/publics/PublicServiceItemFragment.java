/*
 * Fragment that shows one service's tags as a grid of coloured cells. newInstance packs the tag
 * list and service id into the arguments, and onCreate unpacks them. onCreateView builds the grid
 * and its click listener, and onActivityCreated attaches the adapter. A click stamps the chosen
 * tag with this fragment's service id and hands it to the callback registered through addCallBack;
 * if no callback is registered, clicks do nothing.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PublicServiceItemFragment extends Fragment {

    public static final String PARAMETERS_SERVICE_TAG_LIST = "serviceTagList";
    public static final String PARAMETERS_SERVICE_ID = "serviceId";

    private Activity mActivity;
    private ArrayList<PublicServiceInfo.ServiceTag> mServiceTagList = new ArrayList<>();
    private String mServiceId;
    private MyAdapter mAdapter;
    private GridView mGridView;
    private MyCallBack mMyCallBack;

    /**
     * The tag list travels as a Serializable in the arguments bundle, so it is restored together
     * with the fragment's arguments.
     */
    public static PublicServiceItemFragment newInstance(ArrayList<PublicServiceInfo.ServiceTag> data,String serviceId){
        PublicServiceItemFragment publicChatServiceFragment = new PublicServiceItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAMETERS_SERVICE_TAG_LIST,data);
        bundle.putString(PARAMETERS_SERVICE_ID,serviceId);
        publicChatServiceFragment.setArguments(bundle);
        return publicChatServiceFragment;
    }

    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    public void addCallBack(MyCallBack myCallBack){
        this.mMyCallBack=myCallBack;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        Bundle arg = getArguments();
        // Without arguments the list stays the empty one from the field initializer and mServiceId
        // stays null.
        if(arg != null){
            // If the bundle has no list under this key, the field becomes null; the adapter counts
            // that as zero cells.
            mServiceTagList = (ArrayList<PublicServiceInfo.ServiceTag>) arg.getSerializable(PARAMETERS_SERVICE_TAG_LIST);
            mServiceId = arg.getString(PARAMETERS_SERVICE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.public_chat_service_item_fragment,container ,false);
        mGridView = (GridView) convertView.findViewById(R.id.gv);
        // A ColorDrawable of 0 is fully transparent, so pressed cells show no highlight.
        mGridView.setSelector(new ColorDrawable(0));//去掉选中背景色
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mMyCallBack!=null){
                    // This changes the tag object held in the list itself, so the id stays set on
                    // it after the click.
                    mServiceTagList.get(position).serviceid = mServiceId;
                    mMyCallBack.onItemClick(mServiceTagList.get(position));
                }
            }
        });
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter shares the fragment's list rather than copying it, so changes to
        // mServiceTagList show up in the grid.
        mAdapter = new MyAdapter(mServiceTagList,mActivity);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Static, so it holds no reference to the fragment; it only needs the list and an inflater.
     */
    public static class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private ArrayList<PublicServiceInfo.ServiceTag> list;

        public MyAdapter(ArrayList<PublicServiceInfo.ServiceTag> list,Context context) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.publics_service_item, null);
            }

            TextView tipsTv = (TextView)convertView.findViewById(R.id.service_item_tv);
            tipsTv.setText(list.get(position).tagname);
            // Positions 0 to 7 get the same eight colours, in the same order, as the detail
            // screen's chips. Position 8 and above get no background here, so they keep whatever
            // background the inflated or recycled view already had.
            switch (position)
            {
                case 0:
                    tipsTv.setBackgroundResource(R.drawable.corners_yellow1_bg);
                    break;
                case 1:
                    tipsTv.setBackgroundResource(R.drawable.corners_green1_bg);
                    break;
                case 2:
                    tipsTv.setBackgroundResource(R.drawable.corners_blue1_bg);
                    break;
                case 3:
                    tipsTv.setBackgroundResource(R.drawable.corners_red1_bg);
                    break;
                case 4:
                    tipsTv.setBackgroundResource(R.drawable.corners_blue2_bg);
                    break;
                case 5:
                    tipsTv.setBackgroundResource(R.drawable.corners_red2_bg);
                    break;
                case 6:
                    tipsTv.setBackgroundResource(R.drawable.corners_green2_bg);
                    break;
                case 7:
                    tipsTv.setBackgroundResource(R.drawable.corners_yellow2_bg);
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    /**
     * Receives the clicked tag, with its serviceid already set to this fragment's service id.
     */
    public interface MyCallBack{
        void onItemClick(PublicServiceInfo.ServiceTag tag);
    }

}
