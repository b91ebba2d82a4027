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
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(SERVICE), SERVICE, binder);
    }

    /**
     * Connecting waits for the service's messages, which the main looper delivers: it runs on
     * another thread while this one turns the looper.
     */
    private static void connectAside(DataManSystem system) throws Exception {
        FutureTask<Void> connect = new FutureTask<>(() -> {
            system.connect(1000);
            return null;
        });
        new Thread(connect).start();
        while (!connect.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        try {
            connect.get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void connectExchangeACommandAndDisconnect() throws Exception {
        bindTo(Robolectric.setupService(MXConnectService.class).onBind(new Intent()));
        DataManSystem system = DataManSystem.createForMXDevice(application, false);
        ReaderEvents events = new ReaderEvents(system);
        connectAside(system);
        assertEquals("online", events.next());

        int id = system.sendCommand("GET DEVICE.TYPE");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("response " + id + " NO_ERROR ", events.next());

        system.disconnect();
        assertEquals("offline", events.next());
    }

    @Test
    public void withoutTheAppTheServiceCannotStart() {
        ContextWrapper noApp = new ContextWrapper(application) {
            @Override
            public ComponentName startService(Intent service) {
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
        bindTo(new Messenger(new Handler(Looper.getMainLooper(), message -> true)).getBinder());
        try {
            connectAside(DataManSystem.createForMXDevice(application, false));
        } catch (MXConnectException e) {
            assertEquals("The device might be busy or offline.", e.getMessage());
            return;
        }
        throw new AssertionError("connected to a silent service");
    }
}
