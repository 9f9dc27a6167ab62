/*
 * Robolectric tests for the two WXEntryActivity classes. Each reply is built as a response bundle,
 * handed to WeChat.send, which returns the started intent, and the entry activity is then built
 * from that intent. The game callback is a list fed on the calling thread, so messages can be
 * checked right after setup. Tests cover login and share status rules, requests, onNewIntent, a
 * missing callback and a reply without the token key.
 */
package com.evveto.syphz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.csyn.extension.ExtensionApi;
import com.evveto.syphz.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final List<String> game = new ArrayList<>();

    @Before
    public void startAppAndGame() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runnable::run as the executor runs each message at once on the test thread, so game
        // already holds it when open returns.
        ExtensionApi.setCallback(game::add, Runnable::run);
    }

    /**
     * Writes errCode into the response and serialises it with toBundle, the form the entry
     * activity receives.
     */
    private static Bundle reply(BaseResp resp, int errCode) {
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return bundle;
    }

    private static Bundle login(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code reaches the game only with errCode 0; other codes send an empty code, as
        // statusRulesOfLoginAndShareReplies checks.
        resp.code = "abc";
        return reply(resp, errCode);
    }

    private static Activity open(Class<? extends Activity> entry, Bundle message, boolean fromWeChat) {
        return Robolectric.buildActivity(entry, WeChat.send(entry, message, fromWeChat)).setup().get();
    }

    private static String msg(String type, int status, String code) {
        // Builds the exact expected string: type is unquoted while the status and code keys are
        // quoted, and the match is character by character.
        return "{type:\"" + type + "\", \"status\":" + status + ", \"code\":\"" + code + "\"}";
    }

    @Test
    public void loginReplyReachesTheGameOnceAndFinishes() {
        Activity activity = open(WXEntryActivity.class, login(0), true);
        assertEquals(Arrays.asList(msg("weixin_token", 1, "abc")), game);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusRulesOfLoginAndShareReplies() {
        // Pairs of errCode and expected status: -2 gives 0, -4 gives 0, -1 gives -3.
        int[] login = {-2, 0, -4, 0, -1, -3};
        for (int i = 0; i < login.length; i += 2) {
            open(WXEntryActivity.class, login(login[i]), true);
            // remove(0) leaves the list empty when each reply sends one message, so an extra
            // message would be compared next and fail.
            assertEquals(msg("weixin_token", login[i + 1], ""), game.remove(0));
        }
        // Share pairs: 0 gives 1, -2 and -4 pass through unchanged, -5 gives -3.
        int[] share = {0, 1, -2, -2, -4, -4, -5, -3};
        for (int i = 0; i < share.length; i += 2) {
            open(WXEntryActivity.class, reply(new SendMessageToWX.Resp(), share[i]), true);
            assertEquals(msg("weixin_share", share[i + 1], ""), game.remove(0));
        }
    }

    @Test
    public void requestFromWeChatIsLoggedAndFinishes() {
        LaunchFromWX.Req req = new LaunchFromWX.Req();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Activity activity = open(WXEntryActivity.class, bundle, true);
        assertTrue(activity.isFinishing());
        assertTrue(game.isEmpty());
        // ShadowLog captures Log output, so the request's handling is seen through its tag.
        assertTrue(ShadowLog.getLogsForTag("evveto").stream().anyMatch(l -> l.msg.contains("onReq")));
    }

    @Test
    public void newIntentLogsTheAuthResultAndSendsNothing() {
        ActivityController<WXEntryActivity> controller =
                Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        controller.newIntent(WeChat.send(WXEntryActivity.class, login(0), true));
        assertTrue(game.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("evveto").stream().anyMatch(l -> l.msg.equals("user agree")));
    }

    @Test
    public void phzEntryHandsTheReplyOnToo() {
        Activity activity = open(com.evveto.phz.wxapi.WXEntryActivity.class, login(0), true);
        assertEquals(Arrays.asList(msg("weixin_token", 1, "abc")), game);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoGameCallbackTheReplyIsDroppedAndTheActivityFinishes() {
        // Clears the callback so callBackOnGLThread takes its log-and-drop branch; the activity
        // must still finish.
        ExtensionApi.setCallback(null, null);
        assertTrue(open(WXEntryActivity.class, login(0), true).isFinishing());
    }

    @Test
    public void replyNotFromWeChatIsDropped() {
        // fromWeChat false leaves out the token key, and nothing reaches the game.
        open(WXEntryActivity.class, login(0), false);
        assertTrue(game.isEmpty());
    }
}
