/*
 * Holds the markup as one string, unparsed and unchecked.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

/**
 * Splash page HTML.
 */
public class SplashData implements Serializable {
    public String html;
}
