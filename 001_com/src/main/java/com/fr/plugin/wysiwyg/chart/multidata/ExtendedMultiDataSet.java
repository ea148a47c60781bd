/*
 * Chart data definition that holds one data set per map data kind and passes each operation on to
 * them. Formula handling, model collection, XML writing, cloning and equality each walk the map,
 * while XML reading adds one entry per child tag and maps the tag back to a kind through
 * DataTypeFactory. Because kinds compare by XML key, a second put for the same kind replaces the
 * first.
 */
package com.fr.plugin.wysiwyg.chart.multidata;

import com.fr.base.chart.chartdata.BaseTableDefinition;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.base.chart.chartdata.model.DataProcessor;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.chartdata.TableDataDefinition;
import com.fr.extended.chart.DataSet;
import com.fr.extended.chart.ExtendedReportDataSet;
import com.fr.extended.chart.ExtendedTableDataSet;
import com.fr.general.data.DataModel;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.script.Calculator;
import com.fr.stable.AssistUtils;
import com.fr.stable.FCloneable;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExtendedMultiDataSet extends TableDataDefinition {
    /**
     * There is at most one data set per kind, since keys compare by XML key; HashMap iteration
     * order is unspecified, so the order of computation and of written XML elements is not fixed.
     */
    private Map<AbstractDataType, DataSet> multiDataSetMap = new HashMap<AbstractDataType, DataSet>();

    /**
     * Returns null when no data set has been stored for the kind.
     */
    public DataSet getSingleDataSet(AbstractDataType dataType){
        return multiDataSetMap.get(dataType);
    }

    public void putSingleDataSet(AbstractDataType dataType, DataSet dataSet) {
        multiDataSetMap.put(dataType, dataSet);
    }

    /**
     * Computes each stored data set in place by its own route: table-backed ones use the
     * calculator and processor, and report-backed ones use the calculator alone; data sets of any
     * other type are skipped.
     */
    public ChartData calcu4ChartData(Calculator calculator, DataProcessor dataProcessor) {
        Iterator<Map.Entry<AbstractDataType, DataSet>> iterable = multiDataSetMap.entrySet().iterator();
        while (iterable.hasNext()) {
            Map.Entry<AbstractDataType, DataSet> entry = iterable.next();
            DataSet dataSet = entry.getValue();
            if (dataSet instanceof ExtendedTableDataSet) {
                ((ExtendedTableDataSet) dataSet).calcu4ChartData(calculator, dataProcessor);
            } else if (dataSet instanceof ExtendedReportDataSet) {
                ((ExtendedReportDataSet) dataSet).createChartData(calculator);
            }
        }
        return null;
    }


    public void dealFormula(FormulaProcessor formulaProcessor) {
        // The parent's formulas are handled first, then those of each data set that provides its
        // own.
        super.dealFormula(formulaProcessor);
        for (DataSet dataSet : multiDataSetMap.values()) {
            if (dataSet instanceof TopDefinitionProvider) {
                ((TopDefinitionProvider) dataSet).dealFormula(formulaProcessor);
            }
        }
    }

    public ChartData createChartData(DataModel resultSet, DataProcessor dataProcessor) {
        return null;
    }


    /**
     * 汇总所有model
     */
    public List<DataModel> getDataModelList() {
        List<DataModel> list = new ArrayList<DataModel>();
        Iterator<Map.Entry<AbstractDataType, DataSet>> iterable = multiDataSetMap.entrySet().iterator();
        while (iterable.hasNext()) {
            Map.Entry<AbstractDataType, DataSet> entry = iterable.next();
            DataSet dataSet = entry.getValue();
            // Only table-definition data sets contribute models, so an empty map gives an empty
            // list.
            if (dataSet instanceof BaseTableDefinition) {
                list.addAll(((BaseTableDefinition)dataSet).getDataModelList());
            }
        }
        return list;
    }

    public void writeXML(XMLPrintWriter writer) {
        Iterator<Map.Entry<AbstractDataType, DataSet>> iterable = multiDataSetMap.entrySet().iterator();
        while (iterable.hasNext()) {
            Map.Entry<AbstractDataType, DataSet> entry = iterable.next();
            AbstractDataType dataType = entry.getKey();
            DataSet dataSet = entry.getValue();
            // Each XMLable data set is written under its kind's XML key, which readXML later turns
            // back into the same kind; a data set that is not XMLable is not written and so is
            // gone after a reload.
            if (dataSet instanceof XMLable) {
                GeneralXMLTools.writeXMLable(
                 writer, (XMLable) dataSet, dataType.getXMLKey());
            }
        }
    }

    public void readXML(XMLableReader reader) {
        // Called per node; only child nodes carry a data set, and the tag name picks the kind. An
        // unknown tag is stored under the point kind and replaces any point data set read earlier.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            AbstractDataType dataType = DataTypeFactory.parse(tagName);
            multiDataSetMap.put(dataType, (DataSet)GeneralXMLTools.readXMLable(reader));
        }
    }

    public boolean equals(Object ob) {
        // Equal only when the parent's fields and the whole kind-to-data-set map match; hashCode
        // combines the same two parts, so the two stay consistent.
        return ob instanceof ExtendedMultiDataSet
            && super.equals(ob)
            && AssistUtils.equals(multiDataSetMap, ((ExtendedMultiDataSet) ob).multiDataSetMap);
    }

    public ExtendedMultiDataSet clone() throws CloneNotSupportedException{
        ExtendedMultiDataSet result = (ExtendedMultiDataSet)super.clone();
        // A fresh map keeps the clone from sharing entries with the original; cloneable data sets
        // are copied, others are shared by reference, and the kind keys are reused as they hold no
        // fields.
        Map<AbstractDataType, DataSet> resultMap = new HashMap<AbstractDataType, DataSet>();
        Iterator<Map.Entry<AbstractDataType, DataSet>> iterable = multiDataSetMap.entrySet().iterator();
        while (iterable.hasNext()) {
            Map.Entry<AbstractDataType, DataSet> entry = iterable.next();
            AbstractDataType dataType = entry.getKey();
            DataSet dataSet = entry.getValue();
            resultMap.put(dataType, dataSet instanceof FCloneable ? (DataSet) ((FCloneable) dataSet).clone() : dataSet);
        }

        result.multiDataSetMap = resultMap;
        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(multiDataSetMap);
    }
}
