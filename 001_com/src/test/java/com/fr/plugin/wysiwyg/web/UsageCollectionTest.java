/*
 * Checks that focus points reach the host's metric registry by two routes: a scheduled job that
 * scans templates in the server's reportlets folder, and a form post from an open page session.
 * The test writes three files into the work folder and fires the registered VIS_COLLECT job once
 * through the Quartz scheduler. A listener latch tells the test when the job has finished, and the
 * test then counts the submitted FocusPoint records by id. It then opens a page session over HTTP
 * and posts page points, which must come back as ConsumePoint records. The registry is shared by
 * both halves, so the FocusPoint total is checked before the page post and reflects the job alone.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.general.IOUtils;
import com.fr.host.RunningServer;
import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.json.JSONObject;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.third.v2.org.quartz.JobExecutionContext;
import com.fr.third.v2.org.quartz.JobExecutionException;
import com.fr.third.v2.org.quartz.JobKey;
import com.fr.third.v2.org.quartz.Scheduler;
import com.fr.third.v2.org.quartz.listeners.JobListenerSupport;
import org.junit.Rule;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 11: the daily VIS_COLLECT job reads the focus points kept in each template under reportlets and records them;
 * the page's own focus points come in through /focus/point/record. Both go to the host's metric store.
 */
public class UsageCollectionTest {

    /**
     * The rule gives each test a running host with a work folder to write templates into and a
     * scheduler expected to already hold the VIS_COLLECT job, as the test asserts.
     */
    @Rule
    public RunningServer server = new RunningServer();

    /** demo.fvs with the given focus points in its editor attributes. */
    private static byte[] templateWithFocusPoints(String focusPoint) throws Exception {
        // Copies each entry of the bundled demo.fvs zip into a new in-memory zip and rewrites only
        // the editor.tpl entry.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(UsageCollectionTest.class.getResourceAsStream("demo.fvs"));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Every entry is read as a string and written back as UTF-8 bytes, so even
                // untouched entries pass through this text round trip.
                String text = IOUtils.inputStream2String(in);
                if ("editor.tpl".equals(e.getName())) {
                    // The JSON lands inside a quoted attribute, so its double quotes become
                    // &quot;; the replace only takes effect where the text reads exactly
                    // focusPoint="{}", and otherwise the entry is copied unchanged.
                    text = text.replace("focusPoint=\"{}\"", "focusPoint=\"" + focusPoint.replace("\"", "&quot;") + "\"");
                }
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(text.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // Both streams were closed by the try block, so the zip is finished and the bytes form a
        // complete archive.
        return out.toByteArray();
    }

    /**
     * Filters everything the metric registry reports as submitted down to one record type; the
     * list covers everything submitted during the test so far.
     */
    private static <T> List<T> submitted(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object o : MetricRegistry.getMetric().getSubmitted()) {
            if (type.isInstance(o)) {
                result.add(type.cast(o));
            }
        }
        return result;
    }

    /**
     * Narrows the submitted focus points to one id, keeping repeats, so the test can count how
     * many times a point was recorded.
     */
    private static List<FocusPoint> points(String id) {
        List<FocusPoint> result = new ArrayList<>();
        for (FocusPoint p : submitted(FocusPoint.class)) {
            if (id.equals(p.getId())) {
                result.add(p);
            }
        }
        return result;
    }

