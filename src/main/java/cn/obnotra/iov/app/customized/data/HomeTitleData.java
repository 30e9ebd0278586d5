/*
 * Serializable holder of one public field, null until assigned.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

/**
 * Title shown on the home screen.
 */
public class HomeTitleData implements Serializable {
    public String title;
}
