/*
 * Groups several chart data definitions under DataType keys and acts as a single definition.
 * execute, dealFormula, addDataSetNames and renameTableData each forward to every non-null child
 * in map order, and result hands the whole group to a processor. writeXML stores the map as a
 * dataMap of SingleDefinition entries keyed by each type's XML key, and readXML rebuilds it from
 * that form, with DataType.build turning each key back into a type. Clone copies the map and each
 * child, while createDefinition4Replace swaps the map in place.
 */
package com.fr.plugin.wysiwyg.chart.groupdata;

import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chartx.data.ChartDataDefinitionProvider;
import com.fr.chartx.data.result.ChartDataProcessor;
import com.fr.data.TableReplacementEntity;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.AssistUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupDataDefinition implements ChartDataDefinitionProvider {
    public static final String XML_TAG = "GroupDataDefinition";
    /**
     * Keys compare by XML key, so a type read from XML finds the entry that was put under a
     * separately created type with the same key. Values may be null, and every forwarding loop
     * skips them.
     */
    private Map<DataType, ChartDataDefinitionProvider> customDefinitions = new HashMap<DataType, ChartDataDefinitionProvider>();

    public Map<DataType, ChartDataDefinitionProvider> getCustomDefinitions() {
        return customDefinitions;
    }

    public void setCustomDefinitions(Map<DataType, ChartDataDefinitionProvider> customDefinitions) {
        this.customDefinitions = customDefinitions;
    }

    /**
     * The cast is unchecked, so asking for the wrong subtype fails with ClassCastException where
     * the caller assigns the result, not here. A key that is absent gives null.
     */
    protected <T extends ChartDataDefinitionProvider> T getSingleData(DataType vanDataType) {
        return (T)getCustomDefinitions().get(vanDataType);
    }

    protected void putSingleData(DataType vanDataType, ChartDataDefinitionProvider dataDefinition) {
        getCustomDefinitions().put(vanDataType, dataDefinition);
    }

    public void execute(CalculatorProvider ca, ChartWebParaProvider webPara) {
        for (ChartDataDefinitionProvider dataDefinition : customDefinitions.values()) {
            if (dataDefinition == null) {
                continue;
            }
            dataDefinition.execute(ca, webPara);
        }
    }

    @Override
    public void dealFormula(FormulaProcessor formulaProcessor) {
        for (ChartDataDefinitionProvider dataDefinition : customDefinitions.values()) {
            if (dataDefinition == null) {
                continue;
            }
            dataDefinition.dealFormula(formulaProcessor);
        }
    }

    @Override
    public void addDataSetNames(Set<String> collection) {
        for (ChartDataDefinitionProvider dataDefinition : customDefinitions.values()) {
            if (dataDefinition == null) {
                continue;
            }
            dataDefinition.addDataSetNames(collection);
        }
    }

    @Override
    public void renameTableData(String oldName, String newName) {
        for (ChartDataDefinitionProvider dataDefinition : customDefinitions.values()) {
            if (dataDefinition == null) {
                continue;
            }
            dataDefinition.renameTableData(oldName, newName);
        }
    }

    /**
     * Runs for child nodes of the group's element and handles only a dataMap child. That child
     * starts a fresh map, so entries held before the read are dropped rather than merged.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("dataMap")) {
                setCustomDefinitions(new HashMap<DataType, ChartDataDefinitionProvider>());
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && reader.getTagName().equals("SingleDefinition")) {
                            // DataType.build returns the registered type for the key attribute or
                            // creates and registers one, so keys with no predefined type still
                            // load.
                            final DataType dataType = DataType.build(reader.getAttrAsString("key", ""));
                            reader.readXMLObject(new XMLReadable() {
                                @Override
                                public void readXML(XMLableReader reader) {
                                    if (reader.getTagName().equals("DataDefinition")) {
                                        getCustomDefinitions().put(dataType, (ChartDataDefinitionProvider)GeneralXMLTools.readXMLable(reader));
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.startTAG("dataMap");
        // Entries with null values are skipped, so a null entry written and read back is gone from
        // the map instead of coming back as null.
        for (DataType ast : getCustomDefinitions().keySet()) {
            ChartDataDefinitionProvider dataDefinition = getCustomDefinitions().get(ast);
            if (dataDefinition != null) {
                writer.startTAG("SingleDefinition").attr("key", ast.getXMLKey());
                GeneralXMLTools.writeXMLable(writer, dataDefinition, "DataDefinition");
                writer.end();
            }
        }
        writer.end();
        writer.end();
    }

    @Override
    public GroupDataDefinition clone() throws CloneNotSupportedException {
        // super.clone copies only the field reference, so the map is rebuilt below to keep the
        // clone from sharing entries with this object.
        GroupDataDefinition result = (GroupDataDefinition)super.clone();

        // 把customDefinition clone成一个新的Map
        Map<DataType, ChartDataDefinitionProvider> newMap = new HashMap<DataType, ChartDataDefinitionProvider>();
        for (DataType customPlotType : this.getCustomDefinitions().keySet()) {
            // Keys are reused as they are, because DataType.clone returns the same instance. Only
            // the values are cloned.
            newMap.put(customPlotType, (ChartDataDefinitionProvider)StableUtils.cloneObject(this.getCustomDefinitions().get(customPlotType)));
        }
        result.setCustomDefinitions(newMap);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupDataDefinition && ComparatorUtils.equals(getCustomDefinitions(), ((GroupDataDefinition)o).getCustomDefinitions());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode((Object)getCustomDefinitions());
    }

    /**
     * The processor reads this group in its execute call and is then returned, so the caller gets
     * back its own typed processor holding the result.
     */
    public <T extends ChartDataProcessor> T result(T processor) {
        processor.execute(this);
        return processor;
    }

    @Override
    public GroupDataDefinition createDefinition4Replace(List<TableReplacementEntity> entities) {
        // Builds a new map from each child's own replacement definition and keeps null entries as
        // null. It then installs that map on this object and returns this, not a copy.
        if (this.getCustomDefinitions() != null) {
            Map<DataType, ChartDataDefinitionProvider> customDefinitionsNew = new HashMap<DataType, ChartDataDefinitionProvider>();
            Set<Map.Entry<DataType, ChartDataDefinitionProvider>> entries = this.getCustomDefinitions().entrySet();
            for (Map.Entry<DataType, ChartDataDefinitionProvider> entry : entries) {
                if (entry.getValue() == null) {
                    customDefinitionsNew.put(entry.getKey(), null);
                    continue;
                }
                customDefinitionsNew.put(entry.getKey(), entry.getValue().createDefinition4Replace(entities));
            }
            this.setCustomDefinitions(customDefinitionsNew);
        }
        return this;
    }
}
