/*
 * Writes headers and rows of ReuseColumnValue as a single-sheet spreadsheet, into a byte array or
 * onto a caller's stream. It also reads a spreadsheet back through ReuseExcelListener, taking the
 * first row as headers and the remaining rows as data in an ExcelValue.
 */
package com.lorbenex.app.reuse.utils;

import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.fr.cbb.dialect.type.value.Type;
import com.fr.third.v2.com.alibaba.excel.EasyExcel;
import com.fr.third.v2.com.alibaba.excel.ExcelWriter;
import com.fr.third.v2.com.alibaba.excel.write.metadata.WriteSheet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ReuseExcelUtils {

    public static byte[] bytes(String sheetName, List<String> headers, List<List<ReuseColumnValue>> data) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        write(baos, sheetName, headers, data);
        return baos.toByteArray();
    }

    public static void write(OutputStream out, String sheetName, List<String> headers, List<List<ReuseColumnValue>> data) throws Exception {
        // Each header becomes a one-element list, giving a single header row with one title per
        // column; for example, ["Name","Age"] becomes [["Name"],["Age"]].
        List<List<String>> excelHeaders = headers.stream().map(Collections::singletonList).collect(Collectors.toList());
        List<List<Object>> convert = data.stream().map(e -> e.stream().map(v -> {
            // Only DATE-typed values are converted with asDate; every other type goes through
            // asObject.
            if (v.getType() == Type.DATE) {
                return v.asDate();
            }
            return v.asObject();
        }).collect(Collectors.toList())).collect(Collectors.toList());
        try (ExcelWriter excelWriter = EasyExcel.write(out).build()) {
            WriteSheet sheet = EasyExcel.writerSheet(sheetName).head(excelHeaders).build();
            excelWriter.write(convert, sheet);
            excelWriter.finish();
        }
    }

    public static ExcelValue read(InputStream inputStream) throws IOException {
        ReuseExcelListener listener = new ReuseExcelListener();
        try {
            EasyExcel.read(inputStream, listener)
                    .headRowNumber(1)
                    .sheet()
                    .doRead();
        } finally {
            // The input stream is closed even when reading fails, so callers cannot reuse it
            // afterwards.
            inputStream.close();
        }
        return listener.getValue();
    }
}
