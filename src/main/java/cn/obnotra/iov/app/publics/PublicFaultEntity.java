/*
 * Serializable pair of a fault code and its description, read through getters; the class itself
 * never sets either field.
 */
package cn.obnotra.iov.app.publics;

import java.io.Serializable;

/**
 * One fault code of an authorised fault item: the code and what it means.
 */
public class PublicFaultEntity implements Serializable {
    private String error;
    private String des;

    public String getError() {
        return error;
    }

    public String getDes() {
        return des;
    }
}
