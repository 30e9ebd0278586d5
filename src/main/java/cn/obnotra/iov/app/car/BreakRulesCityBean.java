/*
 * Serializable so the city chooser can return a city as an intent extra, which onActivityResult in
 * BreakRuleListFragment reads back.
 */
package cn.obnotra.iov.app.car;

import java.io.Serializable;

/**
 * A city where violations can be queried. Class, engine and regist tell how many trailing
 * characters of the frame, engine and registration numbers its query needs ("0" none, "-1" all).
 */
public class BreakRulesCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String city_name;
    public String city_code;
    public String Class;
    public String engine;
    public String regist;
}
