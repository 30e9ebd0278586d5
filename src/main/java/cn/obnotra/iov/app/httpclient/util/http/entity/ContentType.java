/*
 * An immutable MIME type and charset pair; the constructor is private, so APPLICATION_JSON is the
 * only instance.
 */
package cn.obnotra.iov.app.httpclient.util.http.entity;

/**
 * MIME type with its charset, printed as a Content-Type header value.
 */
public final class ContentType {
    public static final ContentType APPLICATION_JSON = new ContentType("application/json", "UTF-8");

    private final String mMimeType;
    private final String mCharset;

    private ContentType(String mimeType, String charset) {
        mMimeType = mimeType;
        mCharset = charset;
    }

    @Override
    public String toString() {
        // APPLICATION_JSON prints as "application/json; charset=UTF-8"; a null charset prints the
        // bare type.
        return mCharset == null ? mMimeType : mMimeType + "; charset=" + mCharset;
    }
}
