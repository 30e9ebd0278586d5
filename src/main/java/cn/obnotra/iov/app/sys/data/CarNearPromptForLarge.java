package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * Near-arrival prompt for the 1500 m range, handed on by broadcast.
 */
public class CarNearPromptForLarge implements Serializable {
}
