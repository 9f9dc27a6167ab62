/*
 * Test helper that plays the sending side of the OpenSDK channel. It addresses the message bundle
 * to an entry activity in this package, sends it with MMessageActV2.send, and returns the intent
 * that Robolectric recorded as started.
 */
package com.evveto.syphz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;

import org.robolectric.RuntimeEnvironment;

/** Stands in for the WeChat app: sends its reply or request to an entry activity the way WeChat does. */
class WeChat {

    /** Returns the intent that the sent message starts; fromWeChat false leaves out WeChat's token key. */
    static Intent send(Class<?> entry, Bundle message, boolean fromWeChat) {
        Application app = RuntimeEnvironment.getApplication();
        if (fromWeChat) {
            // The entry activity needs this key; without it the reply is dropped, as
            // replyNotFromWeChatIsDropped shows.
            message.putString("wx_token_key", "com.tencent.mm.openapi.token");
        }
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = message;
        MMessageActV2.send(app, args);
        // Takes the started intent off Robolectric's queue without running it; the caller builds
        // the activity from it.
        return shadowOf(app).getNextStartedActivity();
    }
}