    @Test
    public void theDailyJobAndThePageRecordFocusPoints() throws Exception {
        // The templates go under the server's work folder, one at the top of reportlets and one in
        // a sales subfolder, so the scan has to walk subfolders.
        Path reportlets = server.work().toPath().resolve("reportlets");
        Files.createDirectories(reportlets.resolve("sales"));
        try (InputStream in = UsageCollectionTest.class.getResourceAsStream("demo.fvs")) {
            Files.copy(in, reportlets.resolve("demo.fvs"));
        }
        // The injected JSON holds three point ids with object, nested-object and array values,
        // plus one key that is not a point; the expected counts below follow from this shape.
        Files.write(reportlets.resolve("sales/usage.fvs"), templateWithFocusPoints(
                "{\"FR-F10001\":{\"visTemplateType\":1},\"FR-F10002\":{\"c1\":{\"n\":1},\"c2\":{\"n\":2}},"
                        + "\"FR-F10003\":[{\"a\":1},{\"b\":2}],\"not a point\":{\"x\":1}}"));
        // a file that is not a template is logged and skipped
        Files.write(reportlets.resolve("broken.fvs"), "not a zip".getBytes(StandardCharsets.UTF_8));

        // the job the start registered, fired now by the scheduler as its daily trigger would
        Scheduler scheduler = ScheduleJobManager.getInstance().getScheduler();
        JobKey key = JobKey.jobKey("VIS_COLLECT", "VIS_COLLECT_GROUP");
        assertTrue(scheduler.checkExists(key));
        // The latch and the one-slot array carry the job's outcome from the scheduler's thread
        // back to the test thread.
        CountDownLatch done = new CountDownLatch(1);
        JobExecutionException[] failure = new JobExecutionException[1];
        scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
            @Override
            public String getName() {
                return "usage-test";
            }

            @Override
            public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
                // The listener is told about every job the scheduler runs, so only the VIS_COLLECT
                // key counts down; the slot stays null when the job did not throw.
                if (key.equals(context.getJobDetail().getKey())) {
                    failure[0] = e;
                    done.countDown();
                }
            }
        });
        // triggerJob only queues the run; the await bounds the wait at 30 seconds, and the null
        // check then fails if the job threw.
        scheduler.triggerJob(key);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertNull(failure[0]);

        List<FocusPoint> created = points("FR-F10001");
        assertEquals(1, created.size());
        // The point's text is the template path relative to the work folder, so the sales
        // subfolder appears in it.
        assertEquals("reportlets/sales/usage.fvs", created.get(0).getText());
        JSONObject body = new JSONObject(created.get(0).getBody());
        assertEquals(1700000000000L, body.getLong("visTemplateCreatedTime"));
        assertEquals("3.6.0", body.getString("visVersion"));
        assertTrue(body.has("templateId"));
        // an object point is recorded once per entry, an array point once per item, an unknown key not at all
        assertEquals(2, points("FR-F10002").size());
        assertEquals(2, points("FR-F10003").size());
        // Five is 1 + 2 + 2, so demo.fvs, broken.fvs and the unknown key together added no focus
        // point.
        assertEquals(5, submitted(FocusPoint.class).size());

        // the page's points: each gets the template's versions and id and is kept as a consume point
        RunningServer.Response open = server.get("/view/duchamp?viewlet=demo.fvs&responseType=json");
        // Opening the template as JSON returns the session id that the record endpoint needs.
        String session = new JSONObject(open.text()).getString("sessionId");
        // The data parameter is a URL-encoded JSON array whose second item has no id; whatever the
        // server does with it, the filter by FR-P1001 below leaves it out.
        RunningServer.Response record = server.post("/view/duchamp/focus/point/record", "application/x-www-form-urlencoded",
                ("sessionID=" + session + "&data=" + URLEncoder.encode("[{\"id\":\"FR-P1001\",\"body\":{\"clicks\":3}},{\"body\":{}}]", "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
        // The response text is used as the assertion message, so a failing status shows the
        // server's reply.
        assertEquals(record.text(), 200, record.status);
        List<ConsumePoint> consumed = new ArrayList<>();
        for (ConsumePoint p : submitted(ConsumePoint.class)) {
            if ("FR-P1001".equals(p.getId())) {
                consumed.add(p);
            }
        }
        assertEquals(1, consumed.size());
        // The consume point's text is the viewlet name as opened, without the reportlets prefix
        // that the job's points carry.
        assertEquals("demo.fvs", consumed.get(0).getText());
        assertEquals(3, ((Number) consumed.get(0).getBody().get("clicks")).intValue());
        // The template id is added to the body under templateUId, next to the page's own clicks
        // value.
        assertTrue(consumed.get(0).getBody().containsKey("templateUId"));
    }
}
