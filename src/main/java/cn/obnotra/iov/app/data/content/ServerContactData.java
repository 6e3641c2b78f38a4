package cn.obnotra.iov.app.data.content;

/** A phone contact as sent to the server: number and display name. */
public class ServerContactData {

    public String phone;
    public String name;

    public ServerContactData() {
    }

    public ServerContactData(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }
}
