/*
 * Takes CSV lines printed by a remote designer, checks that the target path is a CSV file directly
 * inside the design record folder, wraps each line in a PrintedRecord and hands the whole batch to
 * ResourceRecorder. PrintedRecord is registered with the recorder during class initialisation.
 * That initialisation completes before another thread can use KEY.
 */
package com.fr.plugin.cloud.analytics.designer.workspace;

import com.fr.plugin.cloud.analytics.designer.record.impl.BasicDesignRecord;
import com.fr.plugin.cloud.analytics.solid.record.SolidRecord;
import com.fr.plugin.cloud.analytics.solid.record.impl.ResourceRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Server side of DesignRecordRPC: the lines go through ResourceRecorder like local records. Only
 * CSV files directly in the design record folder are accepted as location.
 */
public class DesignRecordRPCImpl implements DesignRecordRPC {

    /**
     * BaseMetricRPCRegister passes this instance as the object behind the DesignRecordRPC entry.
     */
    public static final DesignRecordRPCImpl KEY = new DesignRecordRPCImpl();

    static {
        // SolidRecorder only writes registered record types, so without this every PrintedRecord
        // batch would be dropped.
        ResourceRecorder.INSTANCE.register(PrintedRecord.class);
    }

    @Override
    public void record(String location, String[] headers, List<String> lines) {
        // The path check comes before the empty-lines shortcut, so a refused location throws even
        // when there is nothing to write.
        if (!validLocation(location)) {
            throw new IllegalArgumentException("design record location not allowed: " + location);
        }
        // A null or empty list writes nothing at all, not even the headers.
        if (lines == null || lines.isEmpty()) {
            return;
        }
        List<PrintedRecord> records = new ArrayList<PrintedRecord>();
        for (String line : lines) {
            // Every line becomes its own record that shares the same location and headers array.
            records.add(new PrintedRecord(location, headers, line));
        }
        ResourceRecorder.INSTANCE.record(records, PrintedRecord.class);
    }

    private static boolean validLocation(String location) {
        String prefix = BasicDesignRecord.DESIGN_RECORD_FOLDER + "/";
        // With folder F, "F/a.csv" passes, while "config/x", "F/x.txt" and null fail here.
        if (location == null || !location.startsWith(prefix) || !location.endsWith(".csv")) {
            return false;
        }
        String name = location.substring(prefix.length());
        // After the prefix, "sub/x.csv" fails on the slash and "../x.csv" on the "..". A name such
        // as "a..b.csv" is also refused.
        return !name.contains("/") && !name.contains("\\") && !name.contains("..");
    }

    /**
     * A record already printed on the designer side.
     */
    public static class PrintedRecord implements SolidRecord {

        private final String location;
        private final String[] headers;
        private final String line;

        public PrintedRecord(String location, String[] headers, String line) {
            this.location = location;
            this.headers = headers;
            this.line = line;
        }

        @Override
        public String getLocation() {
            return location;
        }

        @Override
        public String[] getHeaders() {
            return headers;
        }

        @Override
        public String printLine() {
            return line;
        }
    }
}
