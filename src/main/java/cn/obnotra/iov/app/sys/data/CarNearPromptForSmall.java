package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * Near-arrival prompt of a team car, handed on by broadcast.
 */
public class CarNearPromptForSmall implements Serializable {
}
