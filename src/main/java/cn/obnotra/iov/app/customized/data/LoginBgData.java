package cn.obnotra.iov.app.customized.data;

/** Customised login background: the image as Base64 text. */
public class LoginBgData {
    public String img;
}
