/*
 * Holds the encoded text only; nothing here decodes or checks it.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

/**
 * Login page logo, Base64 image.
 */
public class LoginLogoData implements Serializable {
    public String img;
}
