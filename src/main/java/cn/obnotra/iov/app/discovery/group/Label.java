/*
 * A serializable group tag, so lists of tags can travel inside the serialized group info passed
 * between screens.
 */
package cn.obnotra.iov.app.discovery.group;

import java.io.Serializable;

/**
 * A group tag; teamid and position say which tag team it belongs to and where it sat there.
 */
public class Label implements Serializable {
    public String labelid;
    public String labelname;
    public String teamid;
    public int position;
    public boolean check;
}
