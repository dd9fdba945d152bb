package app.uac.wxlogin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lornelio.browser.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.uac.core.AppConstants;

/**
 * WeChat login: registers the app with WeChat and sends the auth request; the answer comes back through
 * com.evtatec.uac.wxapi.WxRespActivity.
 */
public class WxLoginHelper {
    public IWXAPI api;

    public void register(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, AppConstants.wxAppId, false);
        api.registerApp(AppConstants.wxAppId);
    }

    public void init(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, AppConstants.wxAppId, false);
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.uac_tips_error_login_third_auth_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "uac_login";
        if (!api.sendReq(req)) {
            Toast.makeText(context, R.string.uac_tips_error_login_third_auth_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
