/*
 * Holds only the list of matched words; several result types here embed it.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.util.ArrayList;

/**
 * What of a search result matched the search text, for highlighting.
 */
public class MatchResJo {
    public ArrayList<String> words;
}
