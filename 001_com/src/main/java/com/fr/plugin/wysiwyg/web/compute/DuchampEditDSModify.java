/*
 * Caps the row count of data models produced while a template is in edit mode. accept allows the
 * wrap only when the edit-mode top-N setting is on, the visit is in edit mode and the calculator
 * has not set the disable flag. modify then wraps non-empty models in TopNDataModel, whose
 * getRowCount is the only method that differs from the wrapped model.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.general.data.index.IndexDataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.measure.metric.DBMetric;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.script.Calculator;
import com.fr.stable.fun.impl.AbstractDSModifyProvider;

import java.util.Iterator;

public class DuchampEditDSModify extends AbstractDSModifyProvider {

    @Override
    public int currentAPILevel() {
        return 2;
    }

    @Override
    public boolean accept(TableData ds, Calculator cal, DataModel old) {
        return needLimitTopN(cal);
    }

    @Override
    public DataModel modify(TableData ds, Calculator cal, DataModel old) {
        return emptyDataModel(old) ? old : new TopNDataModel(old);
    }

    private static boolean needLimitTopN(Calculator calculator) {
        return FVSConfig.getInstance().isEditModeDMTopNEnabled()
                && TemplateVisitModeUtils.isEditMode()
                && !disableLimitTopN(calculator);
    }

    /**
     * The flag is read by evaluating its name in the calculator, and only a Boolean TRUE disables
     * the cap. An evaluation error is logged and treated as not disabled, so the cap stays on.
     */
    private static boolean disableLimitTopN(Calculator calculator) {
        try {
            return calculator != null && Boolean.TRUE.equals(calculator.eval("__DISABLE__LIMIT__TOP__N__FLAG__"));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Null, the shared empty model and index models that report themselves empty are returned
     * unwrapped.
     */
    private static boolean emptyDataModel(DataModel dataModel) {
        return dataModel == null || dataModel == DataModel.EMPTY_DATAMODEL ||
                (dataModel instanceof IndexDataModel && ((IndexDataModel) dataModel).emptyDataModel());
    }

    /**
     * All calls other than getRowCount, including hasRow, getValueAt and the data iterator, go
     * straight to the wrapped model.
     */
    private static class TopNDataModel implements DataModel {
        private final DataModel old;

        public TopNDataModel(DataModel old) {
            this.old = old;
        }

        @Override
        public int getColumnCount() throws TableDataException {
            return old.getColumnCount();
        }

        @Override
        public int getColumnIndex(String columnName) throws TableDataException {
            return old.getColumnIndex(columnName);
        }

        @Override
        public String getColumnName(int column) throws TableDataException {
            return old.getColumnName(column);
        }

        @Override
        public boolean hasRow(int row) throws TableDataException {
            return old.hasRow(row);
        }

        @Override
        public int getRowCount() throws TableDataException {
            // Reads the configured N on every call. For example, N = 100 gives 100 for a 5000-row
            // model and 30 for a 30-row one.
            return Math.min(FVSConfig.getInstance().getEditModeDMTopN(), old.getRowCount());
        }

        @Override
        public Object getValueAt(int row, int column) throws TableDataException {
            return old.getValueAt(row, column);
        }

        @Override
        public void release() throws Exception {
            old.release();
        }

        @Override
        public Iterator getDataIterator() {
            return old.getDataIterator();
        }

        @Override
        public Object getIteratorDataByColumn(Object iteratorData, int column) {
            return old.getIteratorDataByColumn(iteratorData, column);
        }

        @Override
        public DBMetric getMetric() {
            return old.getMetric();
        }
    }
}
