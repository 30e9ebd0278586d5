/*
 * Ordered label and number pairs; the list and both fields may be null, and nothing here checks
 * them.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Service phone numbers, each with its label.
 */
public class ServiceTelData implements Serializable {
    public ArrayList<Item> tels;

    public static class Item implements Serializable {
        public String name;
        public String tel;
    }
}
