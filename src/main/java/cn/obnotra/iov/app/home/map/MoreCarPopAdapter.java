/*
 * Fills a list of cars with each car's display name, plus a small dot when the car's carId is in
 * the unread list. setData replaces the whole content and refreshes the list.
 */
package cn.obnotra.iov.app.home.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MoreCarPopAdapter extends BaseAdapter{

     /**
      * Stays null until the first setData call.
      */
     private List<CarInfo> mCarInfo;
     private LayoutInflater inflater = null;
     private Context mActivity;
     /**
      * Held by reference; when null, no row shows a dot.
      */
     private List<String> mCarUnread;

     public MoreCarPopAdapter(Context activity) {
         mActivity = activity;
         inflater = LayoutInflater.from(mActivity);
    }

    public void setData(Collection<CarInfo> carInfo, List<String> unreadCars) {
        if (mCarInfo == null) {
             mCarInfo = new ArrayList<>();
        }
         // Each call replaces the earlier cars rather than adding to them.
         mCarInfo.clear();
         mCarInfo.addAll(carInfo);
         mCarUnread = unreadCars;
         notifyDataSetChanged();
    }

    @Override
     public int getCount() {
         return  mCarInfo.size();
     }

     @Override
     public CarInfo getItem(int position) {
         return  mCarInfo.get(position);
     }

     @Override
     public long getItemId(int position) {
         return position;
     }

     @Override
     public View getView(int position, View view, ViewGroup parent) {
         if (view == null) {
            view = inflater.inflate(R.layout.item_home_title_more_car,parent,false);
         }
        TextView textView = ViewHolder.get(view, R.id.text_car_name);
        SmallDotView carNewTip = ViewHolder.get(view, R.id.car_new_tip);
        if (mCarUnread != null && mCarUnread.contains(getItem(position).carId)) {
            ViewUtils.visible(carNewTip);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the row's layout.
            ViewUtils.invisible(carNewTip);
        }

         textView.setText(getItem(position).getDisplayName());
         return view;
     }


 }
