/*
 * Tests KleinManager's material download and NotificationHelper against a local HTTP server. The
 * server returns fixed bytes at /m.bin, answers 404 elsewhere, and queues the URI of every /report
 * request. Each download test starts a download, then uses await to idle the main looper while
 * polling two queues: results, filled by the callback, and reports, filled by the server. Success,
 * HTTP failure, refused connection and a throwing callback are each checked through the file, the
 * manager's flags and the report URL.
 */
package com.tencent.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.base.callback.KleinResponseCallback;
import com.tencent.klevin.download.notification.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KleinDownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled on the server's handler thread and drained on the test thread, which is why a
     * blocking thread-safe queue is used.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private HttpServer server;
    private String base;
    private KleinManager manager;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which is read back into base after the server
        // starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Report requests are recorded but still get the 404 below, since only /m.bin answers
            // 200.
            if (path.startsWith("/report")) {
                reports.add(exchange.getRequestURI().toString());
            }
            // Every response carries the same 8-byte body, including 404s.
            byte[] body = "material".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/m.bin") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Reports are sent under base + /report, which is what the handler's /report prefix test
        // matches.
        manager = new KleinManager(base + "/report");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Every download uses type 2, 0, material id m1 and false. throwOnFailure makes onFailure
     * throw after recording its result, which shows how the manager treats an exception from the
     * caller's callback.
     */
    private void download(String url, boolean throwOnFailure) {
        manager.executeDownload(2, context, new KleinResponseCallback() {
            @Override
            public void onSuccess(String filePath) {
                results.add(filePath);
            }

            @Override
            public void onFailure(int code) {
                results.add("fail " + code);
                if (throwOnFailure) {
                    throw new IllegalStateException("caller failed");
                }
            }
        }, 0, url, "m1", false);
        // The flag is already true when executeDownload returns, before any callback has run.
        assertTrue(manager.isDownloading);
    }

    /** Idles the main looper until the queue holds an item. */
    private static String await(BlockingQueue<String> queue) throws InterruptedException {
        // 100 rounds of a 50 ms poll give about five seconds before the test fails.
        for (int i = 0; i < 100; i++) {
            // Idling first runs any callbacks posted to the main looper, which may be what adds
            // the item.
            shadowOf(Looper.getMainLooper()).idle();
            String item = queue.poll(50, TimeUnit.MILLISECONDS);
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("nothing arrived");
    }

    @Test
    public void downloadWritesFileAndReportsSuccess() throws Exception {
        download(base + "/m.bin", false);
        String path = await(results);
        assertEquals("material", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertTrue(manager.materialFinished);
        assertFalse(manager.isDownloading);
        String report = await(reports);
        // The report path carries type 2, and the query carries material id m1, the success event
        // and HTTP status 200.
        assertTrue(report, report.startsWith("/report/material/2?material_id=m1&event=meterial_success&code=200"));
    }

    @Test
    public void notFoundClearsFlagAndReportsStatus() throws Exception {
        // Set to true beforehand so the test can see the failure path clear it.
        manager.materialFinished = true;
        download(base + "/missing", false);
        // An HTTP 404 reaches the callback as code 901, while the report keeps the HTTP status and
        // reason phrase.
        assertEquals("fail 901", await(results));
        assertFalse(manager.materialFinished);
        assertFalse(manager.isDownloading);
        assertTrue(await(reports).contains("event=meterial_fail&code=404&msg=Not%20Found"));
    }

    @Test
    public void closedPortReportsTransportFailure() throws Exception {
        // Binding and then closing a socket leaves a port with nothing listening, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        socket.close();
        download("http://127.0.0.1:" + socket.getLocalPort() + "/m.bin", false);
        assertEquals("fail 901", await(results));
        assertFalse(manager.isDownloading);
        // With no HTTP status, the report uses code -1 and puts the exception's class name in msg.
        assertTrue(await(reports).contains("event=meterial_fail&code=-1&msg=java.net.ConnectException"));
    }

    @Test
    public void callerExceptionIsReportedAsMinusThree() throws Exception {
        download(base + "/missing", true);
        await(results);
        // Both reports are joined so that the check holds in either arrival order.
        String both = await(reports) + await(reports);
        assertTrue(both, both.contains("code=404") && both.contains("code=-3&msg=java.lang.IllegalStateException"));
        assertFalse(manager.isDownloading);
    }

    @Test
    public void notificationIsPostedWithLayout() throws Exception {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new NotificationHelper(context).showDownloadNotification(new Intent(), "Title", "Message", base + "/m.bin");
        // Polls for up to 100 × 20 ms, about two seconds, until id 101 is posted; the looper is
        // not idled here.
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(101) == null; i++) {
            Thread.sleep(20);
        }
        Notification notification = shadowOf(nm).getNotification(101);
        assertNotNull(notification);
        // The channel id is the notification id as a string, and that channel must also exist on
        // the manager.
        assertEquals("101", notification.getChannelId());
        assertNotNull(nm.getNotificationChannel("101"));
        View view = notification.contentView.apply(context, null);
        assertEquals("Title", ((TextView) view.findViewById(R.id.klevin_notify_title)).getText().toString());
        assertEquals("Message", ((TextView) view.findViewById(R.id.klevin_notify_message)).getText().toString());
    }
}
