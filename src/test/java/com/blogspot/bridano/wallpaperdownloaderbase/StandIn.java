/*
 * A JUnit rule that gives each test its own StandInServer over the test images directory, plus a
 * polling helper. Before a test it starts the server and writes the page and ads addresses into
 * the app's default preferences. After the test it stops the server. waitFor is how tests let
 * Robolectric's paused main looper and the app's real background threads make progress together.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app against the stand-in server from stubs/: starts the server on the test images and
 * points the app's address settings at it; as a rule, around each test.
 */
public final class StandIn extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws IOException {
        server = new StandInServer(new File("src/test/resources/standin/images"));
        // commit() writes synchronously, so an activity created right after this reads the new
        // addresses.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pixabayPageUrl", server.pageUrl("beautiful%20landscape"))
                .putString("remoteAdsUrl", server.url("/ads.json"))
                .commit();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper, letting time pass for the app's animations and background threads,
     * until the condition holds; fails after about ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of the 250 rounds advances the looper clock by 20 ms and sleeps 20 ms of real time.
        // A failing wait therefore covers 5 s of looper time and at least 5 s of real time.
        for (int i = 0; i < 250; i++) {
            // Runs the main-thread tasks that are due and advances the shadow clock, so posted
            // callbacks and animation frames move forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after the first step, so waitFor(() -> true) is a
            // single step used just to flush pending work.
            if (condition.getAsBoolean())
                return;
            // The real sleep gives network and loader threads time to work, since the shadow clock
            // does not drive them.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
