package cn.obnotra.iov.app.customized.data;

/** Customised service number shown on the login page. */
public class LoginTelData {
    public String tel;
}
