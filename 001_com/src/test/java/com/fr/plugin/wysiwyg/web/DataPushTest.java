/*
 * Checks the data-push path of the Duchamp view against one running server: the demo template is
 * put in place and opened, computes are registered and checked through the monitor endpoints, and
 * a hand-made websocket client then waits for the pushed result. The two other tests open the
 * sales template from DuchampViewTest and ask which parameters and data sets its computes, chart
 * and report block depend on. Each test works only through its session id; the websocket test also
 * needs the store request before connecting.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.host.RunningServer;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.web.datapush.calattr.CalAttrMonitor;
import org.junit.ClassRule;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: computes are registered and checked for push, and a result reaches the session's websocket client. */
public class DataPushTest {

    /**
     * One server serves every test of the class, so files and databases written to its work folder
     * persist from one test to the next.
     */
    @ClassRule
    public static RunningServer server = new RunningServer();

    /**
     * Only the value is URL-encoded; the name goes in raw. For example ("computes", "[\"sum-1\"]")
     * gives computes=%5B%22sum-1%22%5D as UTF-8 bytes.
     */
    private static byte[] form(String name, String value) throws Exception {
        return (name + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8);
    }

    /** Reads one unmasked server frame; its payload as text. */
    private static String readFrame(DataInputStream in) throws Exception {
        // The low four bits of the first byte are the opcode, so a final text frame starting 0x81
        // gives opcode 1.
        int opcode = in.readUnsignedByte() & 0x0F;
        // The high bit of the second byte is the mask flag, which is cleared here; server frames
        // carry no mask key, so the payload follows the length directly.
        int length = in.readUnsignedByte() & 0x7F;
        // A 7-bit length of 126 means the real length follows as an unsigned 16-bit value.
        if (length == 126) {
            length = in.readUnsignedShort();
        }
        byte[] payload = new byte[length];
        in.readFully(payload);
        // Opcode 1 is a text frame under the websocket standard; the payload is read first so the
        // stream stays aligned even when this assertion fails.
        assertEquals(1, opcode);
        return new String(payload, StandardCharsets.UTF_8);
    }

