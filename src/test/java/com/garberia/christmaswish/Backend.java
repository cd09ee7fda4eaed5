/*
 * A local HTTP server stands in for the app's backend in tests. It reads base_url and listens on
 * that URL's port. One handler serves every path: JSON for .php requests, generated PNGs for /img/
 * paths, and a 404 for anything else. Callers create it before launching an activity and close it
 * afterwards. waitFor lets tests pump Robolectric's main looper until an asynchronous result
 * appears.
 */
package com.garberia.christmaswish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * A backend on 127.0.0.1 at the base URL's port: the two JSON answers and the images they name,
 * /img/N.png, each N a different colour. Any other path is missing.
 */
public class Backend implements AutoCloseable {
    /**
     * Each %1$s is replaced with baseUrl, so every image URL points back at this server as baseUrl
     * plus img/N.png. The three category ids 1 to 3 match the three screens, and each image screen
     * gets two images.
     */
    public static final String STATUS = "{\"category\":[{\"category_id\":1,\"category_name\":\"Wallpapers\"},"
            + "{\"category_id\":2,\"category_name\":\"Christmas Images\"},{\"category_id\":3,\"category_name\":\"New Year Wishes\"}],"
            + "\"wallpapers\":[{\"url\":\"%1$simg/0.png\"},{\"url\":\"%1$simg/1.png\"}],"
            + "\"christmasImagesWishes\":[{\"url\":\"%1$simg/2.png\"},{\"url\":\"%1$simg/3.png\"}],"
            + "\"newYear\":[{\"status\":\"Happy New Year\"},{\"status\":\"Cheers to the new year\"}],"
            + "\"homeApps\":[{\"name\":\"Home App\",\"thumb\":\"%1$simg/4.png\",\"package_name\":\"com.example.home\"}]}";
    /**
     * The single app uses image 5, so all six images 0 to 5 appear across the two answers.
     */
    public static final String APPS = "{\"apps\":[{\"name\":\"More App\",\"desc\":\"Another app\","
            + "\"thumb\":\"%1$simg/5.png\",\"package_name\":\"com.example.more\"}]}";

    public final String baseUrl;
    private final HttpServer server;

    public Backend(Context context) throws IOException {
        baseUrl = context.getString(R.string.base_url);
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(baseUrl).getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // charAt(5) is the first character after "/img/", and subtracting '0' turns
            // "/img/3.png" into 3. Only that one character is read.
            byte[] body = path.startsWith("/img/") ? png(path.charAt(5) - '0')
                    : String.format(path.endsWith("apps.php") ? APPS : STATUS, baseUrl).getBytes("UTF-8");
            // Paths that are neither .png nor .php still send a body but with status 404, which is
            // how a URL ending in "none" fails.
            exchange.sendResponseHeaders(path.endsWith(".png") || path.endsWith(".php") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static byte[] png(int n) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                // The hue n/6 gives a distinct colour for each n from 0 to 5, with 3 giving hue
                // 0.5. n = 6 wraps back to the colour of 0, since HSBtoRGB uses only the fraction
                // of the hue.
                image.setRGB(x, y, Color.HSBtoRGB(n / 6f, 1, 1));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, so the next test can bind the same port.
        server.stop(0);
    }

    /**
     * Runs the main looper, and the clock that Picasso batches on, until done holds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round runs 50 ms of main-looper time, which lets posted and delayed callbacks run,
        // then sleeps 20 ms of real time for the server and worker threads. That allows at most
        // about 10 seconds of real waiting.
        for (int n = 0; n < 500 && !done.getAsBoolean(); n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
