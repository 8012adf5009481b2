package com.el.empregoligadobr;

import android.content.SharedPreferences;

import com.el.empregoligadobr.Utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import backend.StandInServer;

/**
 * Runs each test against a fresh backend stand-in on a free loopback port, with the app's base-URL
 * setting pointed at it, and with Preferences reading this test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = new StandInServer(0);
        server.start();
        System.setProperty("el.backend.url", server.getUrl());
        // Preferences keeps the SharedPreferences of the first application in a static field.
        Field field = Preferences.class.getDeclaredField("preferences");
        field.setAccessible(true);
        field.set(null, ELApplication.getContext().getSharedPreferences("empregoligado_3.0", 0));
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("el.backend.url");
    }

    /** Lets the main looper run until the condition holds (network callbacks arrive on it). */
    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }
}
