/*
 * Serializes a header list and rows of ReuseColumnValue as UTF-8 CSV, either into a byte array or
 * onto a caller's stream. Each cell is rendered with asString, and the first header carries a byte
 * order mark.
 */
package com.lorbenex.app.reuse.utils;

import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.fr.third.v2.org.apache.commons.csv.CSVFormat;
import com.fr.third.v2.org.apache.commons.csv.CSVPrinter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ReuseCsvUtils {

    public static byte[] bytes(List<String> headers, List<List<ReuseColumnValue>> data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, headers, data);
        return out.toByteArray();
    }

    public static void write(OutputStream os, List<String> headers, List<List<ReuseColumnValue>> data) throws Exception {
        OutputStreamWriter writer = new OutputStreamWriter(os, StandardCharsets.UTF_8);
        CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.Predefined.Default.getFormat());
        // 首个表头前加 BOM
        List<String> fixHeaders = new ArrayList<>();
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.get(i);
            if (i == 0) {
                // U+FEFF, encoded as UTF-8 at the very start of the output, marks the file as
                // UTF-8 for readers that check for it; when headers is empty, no mark is written.
                fixHeaders.add(Character.toString('\ufeff') + name);
            } else {
                fixHeaders.add(name);
            }
        }
        csvPrinter.printRecord(fixHeaders);
        for (List<ReuseColumnValue> row : data) {
            csvPrinter.printRecord(convertRow(row));
        }
        // Flushing and closing the printer also closes the writer and the caller's stream, so os
        // cannot be written to afterwards.
        csvPrinter.close(true);
    }

    public static List<String> convertRow(List<ReuseColumnValue> row) {
        return row.stream().map(ReuseColumnValue::asString).collect(Collectors.toList());
    }
}
