package app.account;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Signs the requests to the weathercn API: accessKey = url-encoded Base64 of HMAC-MD5(privateKey, "apikey&api&requestDate").
 */
public class RequestSigner {

    private RequestSigner() {
    }

    public static String sign(String apiKey, String api, String requestDate, String privateKey) {
        try {
            String src = apiKey + "&" + api + "&" + requestDate;
            byte[] digest = new HmacMd5(privateKey, "UTF-8").computeMacString(src, "UTF-8");
            return URLEncoder.encode(Base64.encodeToString(digest, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** language of the answers: zh-cn for Chinese systems, else the system language */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        if ("zh".equalsIgnoreCase(locale.getLanguage())) {
            return "zh-cn";
        }
        return locale.getLanguage() + (locale.getCountry().isEmpty() ? "" : "-" + locale.getCountry().toLowerCase(Locale.US));
    }
}
