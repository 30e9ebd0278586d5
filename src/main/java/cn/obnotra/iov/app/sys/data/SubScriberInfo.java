package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * One side (sender or target) of a near-prompt share request body.
 */
public class SubScriberInfo implements Serializable {
}
