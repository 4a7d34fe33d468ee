/*
 * Exercises the Api built in setUp against a local HttpServer on a free port, with a disk cache, a
 * memory cache, a Gson parser and an error handler that throws on any non-200 status. Each request
 * raises a shared counter, and the server returns that count as the value. A result's value
 * therefore tells which request produced it, and the counter tells how many calls reached the
 * network. Tests change status and delayMs between calls to force failures or slow answers. run()
 * then blocks until the listener reports a result or a failure.
 */
package si.garratia.inuit.android.serverapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import si.garratia.inuit.android.serverapi.impl.DefaultDiskCache;
import si.garratia.inuit.android.serverapi.impl.DefaultMemoryCache;

/**
 * The rules the app's server calls rest on: fresh cache, stale data while loading, cache groups and
 * invalidation, failures falling back to the cache, and retries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiCacheTest {
    /**
     * The parsed response; Gson fills value from the JSON body.
     */
    static class Item {
        int value;
    }

    /** A server answering {"value": n} with n counting its requests, or failing with `status`. */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Volatile because the handler thread reads what the test thread sets between calls.
     */
    private volatile int status = 200;
    private volatile int delayMs = 0;
    private Api api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which createUrl reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The number is taken before the sleep, so a delayed answer still reports its own
            // request number.
            int n = requests.incrementAndGet();
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = (status == 200 ? "{\"value\":" + n + "}" : "{\"error\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // Cached entries count as fresh for 60 seconds unless a task sets its own limit.
        api = new ApiBuilder(context)
                .setDiskCache(new DefaultDiskCache(new File(context.getCacheDir(), "api"), 1024 * 1024))
                .setMemoryCache(new DefaultMemoryCache(1024 * 1024))
                .setDefaultMaxCacheTimeMs(60_000)
                .setDataParser(new DataParser() {
                    @Override
                    public <T> T toObject(Reader reader, Class<T> clazz) {
                        return gson.fromJson(reader, clazz);
                    }

                    @Override
                    public String toString(Object object) {
                        return gson.toJson(object);
                    }
                })
                .setNoTaskResultDataHandler((task, failure) -> { })
                .setRequestErrorHandler((task, statusCode, headers, data) -> {
                    throw new IllegalStateException("status " + statusCode);
                })
                .build();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Every task returns the group name "group", so one invalidateCache("group") call affects each
     * path used here.
     */
    private class ItemTask extends GetTask<Item> {
        private final String path;

        ItemTask(String path) {
            super(Item.class);
            this.path = path;
        }

        @Override
        protected String createUrl() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        @Override
        protected String getCacheGroup() {
            return "group";
        }
    }

    /**
     * Collects what the Api reports: stale values in arrival order, then the final result or
     * error. done() ends the wait in run().
     */
    private static class Outcome<T> implements TaskListener<T>, TaskStaleDataListener<T> {
        final List<T> stale = new ArrayList<>();
        Result<T> result;
        Throwable failure;

        @Override
        public void onSuccess(Result<T> result) {
            this.result = result;
        }

        @Override
        public void onFailed(Throwable error) {
            failure = error;
        }

        @Override
        public void onStaleData(T data) {
            stale.add(data);
        }

        boolean done() {
            return result != null || failure != null;
        }
    }

    /**
     * Up to 500 rounds of 10 ms looper time plus 10 ms real time, at least about 5 s in all.
     * Callbacks that worker threads post to the main looper get delivered during the wait, and the
     * test fails if the condition still does not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Outcome<Item> run(Task<Item> task, boolean useCache) throws InterruptedException {
        Outcome<Item> outcome = new Outcome<>();
        api.execute(task, outcome, useCache);
        await(outcome::done);
        return outcome;
    }

    @Test
    public void freshCacheAnswersWithoutTheServerUntilItsGroupIsInvalidated() throws Exception {
        // The first call reaches the server and gets value 1. The second is answered from the
        // cache with the same 1, and the counter stays at 1.
        assertEquals(1, run(new ItemTask("/a"), true).result.getData().value);
        assertEquals(1, run(new ItemTask("/a"), true).result.getData().value);
        assertEquals(1, requests.get());

        api.invalidateCache("group");
        // After invalidation the server is asked again and answers with request number 2.
        assertEquals(2, run(new ItemTask("/a"), true).result.getData().value);
        assertEquals(2, requests.get());
    }

    @Test
    public void withoutCacheEveryCallGoesToTheServer() throws Exception {
        run(new ItemTask("/b"), false);
        run(new ItemTask("/b"), false);
        assertEquals(2, requests.get());
    }

    @Test
    public void staleDataIsShownWhileFreshDataLoads() throws Exception {
        run(new ItemTask("/c"), true);
        ItemTask task = new ItemTask("/c");
        // A negative max cache time makes the cached entry stale at once. The server is asked
        // again while the old value goes to the stale listener; outcome serves as both listeners
        // in the execute call below.
        task.setMaxCacheTimeMs(-1);
        // The 300 ms delay gives the stale value 1 time to arrive before the fresh value 2.
        delayMs = 300;
        Outcome<Item> outcome = new Outcome<>();
        api.execute(task, outcome, outcome);
        await(outcome::done);
        assertEquals(1, outcome.stale.get(0).value);
        assertEquals(2, outcome.result.getData().value);
    }

    @Test
    public void aFailedRequestFallsBackToTheCacheAndCarriesTheFailure() throws Exception {
        run(new ItemTask("/d"), true);
        status = 500;
        ItemTask task = new ItemTask("/d");
        task.setMaxCacheTimeMs(-1);
        // The server answers 500 and the error handler throws. The cached value 1 still comes back
        // as a success, with that exception attached.
        Outcome<Item> outcome = run(task, true);
        assertEquals(1, outcome.result.getData().value);
        assertTrue(outcome.result.getException() instanceof IllegalStateException);
    }

    @Test
    public void aFailedRequestWithNothingCachedFails() throws Exception {
        status = 500;
        // No cache entry exists for /e, so the failure reaches onFailed and onSuccess is never
        // called.
        Outcome<Item> outcome = run(new ItemTask("/e"), true);
        assertNull(outcome.result);
        assertNotNull(outcome.failure);
    }

    @Test
    public void offlineReadsComeFromTheCacheWithNoNetworkException() throws Exception {
        run(new ItemTask("/f"), true);
        ItemTask task = new ItemTask("/f");
        task.setMaxCacheTimeMs(-1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the Api answers from the cache without a request, so the counter
        // stays at 1 from the first call.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Outcome<Item> outcome = run(task, true);
        assertEquals(1, outcome.result.getData().value);
        assertTrue(outcome.result.getException() instanceof NoNetworkException);
        assertEquals(1, requests.get());
    }

    @Test
    public void retryRunnerRepeatsAFailingTaskUntilItSucceeds() throws Exception {
        status = 500;
        Outcome<Item> outcome = new Outcome<>();
        // Runs the task without cache, repeating it every 50 ms; the lambda is how the runner
        // starts each attempt.
        RetryRunner<Item> retry = new RetryRunner<>((task, cb) -> api.execute(task, cb, false),
                new ItemTask("/g"), outcome, 50, RetryRunner.Mode.INTERVAL);
        retry.run();
        // At least two attempts fail before the server is switched back to 200.
        await(() -> requests.get() >= 2);
        status = 200;
        await(() -> outcome.result != null);
        retry.cancel();
        // Two or more failed requests came before the success, so its value is 3 or more.
        assertTrue(outcome.result.getData().value >= 3);
    }
}
