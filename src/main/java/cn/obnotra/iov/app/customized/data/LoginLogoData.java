package cn.obnotra.iov.app.customized.data;

/** Customised login logo: the image as Base64 text. */
public class LoginLogoData {
    public String img;
}
