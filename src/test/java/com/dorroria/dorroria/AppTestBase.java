package com.dorroria.dorroria;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroria.dorroria.bgservice.NetManager;
import com.dorroria.dorroria.login.LoginActivity;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.main.MainApplication;
import com.dorroria.dorroria.widget.PasswordView;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh MainApplication: the app keeps process-wide singletons, which a real
 * process would lose on restart, so they are cleared after every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    /**
     * One stand-in backend for the whole test run, on the port of the dorroria.serverURL setting
     * that the pom gives the app. Each Robolectric sandbox (one per graphics mode) has its own
     * copy of this class: a second one takes a free port, and each test points the app at its own.
     */
    protected static final StandInServer server = startServer();

    private static StandInServer startServer()
    {
        try
        {
            StandInServer s = new StandInServer(java.net.URI.create(System.getProperty("dorroria.serverURL")).getPort());
            try
            {
                s.start();
            }
            catch (java.net.BindException taken)
            {
                s = new StandInServer(0);
                s.start();
            }
            return s;
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void pointTheAppAtThisServer()
    {
        if (!server.url().equals(System.getProperty("dorroria.serverURL")))
        {
            // The test's app was made on the other sandbox's address: its link is made anew.
            System.setProperty("dorroria.serverURL", server.url());
            EventBus.getDefault().unregister(NetManager.instance);
            NetManager.instance = null;
            NetManager.init().setUp(RuntimeEnvironment.getApplication().getApplicationContext());
        }
    }

    /**
     * Runs the main looper, as a device would, until the condition holds or ten seconds pass; its
     * clock keeps pace with real time, which the socket threads run on.
     */
    protected static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts the app again on the same data, as a new process would: this time the database
     * exists, so the user is a known one.
     */
    protected static void restartApp()
    {
        clearProcessState();
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> launched = new java.util.ArrayList<>();

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent)
    {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        launched.add(controller);
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Logs in on the login screen, as a known user who types name and password, and follows the
     * app to the hub that login opens.
     */
    protected static MainActivity loginToMain(String name, String password)
    {
        restartApp();
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_loginUserName)).setText(name);
        ((PasswordView) login.findViewById(R.id.login_passwordView)).passwordEditText.setText(password);
        login.findViewById(R.id.login_loginNow).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return launch(MainActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /** Waits until the screen on top of the hub is of that class, and returns it. */
    protected static <T extends android.support.v4.app.Fragment> T top(MainActivity main, Class<T> screen)
    {
        waitFor(() -> screen.isInstance(main.currentFragment()) && main.currentFragment().getView() != null);
        return screen.cast(main.currentFragment());
    }

    /** The dialog a screen shows (on its child fragment manager, tagged with its class name), once built. */
    protected static <T extends android.support.v4.app.DialogFragment> T dialog(android.support.v4.app.Fragment parent, Class<T> type)
    {
        String tag = type.getSimpleName();
        waitFor(() -> type.isInstance(parent.getChildFragmentManager().findFragmentByTag(tag))
                && parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return type.cast(parent.getChildFragmentManager().findFragmentByTag(tag));
    }

    /** Waits until the view shows the text. */
    protected static void shows(View view, String text)
    {
        waitFor(() -> texts(view).contains(text));
    }

    /** The row of the list that shows the text, scrolling down to it as a user would. */
    protected static View row(android.support.v7.widget.RecyclerView list, String text)
    {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
            {
                if (texts(list.getChildAt(i)).contains(text))
                {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            list.scrollBy(0, Math.max(1, list.getHeight() / 3));
            return false;
        });
        return found[0];
    }

    /** The content of the latest request of that type. */
    protected static String last(String type)
    {
        java.util.List<String> sent = server.received(type);
        return sent.get(sent.size() - 1);
    }

    /** Runs the main looper, in step with real time, for that many milliseconds. */
    protected static void runFor(long millis)
    {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Waits until the server has had more requests of the type than {@code before}, then runs the
     * main looper half a second more, so that the app has taken in the answer.
     */
    protected static void awaitAnswer(String type, int before)
    {
        waitFor(() -> server.received(type).size() > before);
        runFor(500);
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("EventBus"))
        {
            // the bus goes on after a handler throws, so the throw is only seen in its log
            assertTrue(item.msg + " " + item.throwable, !item.msg.startsWith("Could not dispatch event"));
        }
    }

    /**
     * Every text shown in the view tree, in order.
     */
    protected static String texts(View view)
    {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE)
        {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            {
                sb.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup)
            {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                {
                    sb.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Every text shown under the view is seen whole: not ellipsized, wider or taller than its box,
     * nor a word broken across lines. Measured text needs the NATIVE graphics mode.
     */
    protected static void textsFit(View view)
    {
        StringBuilder unfit = new StringBuilder();
        textsFit(view, unfit);
        assertTrue(unfit.toString(), unfit.length() == 0);
    }

    private static void textsFit(View view, StringBuilder unfit)
    {
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            TextView text = (TextView) view;
            android.text.Layout layout = text.getLayout();
            int width = text.getWidth() - text.getCompoundPaddingLeft() - text.getCompoundPaddingRight();
            int height = text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom();
            boolean fits = layout.getHeight() <= height;
            for (int i = 0; i < layout.getLineCount(); i++)
            {
                fits &= layout.getEllipsisCount(i) == 0 && layout.getLineMax(i) <= width + 1
                        && (i == layout.getLineCount() - 1 || Character.isWhitespace(text.getText().charAt(layout.getLineEnd(i) - 1)));
            }
            if (!fits)
            {
                unfit.append(String.format("\"%s\" in %s: %d line(s) %dx%d in %dx%d%n", text.getText(), text.getResources().getResourceEntryName(text.getId()),
                        layout.getLineCount(), (int) layout.getLineMax(0), layout.getHeight(), width, height));
            }
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                textsFit(((ViewGroup) view).getChildAt(i), unfit);
            }
        }
    }

    /**
     * EventBus keeps one main-thread poster for the whole process, while Robolectric empties the
     * main looper after each test: a delivery posted from a socket thread as a test ended would
     * leave the poster waiting for a message that no longer exists, and no later test would get a
     * main-thread event. A real process keeps its looper, so the poster is set going again here.
     */
    @Before
    public void restartEventBusMainPoster() throws Exception
    {
        java.lang.reflect.Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
    }

    /**
     * Closes the screens a test opened, as the system would when the process goes, so that they
     * leave the event bus and don't act on the next test's data; a payment approval left unused
     * doesn't pay in the next test.
     */
    @After
    public void clearProcessStateAfterTest()
    {
        for (org.robolectric.android.controller.ActivityController<?> controller : launched)
        {
            try
            {
                controller.pause().stop().destroy();
            }
            catch (RuntimeException alreadyGone)
            {
                // finished or destroyed by the test itself
            }
        }
        launched.clear();
        clearProcessState();
        com.stripe.android.Stripe.approveNextToken(null);
        com.stripe.android.Stripe.approveNextSource(null, null);
    }

    private static void clearProcessState()
    {
        if (NetManager.instance != null)
        {
            EventBus.getDefault().unregister(NetManager.instance);
            NetManager.instance = null;
        }
        UserSpace.userProfile = null;
        UserSpace.childProfile = null;
        MainApplication.setMainActivity(null);
    }
}
