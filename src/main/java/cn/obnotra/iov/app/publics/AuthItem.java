/*
 * Plain holder for one row of the authorisation list, filled by PublicUtils.getDataMap and read by
 * AuthorizationListActivity.
 */
package cn.obnotra.iov.app.publics;

/**
 * A row of an authorisation list: dataType 1 personal header, 2 car header, 3 personal item, 4 car
 * item. Items carry their parsed value and whether the user grants it.
 */
public class AuthItem {
    public int dataType;
    public boolean isChoose;
    public AuthorizationParseHelper.ComplexVal data;
}
