package com.exlusoft.otoreport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.exlusoft.otoreport.library.setting;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs stubs/StubServer.java on a free loopback port and points setting.server at it. */
final class StubServerProcess implements AutoCloseable {

    final int port;
    private final Process process;

    StubServerProcess(String dataFile) throws Exception {
        port = freePort();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/StubServer.java", String.valueOf(port), dataFile)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException notYet) {
                if (!process.isAlive() || System.currentTimeMillis() > end) throw new IllegalStateException("stub server did not start");
                Thread.sleep(100);
            }
        }
        setting.server = "http://127.0.0.1:" + port + "/";
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // One frame: a pending layout pass holds back posted work until it has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
