/*
 * Carries one phone number and name pair.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A phone-book contact as sent to the server and kept in server_contact.
 */
public class ServerContactData {
    public String phone;
    public String name;

    /**
     * Leaves both fields null for callers that fill them later.
     */
    public ServerContactData() {
    }

    public ServerContactData(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }
}
