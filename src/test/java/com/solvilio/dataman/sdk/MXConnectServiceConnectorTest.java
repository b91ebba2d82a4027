/*
 * Runs DataManSystem and MXConnectServiceConnector against MXConnectService, with Robolectric's
 * shadow application handing out a chosen binder when the service's component is bound. Connecting
 * waits for messages from the service, and those arrive only when the main looper is idled. So
 * connects run on a side thread while the test thread turns the looper, and commands and writes
 * also need an idle before their reply can be read. The cases covered are a normal session, a
 * sliced write, an interrupted connect, a service that cannot start and a service that never
 * answers.
 */
package com.solvilio.dataman.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import com.solvilio.dataman.sdk.exceptions.MXConnectException;
import com.solvilio.mxconnect.service.MXConnectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/** A reader behind the MXConnect app's service (its stand-in), through DataManSystem. */
@RunWith(RobolectricTestRunner.class)
public class MXConnectServiceConnectorTest {
    private static final ComponentName SERVICE =
            new ComponentName("com.solvilio.mxconnect", "com.solvilio.mxconnect.service.MXConnectService");

    private final Application application = RuntimeEnvironment.getApplication();

    /** Binding the service's component gives this binder, as the platform would. */
    private void bindTo(IBinder binder) {
        // Any bind to an intent naming SERVICE now receives the given binder.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(SERVICE), SERVICE, binder);
    }

    /** A DataManSystem's or a connector's connect. */
    private interface Connecting {
        void connect(int timeoutMs) throws Exception;
    }

    /**
     * Connecting waits for the service's messages, which the main looper delivers: it runs on
     * another thread while this one turns the looper.
     */
    private static void connectAside(Connecting connecting) throws Exception {
        // Each connect gets a 1000 ms timeout.
        FutureTask<Void> connect = new FutureTask<>(() -> {
            connecting.connect(1000);
            return null;
        });
        new Thread(connect).start();
        // Without this loop the connect would never see the service's replies, because they are
        // delivered only when the main looper is idled; the 5 ms sleep paces the loop.
        while (!connect.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        try {
            connect.get();
        } catch (ExecutionException e) {
            // The cause is unwrapped so that callers can catch MXConnectException or
            // InterruptedException directly.
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void connectExchangeACommandAndDisconnect() throws Exception {
        // The binder comes from a real MXConnectService instance's onBind.
        bindTo(Robolectric.setupService(MXConnectService.class).onBind(new Intent()));
        DataManSystem system = DataManSystem.createForMXDevice(application, false);
        ReaderEvents events = new ReaderEvents(system);
        connectAside(system::connect);
        assertEquals("online", events.next());

        int id = system.sendCommand("GET DEVICE.TYPE");
        shadowOf(Looper.getMainLooper()).idle();
        // Through this service, GET DEVICE.TYPE answers NO_ERROR with empty text, unlike the
        // camera reader's "MX-Mobile".
        assertEquals("response " + id + " NO_ERROR ", events.next());

        system.disconnect();
        assertEquals("offline", events.next());
    }

    @Test
    public void aWriteSendsOnlyItsSlice() throws Exception {
        bindTo(Robolectric.setupService(MXConnectService.class).onBind(new Intent()));
        MXConnectServiceConnector connector = new MXConnectServiceConnector(application, false);
        connectAside(connector::connect);
        // Each line is 15 bytes long, so offset 15 starts the second line. The reply "||0:2[0]"
        // therefore shows that only the second command, with its id 2, was sent.
        byte[] lines = "||0:1;1>GET A\r\n||0:2;1>GET B\r\n".getBytes(StandardCharsets.US_ASCII);
        connector.write(lines, 15, lines.length - 15);
        shadowOf(Looper.getMainLooper()).idle();
        byte[] reply = new byte[64];
        assertEquals("||0:2[0]\r\n", new String(reply, 0, connector.read(reply, 0, reply.length), StandardCharsets.US_ASCII));
        connector.disconnect();
    }

    @Test
    public void anInterruptedConnectFails() throws Exception {
        bindTo(Robolectric.setupService(MXConnectService.class).onBind(new Intent()));
        DataManSystem system = DataManSystem.createForMXDevice(application, false);
        // The interrupt flag is set before connect, which is expected to throw
        // InterruptedException. Any other exception propagates and fails the test.
        Thread.currentThread().interrupt();
        try {
            system.connect(1000);
        } catch (InterruptedException e) {
            return;
        } finally {
            // Clears the flag so it does not carry over to later work on this thread.
            Thread.interrupted();
        }
        throw new AssertionError("connected although interrupted");
    }

    @Test
    public void withoutTheAppTheServiceCannotStart() {
        ContextWrapper noApp = new ContextWrapper(application) {
            @Override
            public ComponentName startService(Intent service) {
                // A null from startService models a device without the app, and connect then fails
                // with an MXConnectException whose message starts "Unable to start service".
                return null;
            }
        };
        try {
            DataManSystem.createForMXDevice(noApp, false).connect(1000);
        } catch (Exception e) {
            assertTrue(e instanceof MXConnectException && e.getMessage().startsWith("Unable to start service"));
            return;
        }
        throw new AssertionError("connected without the app");
    }

    @Test
    public void aServiceThatNeverAnswersConnectedIsBusyOrOffline() throws Exception {
        // This Messenger's handler takes every message and never replies, so connect runs out its
        // 1000 ms and fails with the busy-or-offline message.
        bindTo(new Messenger(new Handler(Looper.getMainLooper(), message -> true)).getBinder());
        try {
            connectAside(DataManSystem.createForMXDevice(application, false)::connect);
        } catch (MXConnectException e) {
            assertEquals("The device might be busy or offline.", e.getMessage());
            return;
        }
        throw new AssertionError("connected to a silent service");
    }
}
