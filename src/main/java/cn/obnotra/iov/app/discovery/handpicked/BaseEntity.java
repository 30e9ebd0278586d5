/*
 * Serializable supertype of the entries held in the handpicked feed list.
 */
package cn.obnotra.iov.app.discovery.handpicked;

import java.io.Serializable;

public class BaseEntity implements Serializable{

    public int viewType;

}
