/*
 * No behaviour; several keywords in keys can all lead to the same type.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

import java.util.List;

/**
 * A speech scene from the server config: its type and the keywords that select it.
 */
public class Scenes {
    public int type;
    public List<String> keys;
}
