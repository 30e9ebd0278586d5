package cn.obnotra.iov.app.applicationopen.model;

import java.io.Serializable;

/**
 * One entry of the "app_urls" an app's detail and the add-to-all-cars reply carry (nothing in the
 * app reads its fields yet).
 */
public class AppUrlData implements Serializable {
}
