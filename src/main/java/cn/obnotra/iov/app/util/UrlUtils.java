/*
 * Builds derived image names and URLs, either by inserting a suffix before a file extension or by
 * appending a fixed thumbnail-size marker.
 */
package cn.obnotra.iov.app.util;

public final class UrlUtils {

    private final static String IMAGE_URL_THUMBNAIL = "_resize_480x480";
    
    public static String addSuffixOnFilename(String filename, String suffix) {
        if (filename == null || filename.isEmpty() || suffix == null || suffix.isEmpty()) {
            return filename;
        }

        // 在文件名最后一个"."之前插入后缀
        final int startIndex = filename.lastIndexOf('.');
        // With no dot the suffix goes at the end, otherwise before the last dot, e.g. car.png with
        // _s gives car_s.png.
        if (startIndex < 0) {
            return new StringBuilder(filename).append(suffix).toString();
        }

        return new StringBuilder(filename.substring(0, startIndex))
                .append(suffix)
                .append(filename.substring(startIndex))
                .toString();
    }
    
    public static String getThumbnailUrl(String url) {
        if (MyTextUtils.isNotBlank(url)) {
            // Appended after everything, extension included, e.g. a.jpg becomes
            // a.jpg_resize_480x480; blank URLs come back unchanged.
            url += IMAGE_URL_THUMBNAIL;
        }
        return url;
    }

}
