/*
 * Checks the article and clip view counters. Views sent through StatisticalUtil are counted per id
 * on the store's server. The commit tasks' doInBackground returns -1 when the request fails and -2
 * when the reply cannot be read. The second case points the app at a local HttpServer that answers
 * every path with an HTML body.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import static org.junit.Assert.assertEquals;

import com.dormevio.zhiyue.android.AppParams;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewCommiterTest {
    @Rule
    public TestHelper app = new TestHelper();

    final ZhiyueModel model = ZhiyueApplication.getApplication().getZhiyueModel();
    /**
     * One stamp for article a7 on the home page, shared by both tests.
     */
    final ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.buildServiceArticleStamp(
            ViewArticleCommiter.ServiceClip.HOME_PAGE, "a7", 2, ViewArticleCommiter.CatType.CALL_SERVICE);

    @Test
    public void viewsAreCountedByTheServer() {
        // Two commits of the same stamp count twice; one clip stamp with two ids counts each id
        // once.
        StatisticalUtil.articleViewCommit(stamp);
        StatisticalUtil.articleViewCommit(stamp);
        StatisticalUtil.clipViewCommit(new ViewClipCommiter.ServiceViewClipStamp(Arrays.asList("3", "4")));
        TestHelper.finish();
        assertEquals(2, app.store.count("article:a7"));
        assertEquals(1, app.store.count("clip:3"));
        assertEquals(1, app.store.count("clip:4"));
    }

    @Test
    public void failedRequestGivesMinusOneAndUnreadableAnswerMinusTwo() throws IOException {
        app.server.stop();
        ViewClipCommiter.ServiceViewClipStamp clip = new ViewClipCommiter.ServiceViewClipStamp("3");
        // doInBackground is called directly, so the result is read on this thread without running
        // the task.
        assertEquals(-1, (int) new ViewArticleCommiter(stamp, model).doInBackground());
        assertEquals(-1, (int) new ViewClipCommiter(clip, model).doInBackground());

        // Port 0 lets the system pick a free port, which getAddress() reads back for the server
        // property.
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "<html>502</html>".getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        garbage.start();
        // Setting AppParams.SERVER as a system property sends the commit tasks' requests to this
        // local server instead.
        System.setProperty(AppParams.SERVER, "http://127.0.0.1:" + garbage.getAddress().getPort());
        try {
            assertEquals(-2, (int) new ViewArticleCommiter(stamp, model).doInBackground());
            assertEquals(-2, (int) new ViewClipCommiter(clip, model).doInBackground());
        } finally {
            // Stopping in finally frees the port even when an assert above fails.
            garbage.stop(0);
        }
    }
}
