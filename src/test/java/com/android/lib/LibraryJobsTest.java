/*
 * Exercises UploadFileTask's progress callbacks against a local HttpServer, HttpUtil.post's
 * multipart body against an echo server, and task-flow URI dispatch through the Page activity.
 * Each server binds port 0 so the system picks a free port, and the server is stopped before the
 * assertions run.
 */
package com.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.net.http.HttpUtil;
import com.android.lib.task.UploadFileTask;
import com.android.lib.taskflow.TaskFlowOpenUrl;
import com.android.lib.taskflow.TaskFlowUrlScheme;
import com.caltedex.config.settings.taskflow.TaskFlowConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Library parts the app does not call: the file upload task and task-flow URIs. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    public static class Page extends BasicActivity {
        /** A page action a task-flow URI names: it runs the flow when the URI carries step flags. */
        public boolean invest(String sub, DataItemResult params) {
            // Returns false for a URI without step flags, which the last assertion of
            // taskFlowUriRunsItsStepsThenTheBusiness relies on.
            if (!TaskFlowOpenUrl.isTaskFlowURI(params)) return false;
            TaskFlowOpenUrl.parserTaskFlowURI("invest", params);
            return true;
        }
    }

    @Test
    public void uploadReportsProgressAndSuccess() throws Exception {
        // An array so that the server lambda can add to the count.
        long[] received = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", x -> {
            try (InputStream in = x.getRequestBody()) {
                for (int n; (n = in.read(new byte[8192])) > 0; ) received[0] += n;
            }
            // The length of 2 matches the "{}" body written next.
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("{}".getBytes());
            x.close();
        });
        server.start();
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[300000]);
        }
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        UploadFileTask.UploadListener listener = new UploadFileTask.UploadListener() {
            public void onStart() { log.add("start"); }
            public void onProgressUpdate(Integer progress) { log.add("" + progress); }
            public void onFailure() { log.add("failure"); }
            public void onSucceed() { log.add("succeed"); }
        };
        BasicActivity page = Robolectric.buildActivity(Page.class).setup().get();
        new UploadFileTask(page, listener) {
            // Uploads straight through HttpUtil.upload with the task's upLoadHandle, so progress
            // still flows to the listener; onTaskFinished logs "finished" as the last entry.
            protected DataResponseEntity doInBackground(String... url) {
                HttpUtil.upload(url[0], "file", file, null, null, null, upLoadHandle);
                return null;
            }

            protected void onTaskFinished(DataResponseEntity result) {
                log.add("finished");
            }
        }.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        // Polls for up to 500 × 10 ms = 5 s, idling the main looper each time so that posted
        // progress and result callbacks run.
        for (int i = 0; i < 500 && !log.contains("finished"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        assertEquals("start", log.get(0));
        assertEquals("finished", log.get(log.size() - 1));
        assertTrue(log.size() > 10 && log.containsAll(Arrays.asList("99", "succeed")) && !log.contains("failure"));
        // The count is above 300000 because multipart headers and boundaries are added to the
        // 300000-byte file.
        assertTrue(received[0] > 300000);
    }

    @Test
    public void postWithFormParamsSendsItsBodyAsAPart() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/post", x -> {
            byte[] body = x.getRequestBody().readAllBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        DataItemDetail params = new DataItemDetail();
        params.setStringValue("a", "1");
        String echo = HttpUtil.post("http://127.0.0.1:" + server.getAddress().getPort() + "/post", null, params, "{\"x\":1}", null);
        server.stop(0);
        // The server echoes the request body, so the check finds a part named "params" holding the
        // JSON string with CRLF framing and a following boundary.
        assertTrue(echo, echo.contains("name=\"params\"\r\n\r\n{\"x\":1}\r\n--"));
    }

    @Test
    public void taskFlowUriRunsItsStepsThenTheBusiness() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // The test expects needLogin=true and needCard=1 to queue the login and card steps before
        // the business call, which then runs with amount 500.
        assertTrue(TaskFlowUrlScheme.parserAppNativeURI(page, "hyhapp://invest?needLogin=true&needCard=1&amount=500"));
        assertEquals(Arrays.asList("login", "card", "invest 500"), TaskFlowConfig.run());
        assertFalse(TaskFlowUrlScheme.parserAppNativeURI(page, "hyhapp://invest?amount=500"));
    }
}
