/*
 * Receives responses from the IWXAPI SDK, created with AppConstants.wxAppId, both at launch and on
 * later intents. Only authorisation responses are used: their error code and auth code are posted
 * as a message to ResultHandler, and the activity then finishes. The handler opens
 * LoginOrBindActivity with the result and reaches this activity only through a weak reference.
 */
package com.evtatec.uac.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtatec.uac.ui.LoginOrBindActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.base.lib.core.util.Logger;
import app.uac.core.AppConstants;

import java.lang.ref.WeakReference;

/**
 * wxAppId入口
 *
 */
public class WxRespActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    public static final int MSG_AUTH_RESULT = 10001;

    public ResultHandler handler;

    public Context context;

    public static String TAG = "MicroMsg.WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId, false);
        handler = new ResultHandler(this);
        this.context = this;
        try {
            Intent intent = getIntent();
            // Failures while handling the launch intent are printed, and the activity keeps
            // running.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery before that intent is handed
        // to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            // Other response types return here before finish(), so only authorisation responses
            // and thrown errors close the activity.
            if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
                return;
            }
            String code = ((SendAuth.Resp) resp).code;
            // The result goes through the handler instead of starting the next screen directly, so
            // forwarding runs later on the handler's looper, after finish() has been requested
            // below.
            Message msg = handler.obtainMessage();
            msg.what = MSG_AUTH_RESULT;
            msg.arg1 = resp.errCode;
            msg.obj = code;
            handler.sendMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(TAG, "[onResp][Throwable]" + e);
        }
        finish();
    }

    private static class ResultHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the activity reachable.
         */
        public final WeakReference<WxRespActivity> activityRef;

        public ResultHandler(WxRespActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTH_RESULT) {
                WxRespActivity.callResultForward(activityRef, msg.arg1, (String) msg.obj);
            }
        }
    }

    public static void callResultForward(WeakReference<WxRespActivity> activityRef, int errCode, String code) {
        try {
            Intent intent = new Intent(activityRef.get(), LoginOrBindActivity.class);
            // An errCode of 0 is forwarded as loginResult 200, and any other code passes through
            // unchanged (for example, -2 stays -2). If the reference has been cleared or starting
            // the activity fails, the Throwable is logged and nothing is forwarded.
            intent.putExtra("loginResult", errCode == 0 ? 200 : errCode);
            intent.putExtra("authCode", code);
            intent.putExtra("from", 1);
            activityRef.get().startActivity(intent);
        } catch (Throwable e) {
            Logger.error(TAG, "[callResultForward][Throwable]" + e);
        }
    }
}
