/*
 * Extends group data with two fixed datasets, "normal" and "bottom", plus per-layer datasets keyed
 * by layer index. The drill flag and fromBottomData choose which of them are in use, as
 * setNormalizeFalse shows: bottom or layers when drilling, normal otherwise. Both flags are stored
 * as XML attributes alongside the parent's content.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.data;

import com.fr.chartx.data.field.diff.AreaMapColumnFieldCollection;
import com.fr.plugin.chart.map.data.MapMatchResult;
import com.fr.plugin.wysiwyg.chart.groupdata.DataType;
import com.fr.plugin.wysiwyg.chart.groupdata.GroupDataDefinition;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 地图标准数据定义
 */
public class AreaGeoLandDataDefinition extends GroupDataDefinition {

    /**
     * Slot keys used by the parent's single-data map. Layer slots use their index as the key
     * instead.
     */
    public static final DataType BOTTOM_DATA = new DataType() {
        @Override
        public String getXMLKey() {
            return "bottom";
        }
    };


    public static final DataType NORMAL_DATA = new DataType() {
        @Override
        public String getXMLKey() {
            return "normal";
        }
    };



    /**
     * Defaults: no drilling, and drill data taken from the bottom dataset.
     */
    private boolean drill = false;

    private boolean fromBottomData = true;

    public boolean isDrill() {
        return drill;
    }

    public void setDrill(boolean drill) {
        this.drill = drill;
    }

    public boolean isFromBottomData() {
        return fromBottomData;
    }

    public void setFromBottomData(boolean fromBottomData) {
        this.fromBottomData = fromBottomData;
    }

    /**
     * A new definition starts with both normal and bottom slots holding empty area-map datasets.
     */
    public AreaGeoLandDataDefinition() {
        setNormalData(new DataSetDefinitionWithMapMatch(new AreaMapColumnFieldCollection()));
        setBottomData(new DataSetDefinitionWithMapMatch(new AreaMapColumnFieldCollection()));
    }

    /**
     * The slot's content is cast, so any non-DataSetDefinitionWithMapMatch entry there throws
     * ClassCastException.
     */
    public MapMatchResult getMapMatch(DataType dataType){
        DataSetDefinitionWithMapMatch dataSetDefinitionWithMapMatch = (DataSetDefinitionWithMapMatch) getSingleData(dataType);
        return dataSetDefinitionWithMapMatch.getMapMatch();
    }

    public MapMatchResult getMapMatch(int layerIndex){
        return getMapMatch(buildDataTypeWithIndex(layerIndex));
    }

    public DataSetDefinitionWithMapMatch getNormalData(){
        return (DataSetDefinitionWithMapMatch)getSingleData(NORMAL_DATA);
    }

    public void setNormalData(DataSetDefinitionWithMapMatch data) {
        this.putSingleData(NORMAL_DATA, data);
    }

    public  DataSetDefinitionWithMapMatch getBottomData(){
        return (DataSetDefinitionWithMapMatch)getSingleData(BOTTOM_DATA);
    }

    public void setBottomData(DataSetDefinitionWithMapMatch bottomDataDefinition) {
        this.putSingleData(BOTTOM_DATA, bottomDataDefinition);
    }

    /**
     * Layer keys are the decimal index, e.g. layer 2 is stored under "2".
     */
    private DataType buildDataTypeWithIndex(int layerIndex){
        return DataType.build(String.valueOf(layerIndex));
    }

    public  DataSetDefinitionWithMapMatch getLayerData(int layerIndex){
        return (DataSetDefinitionWithMapMatch)getSingleData(buildDataTypeWithIndex(layerIndex));
    }

    public void setLayerData(int layIndex, DataSetDefinitionWithMapMatch data) {
        this.putSingleData(buildDataTypeWithIndex(layIndex), data);
    }


    /**
     * Drilling from bottom data touches only the bottom set. Drilling per layer touches each layer
     * set. Without drilling only the normal set is touched.
     */
    public void setNormalizeFalse(){
        if(isDrill()){
            if(isFromBottomData()){
                if(getBottomData() != null){
                    getBottomData().setNormalizeFalse();
                }
            }else{
                // 除去normal和bottom两份数据，其余为各层数据
                int len = getCustomDefinitions().size() - 2;
                // Layers are expected at indices 0 to len-1, e.g. 5 definitions give layers 0, 1
                // and 2. Absent indices are skipped.
                for (int i = 0; i < len; i++) {
                    DataSetDefinitionWithMapMatch dataSetDefinitionWithMapMatch = getLayerData(i);
                    if(dataSetDefinitionWithMapMatch != null){
                        dataSetDefinitionWithMapMatch.setNormalizeFalse();
                    }
                }
            }
        }else if(getNormalData() != null){
            getNormalData().setNormalizeFalse();
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Attribute defaults match the field defaults, so a missing attribute leaves the behavior
        // of a new instance.
        if (reader.isAttr()) {
            this.setDrill(reader.getAttrAsBoolean("drill", false));
            this.setFromBottomData(reader.getAttrAsBoolean("fromBottomData", true));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Attribute names match those readXML reads back.
        writer.attr("fromBottomData", this.isFromBottomData()).attr("drill", this.isDrill());
        super.writeXML(writer);
    }




    /**
     * Compares fromBottomData, the bottom dataset and whatever the parent compares.
     */
    @Override
    public boolean equals(Object ob) {
        return ob instanceof AreaGeoLandDataDefinition
                && AssistUtils.equals(((AreaGeoLandDataDefinition) ob).isFromBottomData(), isFromBottomData())
                && AssistUtils.equals(((AreaGeoLandDataDefinition) ob).getBottomData(), getBottomData())
                && super.equals(ob);
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(fromBottomData, drill);
    }

    @Override
    public AreaGeoLandDataDefinition clone() throws CloneNotSupportedException {
        AreaGeoLandDataDefinition cloned = (AreaGeoLandDataDefinition) super.clone();

        // Both flags are set again on the copy after super.clone.
        cloned.setFromBottomData(isFromBottomData());
        cloned.setDrill(this.isDrill());

        return cloned;
    }

}
