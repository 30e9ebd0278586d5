package cn.obnotra.iov.app.webapi.bean;

/**
 * An award/privilege entry of the user; no screen reads its fields.
 */
public class PrivilegeInfo {
}
