/*
 * Pairs a chart data-set definition with an optional map-match result for a geo-land chart. Data
 * execution, formula handling, table naming and table replacement are all forwarded to the wrapped
 * definition. The map-match part exists only when BigScreenUtils.currentHasMapMatch() is true at
 * construction or deserialization. It is held through a MapMatchResultProvider, so getMapMatch and
 * setMapMatch read and swap the result inside that provider rather than the field itself. XML and
 * Java serialization both write the definition first and the match result second, and reading
 * depends on the same map-match check.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.data;

import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chartx.data.ChartDataDefinitionProvider;
import com.fr.chartx.data.DataSetDefinition;
import com.fr.chartx.data.execute.ExecuteDataSetHelper;
import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.chartx.data.result.ChartDataProcessor;
import com.fr.data.TableReplacementEntity;
import com.fr.data.impl.NameTableData;
import com.fr.plugin.chart.map.data.MapMatchResult;
import com.fr.plugin.wysiwyg.chart.BigScreenCompatibleUtils;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.compatible.mapmatch.CompatibleMapMatchResult;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.compatible.mapmatch.MapMatchResultProvider;
import com.fr.stable.AssistUtils;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DataSetDefinitionWithMapMatch implements ChartDataDefinitionProvider {

    /**
     * Replaced as a whole by readXML, createDefinition4Replace and clone; the constructors start
     * it with an empty NameTableData.
     */
    private DataSetDefinition dataSetDefinition;
    /**
     * Null when map matching was unavailable at construction; getMapMatch then returns null and
     * writeXML skips the match result.
     */
    private MapMatchResultProvider mapMatch;


    public DataSetDefinitionWithMapMatch() {
        dataSetDefinition = new DataSetDefinition();
        // With map matching available, the provider starts with its default result, and that
        // result is given an empty custom mapping.
        if (BigScreenUtils.currentHasMapMatch()) {
            mapMatch = new CompatibleMapMatchResult();
            getMapMatch().setCustomResult(new HashMap<String, String>());
        }
        dataSetDefinition.setNameTableData(new NameTableData());
    }

    public DataSetDefinitionWithMapMatch(AbstractColumnFieldCollection fieldCollection) {
        // Runs the no-arg constructor first, so the name table data and the map-match provider
        // exist before the field collection is attached.
        this();
        dataSetDefinition.setColumnFieldCollection(fieldCollection);
    }

    public DataSetDefinition getDataSetDefinition() {
        return dataSetDefinition;
    }

    public void setDataSetDefinition(DataSetDefinition dataSetDefinition) {
        this.dataSetDefinition = dataSetDefinition;
    }

    public MapMatchResultProvider getMapMatchProvider() {
        return mapMatch;
    }

    /**
     * Unwraps the provider; returns null when no provider was created.
     */
    public MapMatchResult getMapMatch() {
        if (mapMatch == null) {
            return null;
        }
        return mapMatch.get();
    }

    public void setMapMatch(MapMatchResult mapMatch) {
        // A null argument is ignored and the current result stays; a non-null one is stored in the
        // existing provider, which must already exist.
        if (mapMatch != null) {
            this.mapMatch.set(mapMatch);
        }
    }

    /**
     * 通过反射将 normalized 设为 false，并确保 resultFields 已初始化
     */
    public void setNormalizeFalse() {

        try {
            // Only a ColumnFieldCollectionWithSeriesValue is handled; with no such collection
            // nothing changes.
            ColumnFieldCollectionWithSeriesValue fieldCollection = dataSetDefinition.getColumnFieldCollection(ColumnFieldCollectionWithSeriesValue.class);
            if (fieldCollection == null) {
                return;
            }
            // normalized is looked up on the direct superclass of the runtime class, and
            // resultFields three levels above it, so this depends on that exact hierarchy; any
            // exception is caught below, and steps already done stay in effect.
            Class<?> fieldCollectionClass = fieldCollection.getClass().getSuperclass();
            Field field = fieldCollectionClass.getDeclaredField("normalized");
            field.setAccessible(true);
            field.set(fieldCollection, false);
            Class<?> abstractFieldCollectionClass = fieldCollectionClass.getSuperclass().getSuperclass();
            Field resultMap = abstractFieldCollectionClass.getDeclaredField("resultFields");
            resultMap.setAccessible(true);
            // An existing resultFields map is kept; only a null one is replaced by an empty
            // HashMap.
            if (resultMap.get(fieldCollection) == null) {
                resultMap.set(fieldCollection, new HashMap<Object, List<Object>>());
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Called once per child node; tags other than the two below are ignored.
        if (reader.isChildNode()) {
            String tag = reader.getTagName();
            // The match result is read only while map matching is available, the same check
            // writeXML uses.
            if (tag.equals("matchResult") && BigScreenUtils.currentHasMapMatch()) {
                this.setMapMatch((MapMatchResult) reader.readXMLObject(new MapMatchResult()));
            } else if (tag.equals("dataDefinition")) {
                this.setDataSetDefinition((DataSetDefinition) reader.readXMLObject(new DataSetDefinition()));
                // Applies the first-function compatibility step to the field collection that was
                // just read.
                compatibleFirstFunction();

            }
        }
    }

    private void compatibleFirstFunction() {
        if (getDataSetDefinition()!=null) {
            BigScreenCompatibleUtils.compatibleFirstFunction(getDataSetDefinition().getColumnFieldCollection());
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // The definition is written before the match result; readXML dispatches by tag name, so it
        // takes the two nodes in either order.
        if (getDataSetDefinition() != null) {
            writer.startTAG("dataDefinition");
            getDataSetDefinition().writeXML(writer);
            writer.end();
        }
        if (getMapMatch() != null && BigScreenUtils.currentHasMapMatch()) {
            writer.startTAG("matchResult");
            getMapMatch().writeXML(writer);
            writer.end();
        }
    }

    @Override
    public DataSetDefinitionWithMapMatch clone() throws CloneNotSupportedException {
        // super.clone copies references, so the definition is cloned explicitly to avoid sharing
        // it with the original.
        DataSetDefinitionWithMapMatch clone = (DataSetDefinitionWithMapMatch) super.clone();
        clone.setDataSetDefinition(this.getDataSetDefinition().clone());
        if (getMapMatch() != null) {
            // The clone gets its own provider so setMapMatch does not touch the original's result.
            clone.mapMatch = new CompatibleMapMatchResult();
            clone.setMapMatch((MapMatchResult) this.getMapMatch().clone());
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both the definition and the unwrapped match result are equal; hashCode uses
        // the same two values.
        return o instanceof DataSetDefinitionWithMapMatch &&
                AssistUtils.equals(getDataSetDefinition(), ((DataSetDefinitionWithMapMatch) o).getDataSetDefinition()) &&
                AssistUtils.equals(getMapMatch(), ((DataSetDefinitionWithMapMatch) o).getMapMatch());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getMapMatch(), getDataSetDefinition());
    }

    @Override
    public void execute(CalculatorProvider calculator, ChartWebParaProvider chartWebPara) {
        // Execution needs a column field collection; the match result plays no part here.
        if (dataSetDefinition != null && dataSetDefinition.getColumnFieldCollection() != null) {
            ExecuteDataSetHelper.execute(calculator, dataSetDefinition.getColumnFieldCollection(), dataSetDefinition.getNameTableData());
        }

    }

    @Override
    public void dealFormula(FormulaProcessor formulaProcessor) {
        // Processors of type CALCULATE are not passed on; any other type reaches the wrapped
        // definition.
        if (dataSetDefinition != null &&
                formulaProcessor.getType() != FormulaProcessor.Type.CALCULATE) {
            dataSetDefinition.dealFormula(formulaProcessor);
        }

    }

    @Override
    public void addDataSetNames(Set<String> collection) {
        if (dataSetDefinition != null) {
            dataSetDefinition.addDataSetNames(collection);
        }
    }

    @Override
    public void renameTableData(String oldName, String newName) {
        if (dataSetDefinition != null) {
            dataSetDefinition.renameTableData(oldName, newName);
        }
    }

    /**
     * Hands this whole object to the processor and returns that same processor, so callers can
     * chain on its result.
     */
    public <T extends ChartDataProcessor> T result(T processor) {
        processor.execute(this);
        return processor;
    }

    private void readObject(ObjectInputStream s)
            throws ClassNotFoundException, IOException {
        // Reads the definition and then the provider, in the order writeObject writes them; both
        // sides gate the provider on currentHasMapMatch, so the stream lines up only when that
        // setting is the same on both sides.
        s.defaultReadObject();
        dataSetDefinition = (DataSetDefinition) s.readObject();
        if (BigScreenUtils.currentHasMapMatch()) {
            mapMatch = (MapMatchResultProvider) s.readObject();
        }
    }

    private void writeObject(ObjectOutputStream stream)
            throws IOException {
        stream.defaultWriteObject();
        stream.writeObject(dataSetDefinition);
        if (BigScreenUtils.currentHasMapMatch()) {
            stream.writeObject(mapMatch);
        }

    }

    @Override
    public ChartDataDefinitionProvider createDefinition4Replace(List<TableReplacementEntity> entities) {
        // Updates this object in place with the definition returned for the replacement entities,
        // and returns this rather than a new copy.
        if (this.getDataSetDefinition() != null) {
            ChartDataDefinitionProvider definition4Replace = this.getDataSetDefinition().createDefinition4Replace(entities);
            this.setDataSetDefinition((DataSetDefinition) definition4Replace);
        }
        return this;
    }
}
