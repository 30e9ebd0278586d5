/*
 * Shows a list of emoticon items as a four-column grid of fixed-size images loaded as GIFs, and
 * passes a tapped item to the callback. The items travel in the arguments bundle, so they come
 * back when the system recreates the fragment. The callback is a plain field that does not come
 * back and must be added again.
 */
package cn.obnotra.iov.app.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * One page of animated emoticons; a tap hands the emoticon to the callback.
 */
public class GigExpFragmentNew extends Fragment {

    /**
     * Key of the serialized item list in the arguments.
     */
    private static final String ARG_ITEMS = "items";

    public interface MyCallBack {
        void onItemClick(PeldenoEmotionData.EmotionItem item);
    }

    private MyCallBack mCallBack;
    /**
     * Empty until onCreateView reads the arguments, so a fragment made without newInstance shows
     * an empty grid.
     */
    private ArrayList<PeldenoEmotionData.EmotionItem> mItems = new ArrayList<>();

    public static GigExpFragmentNew newInstance(ArrayList<PeldenoEmotionData.EmotionItem> items) {
        GigExpFragmentNew fragment = new GigExpFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    /** The pager adds its callback each time it shows the page; the latest one is kept. */
    public void addCallBack(MyCallBack callBack) {
        mCallBack = callBack;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getSerializable(ARG_ITEMS) != null) {
            // The list is read again on every view creation, which replaces the field with the one
            // in the arguments.
            mItems = (ArrayList<PeldenoEmotionData.EmotionItem>) getArguments().getSerializable(ARG_ITEMS);
        }
        // Each cell is 60dp square, turned into pixels once per view creation.
        final int size = ViewUtils.dip2px(getActivity(), 60);
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell can be cast back, since every cell this adapter makes is an
                // ImageView; the size is set again either way.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                ImageLoaderHelper.displayGif(parent.getContext(), mItems.get(position).url, image, false);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that come before addCallBack are ignored.
                if (mCallBack != null) {
                    mCallBack.onItemClick(mItems.get(position));
                }
            }
        });
        return grid;
    }
}
