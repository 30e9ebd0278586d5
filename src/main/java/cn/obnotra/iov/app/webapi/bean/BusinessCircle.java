/*
 * Extends the business-circle value with a distance and a comparator that orders circles by that
 * distance, ascending.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.util.Comparator;

public class BusinessCircle extends BusinessCircleValue {
    public double distance = 0;

    public static final class DistanceComparator implements Comparator<BusinessCircle> {

        @Override
        public int compare(BusinessCircle o1, BusinessCircle o2) {
            // For example, comparing 1.5 with 3.0 returns -1, so nearer circles sort first.
            return o1.distance == o2.distance ? 0 : o1.distance > o2.distance ? 1 : -1;
        }
    }
}
