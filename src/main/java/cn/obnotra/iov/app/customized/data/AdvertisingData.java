package cn.obnotra.iov.app.customized.data;

/**
 * Launch ad from the server: the HTML page shown (url), the ad's own link (ad_url) and how many
 * seconds it is shown (dur).
 */
public class AdvertisingData {
    public String url;
    public String ad_url;
    public int dur;
}
