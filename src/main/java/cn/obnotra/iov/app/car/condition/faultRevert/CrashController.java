/*
 * Turns a list of CrashNode points into map overlays and keeps the highlighted markers in step
 * with the chosen node. dealData stores the list, and parserData builds markers into three maps:
 * plain points, selection markers and cards, and speed or time boards. drawAll then draws the
 * track line and every stored marker through the map manager, so dealData must run before drawAll.
 * CrashNode has no equals override, so each copied node is a separate key. The crash point
 * therefore gets distinct entries for its car board, selection marker and selected card.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.content.Context;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrashController implements CrashPlayBackHandler<CrashNode> {

    public static final int MARKER_NORMAL = 1;
    public static final int MARKER_CAR_BOARD = 2;
    public static final int MARKER_TIME_BOARD = 3;
    public static final int MARKER_SELECT = 4;
    public static final int MARKER_SELECT_TIME = 5;
    public static final int MARKER_SELECT_CAR_BOARD = 6;
    List<CrashNode> mList = new ArrayList<CrashNode>();
    HashMap<CrashNode, PeldenoMapMarker> mNodes = new HashMap<CrashNode, PeldenoMapMarker>();
    HashMap<CrashNode, PeldenoMapMarker> mSpecial = new HashMap<CrashNode, PeldenoMapMarker>();
    HashMap<CrashNode, PeldenoMapMarker> mTimeBoards = new HashMap<CrashNode, PeldenoMapMarker>();
    /**
     * Copies of the crash node made by parserData. updateSelectNode replaces mSelectNode and
     * mSelectTime, which serve as the keys of the current selection markers in mSpecial.
     */
    private CrashNode mCarBoard;
    private CrashNode mSelectNode;
    private CrashNode mSelectTime;
    private PeldenoMapManager mMapManager;
    private Context mContext;

    public CrashController(Context context, PeldenoMapManager manager) {
        super();
        mContext = context;
        mMapManager = manager;
    }

    /**
     * 取车头
     */
    @Override
    public CrashNode getCarBoard() {
        return mCarBoard;
    }

    /**
     * 设置数据
     */
    @Override
    public void dealData(List<CrashNode> nodes) {
        if (nodes == null) {
            return;
        }

        mList = nodes;

        parserData();
    }

    /**
     * 画地图
     */
    @Override
    public void drawAll() {
        drawTrack();
        drawNode();
        drawSpecialNode();
        drawSpeedBoard();
    }

    /**
     * 更新关键节点
     */
    @Override
    public void updateSelectNode(CrashNode node) {

        PeldenoMapMarker norMarker = mSpecial.get(mSelectNode);

        //结点
        if (!node.isCrashNode()) {
            if (norMarker != null) {
                norMarker.setLatLng(node.location);
                mSpecial.remove(mSelectNode);
            }

            // The moved marker is stored again under a fresh copy, so later lookups by mSelectNode
            // find it.
            mSelectNode = node.copyNode();
            mSpecial.put(mSelectNode, norMarker);
            mMapManager.updateOverlayItem(norMarker);
        } else {//车头
            if (norMarker != null) {
                // For a node whose crashpoint marks the crash, the selection marker is removed
                // from the map by its type instead of being moved.
                mMapManager.clearMapMarkers(norMarker.getType());
            }
        }

        // The previous card, whether a time card or the crash card, is removed from mSpecial and
        // from the map before a new one is built for the chosen node.
        PeldenoMapMarker timeMarker = mSpecial.get(mSelectTime);

        //time board
        if (timeMarker != null) {
            mSpecial.remove(mSelectTime);
            mMapManager.clearMapMarkers(timeMarker.getType());
        }


        if (!node.isCrashNode()) {
            mSelectTime = node.copyNode();
            addMarker(mSelectTime, MARKER_SELECT_TIME);
            mMapManager.addOverlayItem(mSpecial.get(mSelectTime));


        } else {
            mSelectTime = node.copyNode();
            addMarker(mSelectTime, MARKER_SELECT_CAR_BOARD);
            mMapManager.addOverlayItem(mSpecial.get(mSelectTime));
        }

    }

    /**
     * 组装数据
     */
    public void parserData() {
        // Adds to the maps without clearing them, so a second call keeps the earlier markers. A
        // TYPECRASH node yields a car board, a selection marker and a selected card. A TYPEBOARD
        // node yields a plain marker plus a time board, and any other type yields only a plain
        // marker.
        for (CrashNode item : mList) {
            if (item == null) continue;

            if (item.type != CrashNode.TYPECRASH) {
                addMarker(item, MARKER_NORMAL);
            }

            if (item.type == CrashNode.TYPECRASH) {
                mCarBoard = item.copyNode();
                mSelectNode = item.copyNode();
                addMarker(mCarBoard, MARKER_CAR_BOARD);
                mSelectTime = item.copyNode();
                addMarker(mSelectTime, MARKER_SELECT_CAR_BOARD);
                addMarker(mSelectNode, MARKER_SELECT);
            } else if (item.type == CrashNode.TYPEBOARD) {
                addMarker(item, MARKER_TIME_BOARD);
            }
        }
    }

    /**
     * 画轨迹
     */
    public void drawTrack() {
        if (mList == null || mList.size() <= 0) {
            return;
        }

        final int size = mList.size();
        final List<PeldenoMapLatLng> list = new ArrayList<PeldenoMapLatLng>();

        // Null nodes and nodes without a location are skipped, so the line joins only located
        // points in list order. The old line is cleared first, so only one track shows.
        for (int i = 0; i < size; i++) {
            CrashNode node = mList.get(i);

            if (node != null && node.location != null) {
                list.add(node.location);
            }
        }

        PeldenoMapLineOptions option = new PeldenoMapLineOptions()
                .points(list)
                .isDottedLine(false);

        mMapManager.clearLine();
        mMapManager.drawLine(option);
    }

    /**
     * 画所有点
     */
    public void drawNode() {
        mMapManager.addOverlayItem(mNodes.values().toArray(new PeldenoMapMarker[mNodes
                .values().size()]));
    }

    /**
     * 画特殊点
     */
    public void drawSpecialNode() {
        mMapManager.addOverlayItem(mSpecial.values().toArray(new PeldenoMapMarker[mSpecial
                .values().size()]));
    }

    /**
     * 画车速度看板
     */
    public void drawSpeedBoard() {
        mMapManager.addOverlayItem(mTimeBoards.values().toArray(new PeldenoMapMarker[mTimeBoards
                .values().size()]));
    }


    /**
     * A null from the builder, such as for a node without a location, stores nothing. The car
     * board goes into mTimeBoards, so drawSpeedBoard draws it with the time boards. Unknown types
     * store nothing.
     */
    private void addMarker(CrashNode node, int type) {
        PeldenoMapMarker marker = MarkerBuilder.create().buildMarker(node, type);
        if (marker == null) {
            return;
        }

        switch (type) {
            case MARKER_NORMAL:
                mNodes.put(node, marker);
                break;
            case MARKER_TIME_BOARD:
                mTimeBoards.put(node, marker);
                break;
            case MARKER_CAR_BOARD:
                mTimeBoards.put(node, marker);
                break;
            case MARKER_SELECT_CAR_BOARD:
                mSpecial.put(node, marker);
                break;
            case MARKER_SELECT:
                mSpecial.put(node, marker);
                break;
            case MARKER_SELECT_TIME:
                mSpecial.put(node, marker);
                break;
            default:
                break;
        }
    }

}
