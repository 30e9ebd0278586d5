/*
 * Serializable holder of one string, kept as given without format checks.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

/**
 * Service phone number shown on the login page.
 */
public class LoginTelData implements Serializable {
    public String tel;
}
