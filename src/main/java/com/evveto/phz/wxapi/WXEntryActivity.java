/*
 * Receives the result WeChat returns after a login or share request and passes it on through
 * ExtensionApi.callBackOnGLThread as a short JSON-like string. onCreate builds the IWXAPI and
 * hands it the launching intent, which leads to a call of onReq or onResp on this activity. onResp
 * turns the response type into an event name and the error code into a status number, sends at
 * most one message, then closes the activity; onReq only logs and closes.
 */
package com.evveto.phz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.csyn.extension.ExtensionApi;
import com.csyn.ynlib.utils.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录处理
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is the value Utils.getMetaData gives for WX_APPID on
        // ExtensionApi.appActivity, so that activity has to be set first; false switches off
        // signature checking.
        api = WXAPIFactory.createWXAPI(this, Utils.getMetaData(ExtensionApi.appActivity, "WX_APPID"), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

        Log.i("evveto", "WXEntryActivity onReq------------->");
        Log.i("evveto", req.toString());

        this.finish();

    }

    private String bindMsg(final String type, final int status, final String code) {
        // For example, bindMsg("weixin_token", 1, "abc") gives {type:"weixin_token", "status":1,
        // "code":"abc"}.
        return "{type:\"" + type + "\", \"status\":" + status + ", \"code\":\"" + code + "\"}";
    }

    @Override
    public void onResp(final BaseResp resp) {

        Log.i("evveto", "receive weixin response------------->");
        Log.i("evveto", resp.toString());

        final int type = resp.getType(); //COMMAND_SENDAUTH = 1, COMMAND_SENDMESSAGE = 2

        // Any type other than login or share leaves the event name empty.
        String evntCode = "";
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            evntCode = "weixin_token";
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            evntCode = "weixin_share";
        }

        // Status values sent: 1 success, 0 login cancelled or denied, -2 share cancelled, -4 share
        // denied, -3 any other error code.
        switch (resp.errCode) {
            default:
                Log.i("evveto", "default");
                ExtensionApi.callBackOnGLThread(bindMsg(evntCode, -3, ""));
                break;

            case BaseResp.ErrCode.ERR_OK:
                Log.i("evveto", "OK");
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The cast holds because only a SendAuth response reports COMMAND_SENDAUTH;
                    // its code goes out as the code field.
                    String code = ((SendAuth.Resp) resp).code;
                    ExtensionApi.callBackOnGLThread(bindMsg(evntCode, 1, code));
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    ExtensionApi.callBackOnGLThread(bindMsg(evntCode, 1, ""));
                } else {
                    // On this path no callback is sent at all.
                    Log.i("evveto", "onResp type is else");
                }

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("evveto", "CANCEL");
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    ExtensionApi.callBackOnGLThread(bindMsg(evntCode, 0, ""));
                } else {
                    ExtensionApi.callBackOnGLThread(bindMsg(evntCode, -2, ""));
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e("evveto", "ERR_AUTH_DENIED");
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    ExtensionApi.callBackOnGLThread(bindMsg(evntCode, 0, ""));
                } else {
                    ExtensionApi.callBackOnGLThread(bindMsg(evntCode, -4, ""));
                }
                break;
        }
        // Runs after every branch, so the activity closes whatever the outcome.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only logs whether the new intent's extras carry an OK code; it doesn't pass through
     * api.handleIntent, so onResp isn't called for it.
     */
    private void handleIntent(Intent intent) {
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //同意授权
            Log.i("evveto", "user agree");
        } else {
            //拒绝授权
            Log.i("evveto", String.valueOf(resp.errStr));
        }
    }
}
