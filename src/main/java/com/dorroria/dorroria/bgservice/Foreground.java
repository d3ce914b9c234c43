/*
 * Tells registered listeners when the app as a whole starts or stops showing an activity. One
 * instance is registered as the application's lifecycle callbacks. A resume reports foreground at
 * once. A pause posts a delayed check on the main looper, and that check reports background only
 * if no resume has cancelled it. Listeners are called only on a change of state.
 */
package com.dorroria.dorroria.bgservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks whether any activity of the app is showing. The app becomes foreground when an activity
 * resumes, and background when no activity has resumed within CHECK_DELAY ms of the last pause,
 * so switching between activities does not count as going to the background.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks
{
    public interface Listener
    {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static final long CHECK_DELAY = 500;
    /**
     * Process-wide singleton, created lazily by init or get and never cleared.
     */
    private static Foreground instance;

    private boolean foreground = false;
    private boolean paused = true;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener added while the listeners are being notified does not disturb
     * that loop, which walks a snapshot.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The last posted delayed check, kept so that a later resume or pause can cancel it before it
     * runs.
     */
    private Runnable check;

    public static Foreground init(Application application)
    {
        // Only the first call registers the callbacks; later calls return the existing instance,
        // even when given another Application.
        if (instance == null)
        {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground get(Context context)
    {
        if (instance == null)
        {
            // get falls back to init through the application context, so it works with any
            // Context.
            init((Application) context.getApplicationContext());
        }
        return instance;
    }

    public Foreground addListener(Listener listener)
    {
        // Duplicates are not checked, so a listener added twice is notified twice.
        listeners.add(listener);
        return this;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        paused = false;
        // Cancelling the pending check means a quick pause followed by a resume, as when one
        // activity replaces another, never reports background.
        if (check != null)
        {
            handler.removeCallbacks(check);
        }
        if (!foreground)
        {
            foreground = true;
            for (Listener l : listeners)
            {
                l.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        paused = true;
        if (check != null)
        {
            handler.removeCallbacks(check);
        }
        // Each pause replaces the previous check, so only the most recent pause can report
        // background, CHECK_DELAY (500 ms) after it.
        handler.postDelayed(check = new Runnable()
        {
            @Override
            public void run()
            {
                // Requiring both flags stops a report after a resume and stops background from
                // being reported twice.
                if (foreground && paused)
                {
                    foreground = false;
                    for (Listener l : listeners)
                    {
                        l.onBecameBackground();
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
