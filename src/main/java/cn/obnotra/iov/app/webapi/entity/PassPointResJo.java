/*
 * Field-only route point with a main and a secondary address line and decimal coordinates.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A team destination (type 1) or a point to pass on the way (type 0). Serializable because map
 * markers carry it in their extra bundle.
 */
public class PassPointResJo implements Serializable {
    public int type;
    public String address;
    public String sub_address;
    public double lat;
    public double lng;
}
