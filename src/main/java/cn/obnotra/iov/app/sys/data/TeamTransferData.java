package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * Team leadership moved to another member, handed on by broadcast.
 */
public class TeamTransferData implements Serializable {
}
