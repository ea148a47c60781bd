/*
 * Loads a chart's saved collection for a template, reading from the edit cache while editing and
 * from the preview archive otherwise. When nothing is stored, the stream is missing or the file is
 * empty, it builds a default collection styled for the chart's xtype. Errors while reading are
 * logged rather than thrown.
 */
package com.fr.plugin.wysiwyg.component.helper;

import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;

import java.io.InputStream;
import java.io.PushbackInputStream;

public class ChartCollector {

    /**
     * 读取Collection
     * @param templateId 模板ID
     * @param chartID 图表的WidgetID
     * @param isEdit 是否编辑态
     * @param xtype 图表对应的XType用于在文件没有的时候生成对应的样式
     * @return 读出的Collection对象
     */
    public static DuchampChartCollection readChartCollection(String templateId, String chartID, boolean isEdit, String xtype) {
        DuchampChartCollection chartCollection = null;
        // 根据isEdit的信息找到对应的历史数据
        FVSFileOperate fileOperate = isEdit ? DuchampIO.EDIT_CACHE : DuchampIO.PREVIEW_ZIP;
        // 该图表之前有保存过，可以直接读取，否则创建一个新的
        if (!fileOperate.exist(templateId, chartID)) {
            return defaultChartCollection(xtype);
        }
        // The stream is opened inside try-with-resources so it is closed on every path, including
        // the early default returns.
        try (InputStream is = fileOperate.openStream(templateId, chartID)){
            if (is == null) {
                return defaultChartCollection(xtype);
            }
            PushbackInputStream pushbackInputStream = new PushbackInputStream(is);
            // One byte is peeked and pushed back, so an empty file can be detected without losing
            // data for the reader below. A result of -1 means zero bytes.
            int firstByte = pushbackInputStream.read();
            pushbackInputStream.unread(firstByte);
            if (firstByte == -1) {
                return defaultChartCollection(xtype);
            }
            //读写图表数据
            chartCollection = new DuchampChartCollection();
            chartCollection.read(pushbackInputStream);
        } catch (Exception e){
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return chartCollection;
    }

    private static DuchampChartCollection defaultChartCollection(String xtype) {
        return new DuchampChartCollection(DefaultStyleHelper.createDefaultCC(xtype));
    }
}
