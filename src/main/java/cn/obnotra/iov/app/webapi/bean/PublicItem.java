package cn.obnotra.iov.app.webapi.bean;

/**
 * A public account in the recommend/search lists; no screen reads its fields.
 */
public class PublicItem {
}
