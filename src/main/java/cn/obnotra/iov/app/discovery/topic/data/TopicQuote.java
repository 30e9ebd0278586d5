/*
 * A quote record that pairs a type and description with a nested url and type, like the fields of
 * BaseQuoteData.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import java.io.Serializable;

public class TopicQuote implements Serializable{
    public String type;
    public String des;
    public Data data;

    public static class Data {
        public String url;
        public String type;
    }
}
