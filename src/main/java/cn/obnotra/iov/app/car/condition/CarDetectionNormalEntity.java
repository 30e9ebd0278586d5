/*
 * Plain row model that the check-up screen builds for each category without deals or notices.
 */
package cn.obnotra.iov.app.car.condition;

/**
 * A check-up category found normal; data is the category's payload.
 */
public class CarDetectionNormalEntity {
    public String title;
    public String pType;
    public Object data;
}
