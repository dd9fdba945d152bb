package app.download2;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.lornelio.browser.download.ui.DownloadParam;

import java.net.URLDecoder;

/**
 * Reads the download parameters that the download page passes in "download:data:..." style urls:
 * a JSON object or a query string with url, userAgent, contentDisposition, mimetype, contentLength, fileName.
 */
public class DownloadParser {

    public static DownloadParam parse(String data) {
        DownloadParam param = new DownloadParam();
        if (TextUtils.isEmpty(data)) {
            return param;
        }
        String text = data;
        try {
            text = URLDecoder.decode(data, "UTF-8");
        } catch (Exception e) {
            // keep it as it came
        }
        text = text.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = JSON.parseObject(text);
                param.url = json.getString("url");
                param.userAgent = json.getString("userAgent");
                param.contentDisposition = json.getString("contentDisposition");
                param.mimetype = json.getString("mimetype");
                param.contentLength = json.containsKey("contentLength") ? json.getLongValue("contentLength") : 0;
                param.fileName = json.getString("fileName");
                param.savePath = json.getString("savePath");
                param.fileSize = param.contentLength;
                return param;
            } catch (Exception e) {
                BrowserLogger.log("DownloadParser", "#parse : " + e);
            }
        }
        Uri uri = Uri.parse("download://x/?" + data);
        param.url = uri.getQueryParameter("url");
        param.userAgent = uri.getQueryParameter("userAgent");
        param.contentDisposition = uri.getQueryParameter("contentDisposition");
        param.mimetype = uri.getQueryParameter("mimetype");
        try {
            param.contentLength = Long.parseLong(uri.getQueryParameter("contentLength"));
        } catch (Exception e) {
            param.contentLength = 0;
        }
        param.fileName = uri.getQueryParameter("fileName");
        param.savePath = uri.getQueryParameter("savePath");
        param.fileSize = param.contentLength;
        return param;
    }
}
