/*
 * Tests the content network manager's command queue against a local HttpServer whose handler
 * records each accepted request as "METHOD URI" and then blocks on a semaphore until the test
 * releases permits, answering through a per-test function. Before each test the app must already
 * hold an access token; that token becomes the only Authorization value the handler accepts, and
 * the keyboardapp.server property is switched to the scripted server. After each test the gate is
 * flooded and the property restored. Each test then compares the recorded request list with the
 * order it expects.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * The queue's rules, seen from a scripted server that records each request and answers it only
 * when the test opens the gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentNetworkManagerTest {
    /**
     * Appended to by handler threads while the test thread reads and clears it, hence the
     * synchronized list.
     */
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Starts with no permits, so every accepted request waits after being recorded; release(100)
     * lets the next hundred through at once.
     */
    private static final Semaphore gate = new Semaphore(0);
    /**
     * Turns a recorded request line into the JSON placed under "result"; returning null makes the
     * handler answer 500.
     */
    private static volatile Function<String, String> answer;
    private static String scripted;
    /**
     * Requests whose Authorization header differs get a 500 at once, without being recorded or
     * waiting on the gate.
     */
    private static volatile String token = "";

    private ContentNetworkManager manager;

    @BeforeClass
    public static void startServers() throws Exception {
        TestServer.start();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A cached pool gives each exchange its own thread, which matters because every accepted
        // request blocks on the gate; daemon threads keep blocked handlers from holding the JVM
        // open.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> {
            String request = ex.getRequestMethod() + " " + ex.getRequestURI();
            ex.getRequestBody().readAllBytes();
            if (!token.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                // A manager left over from an earlier test
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            requests.add(request);
            // Recording comes before this wait, so a test can count requests that reached the
            // server while none is answered yet.
            gate.acquireUninterruptibly();
            String result = answer.apply(request);
            if (result == null) {
                // The server fails this request
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            // For example, an answer of "[]" is sent as {"status":"success","result":[]}.
            byte[] body = ("{\"status\":\"success\",\"result\":" + result + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        scripted = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The app's manager, with the token it got from the backend stand-in, now sent to the scripted server. */
    @Before
    public void pointAtScriptedServer() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.idleUntil(() -> PreferencesManager.getAccessToken(app) != null, 10000);
        manager = new ContentGetOneCommand(0).mManager;
        // Runs what is already queued on the main looper while the property still names the app's
        // server, before the token is taken and the record cleared.
        shadowOf(Looper.getMainLooper()).idle();
        token = PreferencesManager.getAccessToken(app);
        requests.clear();
        // Removes permits left by the previous test's release(100); otherwise this test's first
        // requests would pass the gate unanswered-in-order.
        gate.drainPermits();
        System.setProperty("keyboardapp.server", scripted);
    }

    @After
    public void restore() {
        // Frees handlers still blocked from this test; TestServer.start then only resets the
        // property, since its port is already set.
        gate.release(100);
        TestServer.start();
    }

    /**
     * One content item with server id 7, in the given status.
     */
    private static String item(String status) {
        return "{\"id\":7,\"status\":\"" + status + "\",\"updatedAt\":1,\"type\":\"image/jpeg\",\"tags\":[]}";
    }

    /** Runs the main looper for a while, so that anything queued could start. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idling plus a 30 ms sleep, about 300 ms, give network threads time to post
        // results and any queued command time to start.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    @Test
    public void runsOneCommandAtATimeAndDropsDuplicates() throws Exception {
        answer = request -> "{\"content\":[],\"hasMore\":false}";
        // Two distinct ranges, each asked for twice; only the first call may reach the server
        // until it is answered.
        manager.synchServerContentToLocal(0, 1000);
        manager.synchServerContentToLocal(1000, 2000);
        manager.synchServerContentToLocal(1000, 2000);
        manager.synchServerContentToLocal(0, 1000);
        TestServer.idleUntil(() -> requests.size() == 1, 5000);
        settle();
        assertEquals(1, requests.size());

        // Answering the first request lets exactly one more through: the repeated ranges never
        // reach the server, so the record ends with two entries.
        gate.release(100);
        TestServer.idleUntil(() -> requests.size() == 2, 5000);
        settle();
        assertEquals(Arrays.asList("GET /content/list?start=0&end=1000", "GET /content/list?start=1000&end=2000"), requests);
    }

    @Test
    public void aFailedRequestHandsOnToTheNextCommandAndTheQueueGoesOn() {
        // Only the second list range succeeds; the first list page and the delete both get 500.
        answer = request -> request.contains("start=1000&") ? "{\"content\":[],\"hasMore\":false}" : null;
        gate.release(100);
        boolean[] told = {false};
        manager.synchServerContentToLocal(0, 1000);
        manager.deleteItem(7, new ContentRepository.TransactionObserver() {
            @Override public void onTransactionSuccess() { throw new AssertionError(); }

            @Override public void onTransactionError(Throwable t) { told[0] = true; }
        });
        manager.synchServerContentToLocal(1000, 2000);
        // The third command is still sent after two failures, and the delete's observer has been
        // told of its error.
        TestServer.idleUntil(() -> requests.size() == 3, 5000);
        assertTrue(told[0]);
        assertEquals(Arrays.asList("GET /content/list?start=0&end=1000", "DELETE /content/7",
                "GET /content/list?start=1000&end=2000"), requests);
    }

    @Test
    public void listsEveryPageBeforeAskingForWhatIsMissing() {
        // The first page returns item 7 with hasMore true, the next page is empty with hasMore
        // false, and any other request, here the ids query for 7, gets [].
        answer = request -> request.contains("start=0&") ? "{\"content\":[" + item("success") + "],\"hasMore\":true}"
                : request.contains("list") ? "{\"content\":[],\"hasMore\":false}" : "[]";
        gate.release(100);
        boolean[] synced = {false};
        manager.synchServerContentToLocal(new ContentServerSynchronizationObserver() {
            @Override public void onSuccess() { synced[0] = true; }

            @Override public void onError() { throw new AssertionError(); }
        });
        TestServer.idleUntil(() -> synced[0], 5000);
        assertEquals(Arrays.asList("GET /content/list?start=0&end=1000", "GET /content/list?start=1000&end=2000",
                "GET /content/ids?ids=7"), requests);
    }

    @Test
    public void createsThenUploadsThenPollsUntilTheServerHasProcessedTheItem() throws Exception {
        // The manager's private repository is used to save a local row for the upload to pick up.
        Field field = ContentNetworkManager.class.getDeclaredField("mContentRepository");
        field.setAccessible(true);
        ContentRepository repository = (ContentRepository) field.get(manager);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        boolean[] saved = {false};
        repository.create("photo", photo.getAbsolutePath(), new ArrayList<>(), false, false, false, true,
                new ContentRepository.TransactionObserver() {
                    @Override public void onTransactionSuccess() { saved[0] = true; }

                    @Override public void onTransactionError(Throwable t) { throw new AssertionError(t); }
                });
        TestServer.idleUntil(() -> saved[0], 5000);
        // The first not-uploaded row, the photo saved above.
        Content row = repository.findNotUploaded().get(0);
        AtomicInteger polls = new AtomicInteger();
        // Every request is answered with item 7; POSTs and the first GET get "processing" (polls
        // becomes 1), the second GET gets "success" (2 > 1), so exactly two polls are expected.
        answer = request -> item(request.startsWith("GET") && polls.incrementAndGet() > 1 ? "success" : "processing");
        gate.release(100);

        manager.synchLocalContentToServer();
        TestServer.idleUntil(() -> row.isUploaded() && !row.isProcessing(), 10000);
        assertEquals(7, row.getServerId());
        assertEquals(Arrays.asList("POST /content", "POST /content/7/file", "GET /content/7", "GET /content/7"), requests);
    }
}
