/*
 * Holds one tag name, set once in the constructor and only read afterwards.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * A #topic# tag found in a text being written.
 */
public class Lables {
    private String name;

    public Lables(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
