package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * A plain text prompt from the command channel, handed on by broadcast.
 */
public class CommonTextPrompt implements Serializable {
}
