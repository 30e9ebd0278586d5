/*
 * Plain serializable holder whose public fields are set and read directly; its quote field lets
 * one quoted topic carry a quote of its own.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import java.io.Serializable;
import java.util.ArrayList;

import cn.obnotra.iov.app.webapi.entity.PhotoResJo;

/**
 * The content of a quoted topic: author name, text, photos and the topic's own quote.
 */
public class Cnt implements Serializable {
    public String name;
    public String content;
    public ArrayList<PhotoResJo> pics;
    public CommentQuoteData quote;
}
