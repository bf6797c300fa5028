package com.drarezo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the API stand-in from stubs/ where the drarezo.api.url setting points (once
 * a run), and waits for the app's network answers on the main looper.
 */
public final class ApiStandIn {

    private ApiStandIn() {
    }

    /**
     * Synchronized so that two callers in one JVM cannot both start a process on the same port.
     */
    public static synchronized void ensureRunning() throws Exception {
        URI api = URI.create(System.getProperty("drarezo.api.url"));
        // If anything already answers on the port, it is used as it stands and no process starts.
        if (listening(api)) {
            return;
        }
        String stubs = System.getProperty("drarezo.stub.dir");
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                stubs + "/DrarezoApiStub.java", String.valueOf(api.getPort()), stubs + "/drarezo-data.txt")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(new File("target/stub.log")).start();
        // The process is stopped at JVM exit rather than after each test, so later tests reuse it.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Waits at most 300 × 100 ms = 30 s. The method returns even if the port never opens.
        for (int i = 0; i < 300 && !listening(api); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(URI api) {
        // A successful connect counts as listening, and the socket is closed at once.
        try (Socket ignored = new Socket(api.getHost(), api.getPort())) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep each, about 10 s plus idle time, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }
}
