/*
 * Plain public-field holder with no behaviour. The distance arrives already formatted as text,
 * while both times stay raw numbers for the reader to format.
 */
package cn.obnotra.iov.app.car.condition;

/**
 * One row of the security list: the event, its time (seconds) and place (WGS84); tow/fire rows
 * also carry the drive's distance (formatted km) and duration (seconds).
 */
public class CarSecurityStateBean {
    public int mCarSecurityStateType;
    public String correntEvent;
    public long correntTime;
    public double lat;
    public double lng;
    public String drivingDistance;
    public long drivingTime;
}
