/*
 * Parking-lot record with a comparator that orders lots by their free spaces.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.util.Comparator;

public class ParkingInfo {
    public String name;
    public double lat;
    public double lng;
    public String adress;
    public String distence;
    public int total;//总泊位数
    public int left;//空闲泊位数
    public String park;//停车场实时数据更新时间
    public int remind;

    public static final class ParkingInfoComparator implements Comparator<ParkingInfo> {

        @Override
        public int compare(ParkingInfo lhs, ParkingInfo rhs) {
            // Sorts ascending by left: a lot with 3 free spaces sorts before one with 10 (returns
            // -1), and equal counts return 0.
            return lhs.left == rhs.left ? 0 : lhs.left > rhs.left ? 1 : -1;
        }
    }
}
