package cn.obnotra.iov.app.bmap;

import com.baidu.mapapi.map.MapFragment;

/**
 * The map fragment the app's layouts place (ids mapFragment, baidu_map_fragment); PeldenoMapManager
 * builds its facade over the fragment's MapView.
 */
public class PeldenoMapFragment extends MapFragment {
}
