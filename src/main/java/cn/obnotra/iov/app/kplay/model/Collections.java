/*
 * Field names match the JSON keys of a shared collection. Audioes is a non-static inner class, so
 * building one in code needs an enclosing Collections instance.
 */
package cn.obnotra.iov.app.kplay.model;

import java.util.ArrayList;

/**
 * A collection as it is sent with a share request.
 */
public class Collections {
    public String playid;
    public String pubtime;
    public String playname;
    public long pnum;
    public String ppath;
    public long znum;
    public String author;
    public ArrayList<Audioes> audioes;

    public class Audioes {
        public String adid;
        public String adname;
        public String adurl;
        public String adpath;
        public String author;
        public String download;
    }
}
