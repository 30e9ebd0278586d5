/*
 * App-server response holding a list of car action events, each with an event, a description, an
 * image url and the w and h values.
 */
package cn.obnotra.iov.app.webapi.bean;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.io.Serializable;
import java.util.ArrayList;

public class PeldenoCarActionData extends AppServerResJO implements Serializable {
    /**
     * GetPeldenoCarActionDataCallback iterates this list without a null check, so it must be set
     * in a successful response.
     */
    public ArrayList<CarActionItem> events;

    /**
     * One event entry; GetPeldenoCarActionDataCallback preloads the image at its url.
     */
    public static class CarActionItem implements Serializable {
        public String event;
        public String des;
        public String url;
        public int w;
        public int h;
    }
}
