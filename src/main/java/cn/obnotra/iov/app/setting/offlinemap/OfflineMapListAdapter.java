/*
 * Shows a flat list of offline map update elements, one row each with name, size and either a
 * download button or a status text. Each button carries its row's element as its tag. The adapter
 * itself is the click listener for every button and forwards the tagged element to the registered
 * DownloadCallback. The list is kept by reference and exposed through getList and setList.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class OfflineMapListAdapter extends BaseAdapter implements View.OnClickListener {

    private DownloadCallback mDownloadCallback;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PeldenoOfflineMapUpdateElement> mList;

    public List<PeldenoOfflineMapUpdateElement> getList(){
        return mList;
    }

    public OfflineMapListAdapter(Context context, List<PeldenoOfflineMapUpdateElement> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PeldenoOfflineMapUpdateElement getItem(int position) {
        // Returns null when no list is set; getCount then reports 0, so the list view asks for no
        // rows.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.download_list_item, null);

            // The click listener is attached only when a row is first inflated and stays on
            // recycled rows; the tag set below tells onClick which element to act on.
            ViewHolder.get(convertView, R.id.download_right_btn).setOnClickListener(this);
        }

        LinearLayout dataLayout = ViewHolder.get(convertView, R.id.download_data_layout);
        TextView cityName = ViewHolder.get(convertView, R.id.download_city_name);
        TextView cityMapSize = ViewHolder.get(convertView, R.id.city_map_size);
        Button downloadRightBtn = ViewHolder.get(convertView, R.id.download_right_btn);
        TextView downloadState = ViewHolder.get(convertView, R.id.download_right_text);
        ImageView expandState = ViewHolder.get(convertView, R.id.expand_state);
        ImageView line_lower = ViewHolder.get(convertView, R.id.city_list_expand_state);
        ViewUtils.gone(expandState, line_lower);

        PeldenoOfflineMapUpdateElement mkoLUpdateElement = getItem(position);
        // status 0: not downloaded yet
        if (mkoLUpdateElement.status == 0) {
            ViewUtils.gone(downloadState);
            ViewUtils.visible(downloadRightBtn);
        } else {
            ViewUtils.visible(downloadState);
            ViewUtils.gone(downloadRightBtn);
        }
        // The tag is set again on each bind, so a recycled button reports the element that its row
        // now shows.
        downloadRightBtn.setTag(mkoLUpdateElement);
        String name = getItem(position).cityName;
        if(MyTextUtils.isNotEmpty(name)){
            cityName.setText(name);
        }
        // Unlike the group rows in the finished-download list, the size is shown here even when it
        // is 0.
        cityMapSize.setText(MemoryUtils.formatDataSize(getItem(position).size));
        return convertView;
    }

    public void setList(List<PeldenoOfflineMapUpdateElement> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setDownloadClickListener has supplied a callback.
        if (mDownloadCallback != null) {
            mDownloadCallback.downloadClick((PeldenoOfflineMapUpdateElement) v.getTag());
        }
    }

    /**
     * Receives the element whose row button was tapped, as read from that button's tag.
     */
    public interface DownloadCallback {
        void downloadClick(PeldenoOfflineMapUpdateElement updateElement);
    }

    public void setDownloadClickListener(DownloadCallback listener) {
        mDownloadCallback = listener;
    }
}
