/*
 * The icon of a label attached to a car app.
 */
package cn.obnotra.iov.app.applicationopen.model;

import java.io.Serializable;

/**
 * A label of a car app (e.g. "official"), shown as its small icon.
 */
public class LabelInfo implements Serializable {
    public String label_icon;
}