    @Test
    public void computesAreRegisteredAndAPushReachesTheSessionsSocket() throws Exception {
        // Files.copy in putDemoTemplate refuses an existing target, so this class puts the
        // template in place only once.
        DuchampViewTest.putDemoTemplate(server);
        String session = DuchampViewTest.openDemo(server);
        String form = "application/x-www-form-urlencoded";

        RunningServer.Response register = server.post("/view/duchamp/compute/monitor/register?sessionID=" + session, form,
                form("computes", "[\"sum-1\"]"));
        // The response body is the failure message, so a rejected request shows the server's
        // answer.
        assertEquals(register.text(), 200, register.status);
        // a formula without data set has nothing to monitor
        JSONObject registered = new JSONArray(register.text()).getJSONObject(0);
        assertEquals("sum-1", registered.getString("id"));
        assertEquals("none", registered.getString("monitorStatus"));

        RunningServer.Response check = server.post("/view/duchamp/compute/monitor/check?sessionID=" + session, form,
                form("computes", "{\"sum-1\":{\"type\":\"formula\",\"columns\":[{\"formula\":\"=1+1\"}]}}"));
        assertEquals(check.text(), 200, check.status);
        // The formula reads no data set, so no data information comes back.
        assertEquals(0, new JSONArray(check.text()).getJSONObject(0).getJSONArray("dataInfo").length());

        // the namespace is opened by the page's store request
        assertEquals(200, server.get("/view/duchamp/store?sessionID=" + session).status);
        // A raw socket is used so the test performs the handshake and frame parsing itself.
        try (Socket socket = new Socket("127.0.0.1", server.port())) {
            // A blocking read gives up after 10 s with a SocketTimeoutException instead of hanging
            // the test.
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            // The handshake goes to the same namespace the store reports, with a fixed key so the
            // expected accept value is known in advance.
            out.write(("GET /fvs-data-push?sessionID=" + session + " HTTP/1.1\r\nHost: 127.0.0.1\r\nUpgrade: websocket\r\n"
                    + "Connection: Upgrade\r\nSec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 13\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // Reads byte by byte until the blank line that ends the headers, so no byte of the
            // first frame is consumed; ISO-8859-1 maps each byte to one character.
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                head.write(in.readUnsignedByte());
            }
            assertTrue(head.toString("ISO-8859-1"), head.toString("ISO-8859-1").startsWith("HTTP/1.1 101"));
            // This is the Sec-WebSocket-Accept value that the handshake derives from the fixed key
            // sent above.
            assertTrue(head.toString("ISO-8859-1").contains("s3pPLMBiTxaQ9kYGzzhZRbK+xOo="));

            // once connected, the monitor's refresh goes to this socket
            long deadline = System.currentTimeMillis() + 5000;
            String frame = null;
            // Each pass triggers a new recalculation for sum-1 in this session and waits about 100
            // ms, so a push that has not yet arrived gets further chances until the 5 s deadline.
            while (frame == null && System.currentTimeMillis() < deadline) {
                new CalAttrMonitor(Collections.emptyList(), "sum-1", session).reCalculate();
                // Bytes already buffered are read at once; otherwise waitForData sleeps and checks
                // again, so the loop never blocks on a read with no data.
                if (in.available() > 0 || waitForData(in)) {
                    frame = readFrame(in);
                }
            }
            // The frame holds a JSON array whose first element is the event name and whose second
            // is the data, which names the compute.
            JSONArray event = new JSONArray(frame);
            assertEquals("datapush", event.getString(0));
            assertTrue(event.getString(1).contains("sum-1"));
        }
    }

    @Test
    public void aDataSetsParametersAreItsOwnAndThoseOfItsQuery() throws Exception {
        String session = DuchampViewTest.openSalesTemplate(server);
        String form = "application/x-www-form-urlencoded";

        // The dependence request for a data-set config must report big_orders' own parameter
        // minAmount.
        RunningServer.Response para = server.post("/view/duchamp/compute/attribute/dependence/para?sessionID=" + session, form,
                form("configs", "[{\"type\":\"dataset\",\"datasetName\":\"big_orders\",\"columns\":[{\"name\":\"amount\",\"summary\":\"\",\"group\":false}]}]"));
        assertEquals(para.text(), 200, para.status);
        assertTrue(para.text(), para.text().contains("minAmount"));
        assertTrue(server.get("/view/duchamp/parameters/names?sessionID=" + session).text().contains("minAmount"));
        // the query runs with the parameter's own value, 100
        RunningServer.Response big = server.post("/view/duchamp/compute?sessionID=" + session, form,
                ("stateId=s1&computeCounts=1&configs=" + URLEncoder.encode("[{\"key\":\"big\"}]", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // With minAmount at 100, big_orders keeps the orders of at least 100 (East 120 and South
        // 160), so the amount column is [[120,160]].
        assertEquals(big.text(), "[[120,160]]", new JSONObject(big.text()).getJSONObject("result").getJSONArray("big").toString());

        // the data-push check prepares the query with its parameter
        RunningServer.Response check = server.post("/view/duchamp/compute/monitor/check?sessionID=" + session, form,
                form("computes", "{\"big\":{\"type\":\"dataset\",\"datasetName\":\"big_orders\"}}"));
        assertEquals(check.text(), 200, check.status);
        // The check prepares big_orders with its parameter and reports that the data set supports
        // push.
        assertTrue(new JSONArray(check.text()).getJSONObject(0).getJSONArray("dataInfo").getJSONObject(0).getBoolean("supportDataPush"));
    }

    @Test
    public void aChartAndABlockTellTheDataSetsTheyRead() throws Exception {
        String session = DuchampViewTest.openSalesTemplate(server);
        String form = "application/x-www-form-urlencoded";
        // Calculates ec-1 in this session before the block is asked for its data sets below; only
        // a 200 is required here.
        assertEquals(200, server.get("/view/duchamp/widget/calculation?sessionID=" + session + "&widgetId=ec-1&widgetType=d-workbook").status);

        RunningServer.Response para = server.post("/view/duchamp/compute/attribute/dependence/para?sessionID=" + session, form,
                form("configs", "[{\"type\":\"chart\",\"id\":\"chart-1\",\"payload\":{\"chartType\":\"d-chart-COLUMN\"}}]"));
        assertEquals(para.text(), 200, para.status);
        // chart-1's data definition names the data set orders, so that is the only key reported.
        assertTrue(para.text(), para.text().contains("\"dataResourceKeys\":[\"orders\"]"));

        RunningServer.Response plain = server.post("/view/duchamp/compute/check/plain/computes?sessionID=" + session, form,
                form("computes", "[\"chart-c\"]"));
        // For the chart compute chart-c this endpoint must give an empty list once whitespace is
        // trimmed.
        assertEquals("[]", plain.text().trim());

        RunningServer.Response check = server.post("/view/duchamp/compute/monitor/check?sessionID=" + session, form,
                form("computes", "{\"chart-c\":{\"type\":\"chart\",\"id\":\"chart-1\",\"payload\":{\"chartType\":\"d-chart-COLUMN\"}},"
                        + "\"block\":{\"type\":\"workbook\",\"id\":\"ec-1\"}}"));
        JSONArray checked = new JSONArray(check.text());
        // Each entry, the chart's and the block's alike, must name orders: the chart through its
        // definition, the block through its data column.
        for (int i = 0; i < checked.length(); i++) {
            assertTrue(check.text(), checked.getJSONObject(i).getJSONArray("dataInfo").toString().contains("\"datasetName\":\"orders\""));
        }
    }

    /**
     * Sleeps 100 ms and then reports whether any bytes are buffered, without blocking on a read.
     */
    private static boolean waitForData(DataInputStream in) throws Exception {
        Thread.sleep(100);
        return in.available() > 0;
    }
}
