/*
 * Builds map markers for crash nodes. Each marker type picks a drawable or an inflated board
 * layout, an anchor pair, and a z-index made of a layer base plus the node's own index. The bases
 * keep the layers apart while node indexes stay under 100. For example, a plain point with zIndex
 * 5 gets 5 and the selected point gets 105. A time board with bIndex 3 gets 203, the car board
 * gets 305 and a selected card gets 405.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.cstonline.peldeno3.R;

public class MarkerBuilder {

  public static final int PRIORITY_000 = 0;//资源点偏移
  public static final int PRIORITY_100 = 100;//选中结点偏移
  public static final int PRIORITY_200 = 200;//时间看板偏移
  public static final int PRIORITY_300 = 300;//车头看板
  public static final int PRIORITY_400 = 400;//选中的看板

  //marker锚点
  private static final float[] MARKER_RIGHT = new float[] { 1.0f, 1.0f };
  private static final float[] MARKER_CENTER = new float[] { 0.5f, 0.5f };
  private static final float[] MARKER_BOTTOM = new float[] { 0.5f, 1.0f };

  public static MarkerBuilder create() {
    return new MarkerBuilder();
  }

  public PeldenoMapMarker buildMarker(CrashNode node, int type) {
    // A node without a location gives no marker, and CrashController then stores nothing. Unknown
    // types also return null.
    if (node == null || node.location == null) return null;
    PeldenoMapMarker marker = new PeldenoMapMarker();
    marker.setLatLng(node.location);

    switch (type) {
      //基本结点
      case CrashController.MARKER_NORMAL:
        return creakMarkerForId(node.location, PRIORITY_000 + node.zIndex,
            R.drawable.icon_detction_crash_node_s, MARKER_CENTER, type);
      //车速详情board
      case CrashController.MARKER_CAR_BOARD:
        return creakMarkerForView(node.location, PRIORITY_300 + node.zIndex,
            (int) node.kmph + "", MARKER_RIGHT, type, R.layout.item_crash_main_board);
      //时间看板
      case CrashController.MARKER_TIME_BOARD:
        return creakMarkerForView(node.location, PRIORITY_200 + node.bIndex,
            (int) node.kmph + "", MARKER_RIGHT, type, R.layout.item_crash_speed_board);

      //选中的标注
      case CrashController.MARKER_SELECT:
        return creakMarkerForId(node.location, PRIORITY_100 + node.zIndex,
            R.drawable.icon_detction_crash_node_b, MARKER_CENTER, type);
      //选中的时间结点
      case CrashController.MARKER_SELECT_TIME:
        return creakMarkerForView(node.location, PRIORITY_400 + node.zIndex,
            (int) node.kmph + "", MARKER_RIGHT, type, R.layout.item_crash_speed_select_board);
      //选中的车头Card
      case CrashController.MARKER_SELECT_CAR_BOARD:
        return creakMarkerForView(node.location, PRIORITY_400 + node.zIndex,
            (int) node.kmph + "", MARKER_RIGHT, type, R.layout.item_crash_main_select_board);
      default:
        break;
    }

    return null;
  }

  private PeldenoMapMarker creakMarkerForId(PeldenoMapLatLng location, int index, int markerId,
      float[] anchors, int type) {
    if (location == null || markerId == 0) return null;
    PeldenoMapMarker marker = new PeldenoMapMarker();
    marker.setLatLng(location);
    marker.setZIndex(index);
    marker.setMarkerSrcId(markerId);
    // The type is stored as a string; CrashController passes a marker's type to clearMapMarkers
    // when removing selection markers.
    marker.setType(type + "");
    marker.setAnchor(anchors[0], anchors[1]);
    return marker;
  }

  private PeldenoMapMarker creakMarkerForView(PeldenoMapLatLng location, int index, String name,
      float[] anchors, int type, int view) {
    // Inflates from the application context with no parent, so the layout must hold a TextView
    // with id speed. That view receives the truncated speed text, for example 62 for 62.8 km/h.
    Context mContext = PeldenoApplication.getInstance().getApplicationContext();
    View markerView = LayoutInflater.from(mContext).inflate(view, null);
    ((TextView) markerView.findViewById(R.id.speed)).setText(name);

    PeldenoMapMarker marker = new PeldenoMapMarker();
    marker.setLatLng(location);
    marker.setZIndex(index);
    marker.setType(type + "");
    marker.setMarkerView(markerView);
    marker.setAnchor(anchors[0], anchors[1]);
    return marker;
  }
}
