/*
 * A RecyclerView adapter that shows a flat list of CityBean entries as two kinds of row: entries
 * whose city_code parses to a positive number become city rows, and all other entries become
 * section title rows. getItemViewType derives the kind from the data, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder works out which divider lines a city row shows by
 * looking at the kinds of its neighbours. Clicking a city row reports its bound position to the
 * RecyclerItemClickListener. changeSelectedCity stores a new selected index and rebinds every row.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter {
  private Context mContext = null;
  private List<CityBean> mCities = null;
  private RecyclerItemClickListener mListener = null;
  private LayoutInflater mInflater = null;

  /**
   * Selected index passed in by the caller; -1 is the starting value when nothing is selected.
   */
  private int mSelectedCityIndex = -1;

  /**
   * The list is kept by reference, so changes the caller makes to it appear only after a notify
   * call such as changeSelectedCity.
   */
  public CityAdapter(Context context, List<CityBean> locations, int selectedCityIndex, RecyclerItemClickListener listener) {
    mContext = context;
    mCities = locations;
    mSelectedCityIndex = selectedCityIndex;

    mListener = listener;
    mInflater = LayoutInflater.from(context);
  }

  /**
   * Only a real change triggers notifyDataSetChanged, so passing the current index again does not
   * rebind the whole list.
   */
  public void changeSelectedCity(int position) {
    Log.d("City###", "changeSelectedCity() position=" + position + "; mSelectedCityIndex=" + mSelectedCityIndex);

    if (position != mSelectedCityIndex) {
      mSelectedCityIndex = position;
      notifyDataSetChanged();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;

    View addrView;
    // View types come from getItemViewType: 0 is a title row and 1 is a city row.
    switch (viewType) {
      case 0:
        addrView = mInflater.inflate(R.layout.popup_item_location_title, null);
        holder = new TypeTitleHolder(addrView);
        break;
      case 1:
        addrView = mInflater.inflate(R.layout.popup_item_location_city, null);
        holder = new LocationHolder(addrView);
        break;
      // Any other type gets an empty, GONE placeholder view, so the method still returns a
      // non-null holder.
      default:
        // 异常情况
        View view = new View(mContext);
        view.setVisibility(View.GONE);
        holder = new RecyclerView.ViewHolder(view) {
        };
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // City rows choose their dividers from the neighbours' types. For example, with [title, cityA,
    // cityB, title, cityC], cityA shows top and middle, cityB shows bottom only, and cityC, being
    // last, shows bottom only.
    int currType = getItemViewType(position);
    if (currType == 0) {
      ((TypeTitleHolder) holder).bindData(position);
    } else if (currType == 1) {
      boolean middleShow = false;// 标记：中间是否显示横线
      boolean topShow = false;// 标记：顶部是否显示横线
      boolean bottmShow = false;// 标记：底部是否显示横线
      // 第一条、最后一条都不显示
      if (position > 0 && position < mCities.size() - 1) {
        int preType = getItemViewType(position - 1);
        int nextType = getItemViewType(position + 1);
        if (preType == 0) {
          // 如果前一条是标题，则顶部显示横线
          topShow = true;
        }

        if (nextType == 1) {
          // 如果下一条也是内容，则显示横线
          middleShow = true;
        }

        if (nextType == 0) {
          // 如果下一条是 section 标题，则底部显示横线；
          bottmShow = true;
        }
      }

      // 最后一条，底部显示横线
      if (position == mCities.size() - 1) {
        bottmShow = true;
      }
      ((LocationHolder) holder).bindData(position, topShow, middleShow, bottmShow);
    }
  }

  @Override
  public int getItemCount() {
    // A null list shows as empty instead of failing.
    return mCities != null ? mCities.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // city_code > 0,说明是城市，其他都是标题
    return Integer.valueOf(getItem(position).city_code) > 0 ? 1 : 0;
  }

  private CityBean getItem(int position) {
    // With a null list this returns a blank CityBean, but getItemCount reports 0 in that case, so
    // binding does not reach this branch.
    return mCities != null ? mCities.get(position) : new CityBean();
  }

  /**
   * Holds the row's views; currPosition, which starts at -1 before the first bind, records the
   * position the row was last bound to so clicks can report it.
   */
  class LocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView locIv;
    ImageView arrowIv;
    TextView addrTv;

    View middleLine;
    View topLine;
    View bottomLine;

    // 这里默认是未选中
    int currPosition = -1;

    public LocationHolder(View itemView) {
      super(itemView);
      locIv = (ImageView) itemView.findViewById(R.id.iv_location);
      arrowIv = (ImageView) itemView.findViewById(R.id.iv_arrow);
      addrTv = (TextView) itemView.findViewById(R.id.tv_addr);

      middleLine = itemView.findViewById(R.id.middle_horizontal_line);
      topLine = itemView.findViewById(R.id.top_horizontal_line);
      bottomLine = itemView.findViewById(R.id.bottom_horizontal_line);

      // The whole row is clickable, not only the text.
      itemView.setOnClickListener(this);
    }

    /**
     * Each line is set to VISIBLE or GONE on every bind, so a recycled row never keeps dividers
     * from an earlier position.
     */
    public void bindData(int position, boolean top, boolean middle, boolean bottom) {
      currPosition = position;

      CityBean map = getItem(position);
      addrTv.setText(map.city_name);

      if (top) {
        topLine.setVisibility(View.VISIBLE);
      } else {
        topLine.setVisibility(View.GONE);
      }

      if (middle) {
        middleLine.setVisibility(View.VISIBLE);
      } else {
        middleLine.setVisibility(View.GONE);
      }

      if (bottom) {
        bottomLine.setVisibility(View.VISIBLE);
      } else {
        bottomLine.setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View v) {
      // Clicks are ignored when no listener was supplied.
      if (mListener != null) {
        mListener.onRecyclerItemClick(currPosition);
      }
    }
  }

  class TypeTitleHolder extends RecyclerView.ViewHolder {
    ImageView locIv;
    TextView titleTv;

    public TypeTitleHolder(View itemView) {
      super(itemView);

      locIv = (ImageView) itemView.findViewById(R.id.iv_location);
      titleTv = (TextView) itemView.findViewById(R.id.tv_location_type_title);
    }

    /**
     * The location icon is made visible only for the title equal to "我的位置"; for other titles the
     * icon's visibility is not changed here.
     */
    public void bindData(int position) {
      String name = getItem(position).city_name;
      titleTv.setText(name);
      if ("我的位置".equals(name)) {
        ViewUtils.visible(locIv);
      }
    }
  }
}
