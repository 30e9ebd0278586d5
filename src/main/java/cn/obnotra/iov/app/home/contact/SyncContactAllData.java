/*
 * Two lists read through getters that return the live lists themselves, so callers fill them
 * directly.
 */
package cn.obnotra.iov.app.home.contact;

import cn.obnotra.iov.app.data.content.ServerContactData;

import java.util.ArrayList;

/**
 * Phone-book changes since the last sync: contacts to add and contacts to delete on the server.
 */
public class SyncContactAllData {
    /**
     * Final and created here, so neither list is ever null.
     */
    private final ArrayList<ServerContactData> mNewList = new ArrayList<>();
    private final ArrayList<ServerContactData> mDeleteList = new ArrayList<>();

    public ArrayList<ServerContactData> getNewList() {
        return mNewList;
    }

    public ArrayList<ServerContactData> getDeleteList() {
        return mDeleteList;
    }
}
