/*
 * Plain public-field row model. The check-up screen fills one per finding, and the abnormal
 * adapter shows its drawable, title and des.
 */
package cn.obnotra.iov.app.car.condition;

/**
 * One item to deal with or one notice of a check-up category (pType): its type key picks the
 * handling screen, data is its payload.
 */
public class CarDetectionAbnormalEntity {
    public String title;
    public String type;
    public String des;
    public String url;
    public Object data;
    public int drawable;
    public String pType;
}
