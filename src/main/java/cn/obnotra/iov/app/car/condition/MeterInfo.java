/*
 * Plain holder for one meter row, with a getter and a setter per field. Nothing is derived or
 * checked, so every value, including both ignition flags, is whatever a caller last set.
 */
package cn.obnotra.iov.app.car.condition;

/**
 * One OBD meter row: its title, value and normal range; a value is normal unless set otherwise.
 * Rows tied to the ignition are greyed while the engine is off.
 */
public class MeterInfo {
    private String title;
    private String titleWithUnit;
    private String desc;
    private String value;
    private String normalValue;
    private boolean normal = true;
    private boolean carStalledState;
    /**
     * The class never combines this flag with carStalledState; whoever greys a row has to read
     * both.
     */
    private boolean relevantToCarIgniteStalledState;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitleWithUnit() { return titleWithUnit; }
    public void setTitleWithUnit(String titleWithUnit) { this.titleWithUnit = titleWithUnit; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getNormalValue() { return normalValue; }
    public void setNormalValue(String normalValue) { this.normalValue = normalValue; }
    public boolean isNormal() { return normal; }
    public void setNormal(boolean normal) { this.normal = normal; }
    public boolean isCarStalledState() { return carStalledState; }
    public void setCarStalledState(boolean stalled) { carStalledState = stalled; }
    public boolean isRelevantToCarIgniteStalledState() { return relevantToCarIgniteStalledState; }
    public void setRelevantToCarIgniteStalledState(boolean relevant) { relevantToCarIgniteStalledState = relevant; }
}
