/*
 * Carries messages from the app to the game's script. The engine first registers a callback and an
 * executor through setCallback, and callBackOnGLThread later posts each message to that executor.
 * appActivity is shared static state that other code reads once the launcher has set it. Both
 * pairs of statics start null, so messages sent before registration are logged and lost.
 */
package com.csyn.extension;

import android.app.Activity;
import android.util.Log;

import java.util.concurrent.Executor;

/**
 * The bridge between the app and the game's script, which runs on the game engine's GL thread.
 */
public class ExtensionApi
{
    /**
     * The app's main activity, set at start.
     */
    public static Activity appActivity = null;

    /**
     * The game script's callback: takes one message.
     */
    public interface Callback
    {
        void onMessage(String msg);
    }

    private static Callback sCallback = null;
    private static Executor sGLThread = null;

    /**
     * The game engine hands in its script callback and the GL thread that runs it.
     */
    public static void setCallback(Callback callback, Executor glThread)
    {
        sCallback = callback;
        sGLThread = glThread;
    }

    /**
     * Runs the game's callback with msg on its GL thread; with none handed in, msg is logged and dropped.
     */
    public static void callBackOnGLThread(final String msg)
    {
        // Reads both fields once, so the null check and the posted call use the same pair even if
        // setCallback replaces them in between.
        final Callback callback = sCallback;
        final Executor glThread = sGLThread;
        if (callback == null || glThread == null)
        {
            Log.w("ExtensionApi", "no game callback, dropped: " + msg);
            return;
        }
        glThread.execute(new Runnable()
        {
            public void run()
            {
                callback.onMessage(msg);
            }
        });
    }
}
