/*
 * Holds the column bindings a slideshow map reads beyond the inherited series-value fields:
 * longitude and latitude, both marked as key fields, plus area name and description. The
 * description starts as a ColumnField built from a localized text and an empty list, while the
 * other three use the no-argument constructor. clone, equals and hashCode all cover the same four
 * fields on top of the parent's behaviour, so a clone compares equal to its source.
 */
package com.fr.plugin.wysiwyg.chart.map.slideshowmap;

import com.fr.chartx.data.annotations.KeyField;
import com.fr.chartx.data.field.ColumnField;
import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.general.Inter;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;

/**
 * @Description 轮播地图的列字段集合, 在系列值字段之外存放经纬度、区域名和描述字段
 */
public class SlideShowMapColumnFieldCollection extends ColumnFieldCollectionWithSeriesValue  {

    /**
     * 经度字段
     */
    @KeyField
    private ColumnField longitude = new ColumnField();
    /**
     * 纬度字段
     */
    @KeyField
    private ColumnField latitude = new ColumnField();
    /**
     * 区域名
     */
    private ColumnField areaName = new ColumnField();
    /**
     * 描述
     */
    private ColumnField description = new ColumnField(Inter.getLocText("Fine-Engine_Chart_Data_None"), new ArrayList<String>());

    public ColumnField getLongitude() {
        return this.longitude;
    }

    public void setLongitude(ColumnField longitude) {
        this.longitude = longitude;
    }

    public ColumnField getLatitude() {
        return this.latitude;
    }

    public void setLatitude(ColumnField latitude) {
        this.latitude = latitude;
    }

    public ColumnField getAreaName()
    {
        return areaName;
    }


    public void setAreaName(ColumnField areaName) {
        this.areaName = areaName;
    }

    public ColumnField getDescription()
    {
        return description;
    }

    public void setDescription(ColumnField description)
    {
        this.description = description;
    }

    public SlideShowMapColumnFieldCollection clone() throws CloneNotSupportedException {
        // super.clone copies references only; without the four setter calls below, the clone and
        // this instance would share and co-edit the same ColumnField objects.
        SlideShowMapColumnFieldCollection clone = (SlideShowMapColumnFieldCollection)super.clone();
        clone.setLongitude(this.getLongitude().clone());
        clone.setLatitude(this.getLatitude().clone());
        clone.setAreaName(this.getAreaName().clone());
        clone.setDescription(this.getDescription().clone());
        return clone;
    }

    public int hashCode() {
        // Adds the same four fields that equals compares to the parent hash, so equal collections
        // keep equal hash codes.
        return super.hashCode() + AssistUtils.hashCode(new Object[]{this.getLongitude(), this.getLatitude(), this.getAreaName(), this.getDescription()});
    }

    public boolean equals(Object obj) {
        // The instanceof test runs before any cast, so an object of another type returns false
        // instead of throwing ClassCastException.
        return super.equals(obj) && obj instanceof SlideShowMapColumnFieldCollection && AssistUtils.equals(this.getLongitude(), ((SlideShowMapColumnFieldCollection)obj).getLongitude()) &&  AssistUtils.equals(this.getLatitude(), ((SlideShowMapColumnFieldCollection)obj).getLatitude()) && AssistUtils.equals(this.getAreaName(), ((SlideShowMapColumnFieldCollection)obj).getAreaName()) && AssistUtils.equals(this.getDescription(), ((SlideShowMapColumnFieldCollection)obj).getDescription());
    }

}
