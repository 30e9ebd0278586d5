/*
 * Holds the settings of a car-friend list request as public mutable fields, read and set directly
 * by callers.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

/**
 * What the car-friend list asks for: the kind (its ordinal is the request's type) and, for MORE,
 * the filter values sent as the body.
 */
public class CarLooperFilter {
    /**
     * Defaults to ALL, the first constant, so a fresh filter's request type is ordinal 0.
     */
    public CarlooperSearchType mType = CarlooperSearchType.ALL;
    public FilterValue mValue;
    public String mBrandOrTypeName;

    public enum CarlooperSearchType {
        ALL, MAN, WOMAN, GROUP, MORE, DESTINY, CONGENIAL, SAME_CAR_TYPE, NEAR
    }

    /**
     * sex 0 any / 1 man / 2 woman; age 0 any or an age band; order 1 or 2; typeorbrand 0..2 a car
     * kind, 3 a brand and 4 a type named by typeorbrandid.
     */
    public static class FilterValue {
        public int sex;
        public int age;
        public int order;
        public int typeorbrand;
        public String typeorbrandid;
    }
}
