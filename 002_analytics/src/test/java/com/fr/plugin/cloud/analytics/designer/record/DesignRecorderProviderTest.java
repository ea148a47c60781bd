/*
 * Checks that records registered with the recorder from DesignRecorderProvider are written to a
 * CSV file named after their DesignTable name in the design record folder, with common columns
 * ahead of the record's own headers. Setup switches to the shared temporary work folder and
 * registers only OperateRecord, so NotRegistered stays unregistered. Each test deletes its target
 * file first, so headers and row counts reflect only its own writes.
 */
package com.fr.plugin.cloud.analytics.designer.record;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.plugin.cloud.analytics.AnalyticsTestWork;
import com.fr.plugin.cloud.analytics.designer.record.anno.DesignTable;
import com.fr.plugin.cloud.analytics.designer.record.impl.BasicDesignRecord;
import com.fr.third.v2.org.apache.commons.csv.CSVFormat;
import com.fr.third.v2.org.apache.commons.csv.CSVRecord;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Design records go through the recorder into a CSV file in the work folder.
 */
public class DesignRecorderProviderTest {

    @BeforeClass
    public static void work() throws Exception {
        AnalyticsTestWork.use();
        DesignRecorderProvider.getRecorder().register(OperateRecord.class);
    }

    @Test
    public void recordsLandAsCsvLinesUnderOneHeader() throws Exception {
        OperateRecord plain = new OperateRecord("tpl-1", "open");
        // The comma, quotes and newline force CSV quoting; parsing back with CSVFormat.DEFAULT
        // must restore the raw values.
        OperateRecord tricky = new OperateRecord("tpl,2", "say \"hi\"\nbye");
        // A fixed time lets the last column be compared exactly.
        tricky.setTime(1700000000000L);
        ResourceIOUtils.delete(plain.getLocation());

        DesignRecorderProvider.getRecorder().record(plain);
        DesignRecorderProvider.getRecorder().record(tricky);

        assertEquals(BasicDesignRecord.DESIGN_RECORD_FOLDER + "/testOperate.csv", plain.getLocation());
        String text = new String(ResourceIOUtils.readBytes(plain.getLocation()), StandardCharsets.UTF_8);
        List<CSVRecord> rows = CSVFormat.DEFAULT.parse(new StringReader(text)).getRecords();
        // One header row and two data rows, which shows the header is written only once, when the
        // file is new.
        assertEquals(3, rows.size());
        // The expected header puts five common columns first, so templateId sits at index 5,
        // operate at 6 and time at 7.
        assertArrayEquals(new String[]{"appId", "yearMonth", "frVer", "biVer", "cloVer", "templateId", "operate", "time"},
                values(rows.get(0)));
        assertEquals("tpl-1", rows.get(1).get(5));
        assertEquals("open", rows.get(1).get(6));
        assertEquals("tpl,2", rows.get(2).get(5));
        assertEquals("say \"hi\"\nbye", rows.get(2).get(6));
        assertEquals("1700000000000", rows.get(2).get(7));
        assertEquals(plain.getAppId(), rows.get(1).get(0));
        // yearMonth is expected as exactly six digits.
        assertTrue(rows.get(1).get(1).matches("\\d{6}"));
    }

    @Test
    public void unregisteredAndEmptyRecordsAreNotWritten() throws Exception {
        NotRegistered record = new NotRegistered();
        ResourceIOUtils.delete(record.getLocation());
        DesignRecorderProvider.getRecorder().record(record);
        // Recording an unregistered type must not even create the file.
        assertFalse(ResourceIOUtils.exist(record.getLocation()));

        // An anonymous subclass whose customValues is empty yields an empty line, which the
        // recorder must skip.
        OperateRecord empty = new OperateRecord(null, null) {
            @Override
            public String[] customValues() {
                return new String[0];
            }
        };
        ResourceIOUtils.delete(empty.getLocation());
        // OperateRecord.class is passed explicitly because the record's own class is the anonymous
        // subclass, which was never registered.
        DesignRecorderProvider.getRecorder().record(java.util.Collections.singletonList(empty), OperateRecord.class);
        // only the header: an empty line means nothing to report
        String text = new String(ResourceIOUtils.readBytes(empty.getLocation()), StandardCharsets.UTF_8);
        // For "header\n", split drops the trailing empty string and leaves one element, so a
        // written data row would make this 2.
        assertEquals(1, text.split("\n").length);
    }

    /**
     * Copies the columns of a parsed row into an array so assertArrayEquals can compare the whole
     * header.
     */
    private static String[] values(CSVRecord record) {
        String[] out = new String[record.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = record.get(i);
        }
        return out;
    }

    /**
     * The table name becomes the file name, giving "testOperate.csv" as asserted above.
     */
    @DesignTable(name = "testOperate")
    public static class OperateRecord extends BasicDesignRecord {
        private final String templateId;
        private final String operate;

        public OperateRecord(String templateId, String operate) {
            this.templateId = templateId;
            this.operate = operate;
        }

        @Override
        public String[] customHeaders() {
            return new String[]{"templateId", "operate"};
        }

        @Override
        public String[] customValues() {
            return new String[]{templateId, operate};
        }
    }

    @DesignTable(name = "testNotRegistered")
    public static class NotRegistered extends BasicDesignRecord {
        @Override
        public String[] customHeaders() {
            return new String[]{"x"};
        }

        @Override
        public String[] customValues() {
            return new String[]{"1"};
        }
    }
}
