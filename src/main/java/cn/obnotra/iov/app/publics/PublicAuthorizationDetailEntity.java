/*
 * Serializable name/value pair with getters only; nothing in it sets the two fields, which stay
 * null unless filled from outside.
 */
package cn.obnotra.iov.app.publics;

import java.io.Serializable;

/**
 * One name/value line of an authorised list item (licence, car, travel card, maintenance,
 * insurance).
 */
public class PublicAuthorizationDetailEntity implements Serializable {
    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }
}
