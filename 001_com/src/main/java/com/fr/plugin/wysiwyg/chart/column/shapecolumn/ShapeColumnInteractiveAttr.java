/*
 * Holds the interactive settings of a shape column chart: animation, axis reversal, a zoom widget
 * with its direction and its left and right range formulas, a refresh interval and the tooltip
 * shown on refresh. The constructor fills the refresh tooltip with its default look and items.
 * readXML and writeXML persist the scalars as attributes of one ShapeColumnInteractiveAttr element
 * and nest the tooltip inside it. dealFormula hands the range formulas to a FormulaProcessor.
 * clone starts from a fresh instance and overwrites all nine fields, so constructor defaults never
 * reach a copy.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.CoreDecimalFormat;
import com.fr.base.background.ColorBackground;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.extended.chart.StringFormula;
import com.fr.plugin.wysiwyg.chart.BigScreenDefaultConfigHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.label.LabelContentAttr;
import com.fr.plugin.wysiwyg.chart.type.ZoomDirection;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.text.DecimalFormat;

public class ShapeColumnInteractiveAttr implements XMLable {

    public static final String XML_TAG = "ShapeColumnInteractiveAttr";

    private boolean animate = true;
    private boolean axisReverse = false;
    private boolean zoomWidget = false;
    private boolean zoomResize = true;
    private StringFormula left = new StringFormula();

    private StringFormula right = new StringFormula();
    private ZoomDirection zoomDirection = ZoomDirection.XY_Axis;

    /**
     * The refresh interval, which the constructor sets to a fixed 6 with auto off.
     */
    private AutoCustomNumber refresh = new AutoCustomNumber();
    //数据详情的配置项
    private ShapeColumnTooltip refreshTooltip = new ShapeColumnTooltip();

    public ShapeColumnInteractiveAttr() {
        refresh.setAuto(false);
        refresh.setNumber(6);
        // The default tooltip box has border style 1, a dark border, corner radius 4, a white
        // background at alpha 0.8 and no shadow.
        GeneralInfo info = getRefreshTooltip().getGeneralInfo();
        info.setBorderStyle(1);
        info.setBorderColor(new Color(0x151515));
        info.setRoundRadius(4);
        info.setBackground(ColorBackground.getInstance(new Color(0xFFFFFF)));
        info.setAlpha(0.8f);
        info.setShadow(false);
        refreshTooltip.getFont().setTextStyle(BigScreenUtils.getDefaultFRFont());
        LabelContentAttr refreshTooltipContentAttr = refreshTooltip.getContentAttr();
        // One tooltip item is created per entry of ShapeColumnPara.MORE_LABEL_PARAS. The next
        // lines index items 4 and 5, so that array must have at least six entries. Those two items
        // are disabled and given the percent format "#.##%", so a value of 0.1234 would show as
        // 12.34%.
        refreshTooltipContentAttr.getLabelItems().setItemList(BigScreenDefaultConfigHelper.getETooltipItemList(ShapeColumnPara.MORE_LABEL_PARAS.length));
        ((ETooltipItem) refreshTooltipContentAttr.getLabelItems().getItemList().get(4)).setEnable(false);
        ((ETooltipItem) refreshTooltipContentAttr.getLabelItems().getItemList().get(5)).setEnable(false);
        ((ETooltipItem) refreshTooltipContentAttr.getLabelItems().getItemList().get(4)).setFormat(new CoreDecimalFormat(new DecimalFormat("#.##%"), "#.##%"));
        ((ETooltipItem) refreshTooltipContentAttr.getLabelItems().getItemList().get(5)).setFormat(new CoreDecimalFormat(new DecimalFormat("#.##%"), "#.##%"));
        // The HTML label text is built from the common refresh tooltip names only after the item
        // list has been set.
        refreshTooltipContentAttr.getHtmlLabel().setCustomText(refreshTooltipContentAttr.getFormatterTextFromCommon(LabelContentAttr.Common_Refresh_Tooltip_Names));

    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public boolean isAxisReverse() {
        return axisReverse;
    }

    public void setAxisReverse(boolean axisReverse) {
        this.axisReverse = axisReverse;
    }


    public boolean isZoomWidget() {
        return zoomWidget;
    }

    public void setZoomWidget(boolean zoomWidget) {
        this.zoomWidget = zoomWidget;
    }

    public boolean isZoomResize() {
        return zoomResize;
    }

    public void setZoomResize(boolean zoomResize) {
        this.zoomResize = zoomResize;
    }

    public StringFormula getLeft() {
        return this.left;
    }

    public void setLeft(StringFormula left) {
        this.left = left;
    }

    public StringFormula getRight() {
        return this.right;
    }

    public void setRight(StringFormula right) {
        this.right = right;
    }

    public ZoomDirection getZoomDirection() {
        return zoomDirection;
    }

    public void setZoomDirection(ZoomDirection zoomDirection) {
        this.zoomDirection = zoomDirection;
    }

    public AutoCustomNumber getRefresh() {
        return refresh;
    }

    public void setRefresh(AutoCustomNumber refresh) {
        this.refresh = refresh;
    }

    public ShapeColumnTooltip getRefreshTooltip() {
        return refreshTooltip;
    }

    public void setRefreshTooltip(ShapeColumnTooltip refreshTooltip) {
        this.refreshTooltip = refreshTooltip;
    }

    /**
     * A null range formula is skipped; the others are passed to the processor, left first, then
     * right.
     */
    public void dealFormula(FormulaProcessor processor) {
        if (getLeft() != null) {
            processor.dealWith(getLeft().getFormula());
        }
        if (getRight() != null) {
            processor.dealWith(getRight().getFormula());
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Attributes are read with defaults that match the field initialisers, and refresh reads
        // its own attributes from the same element.
        if (reader.isAttr()) {
            setAxisReverse(reader.getAttrAsBoolean("axisReverse", false));
            setZoomWidget(reader.getAttrAsBoolean("zoomWidget", false));
            setZoomResize(reader.getAttrAsBoolean("zoomResize", true));
            setAnimate(reader.getAttrAsBoolean("animate", true));

            setZoomDirection(ZoomDirection.parse(reader.getAttrAsString("zoomDirection", "")));
            // left and right read their formulas from attributes with these names, mirroring the
            // writeAttr calls in writeXML.
            getLeft().readAttr("left", reader);
            getRight().readAttr("right", reader);
            getRefresh().readXML(reader);
        } else if(reader.isChildNode() && "ShapeColumnTooltip".equals(reader.getTagName())) {
            setRefreshTooltip((ShapeColumnTooltip) reader.readXMLObject(new ShapeColumnTooltip()));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // zoomDirection is stored as its string type so that readXML can turn it back with
        // ZoomDirection.parse.
        writer.attr("axisReverse", isAxisReverse())
                .attr("zoomWidget", isZoomWidget())
                .attr("animate", isAnimate())
                .attr("zoomResize", isZoomResize())
                .attr("zoomDirection", getZoomDirection().getStringType());
        getLeft().writeAttr("left", writer);
        getRight().writeAttr("right", writer);

        getRefresh().writeXML(writer);
        // The tooltip is written inside this element, where readXML looks for it as a child.
        getRefreshTooltip().writeXML(writer);
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares all nine fields, including both range formulas and the tooltip.
        return obj instanceof ShapeColumnInteractiveAttr
                && AssistUtils.equals(((ShapeColumnInteractiveAttr) obj).isAxisReverse(), this.isAxisReverse())
                && AssistUtils.equals(((ShapeColumnInteractiveAttr) obj).isZoomWidget(), this.isZoomWidget())
                && AssistUtils.equals(((ShapeColumnInteractiveAttr) obj).isAnimate(), this.isAnimate())
                && AssistUtils.equals(((ShapeColumnInteractiveAttr) obj).getZoomDirection(), this.getZoomDirection())
                && AssistUtils.equals(((ShapeColumnInteractiveAttr) obj).getLeft(), this.getLeft())
                && AssistUtils.equals(((ShapeColumnInteractiveAttr) obj).getRight(), this.getRight())
                && AssistUtils.equals(((ShapeColumnInteractiveAttr) obj).isZoomResize(), this.isZoomResize())
                && AssistUtils.equals(((ShapeColumnInteractiveAttr) obj).getRefreshTooltip(), this.getRefreshTooltip())
                && AssistUtils.equals(((ShapeColumnInteractiveAttr) obj).getRefresh(), this.getRefresh());
    }

    @Override
    public int hashCode() {
        // Hashes only a subset of the fields that equals compares, so equal objects still get
        // equal hashes.
        return AssistUtils.hashCode(getRefresh(), getZoomDirection(), isAnimate(),
                isZoomWidget(), isAxisReverse(), getRefreshTooltip());
    }

    @Override
    public ShapeColumnInteractiveAttr clone() throws CloneNotSupportedException {
        // The fresh instance carries the constructor's defaults, which the setters below
        // overwrite; refresh, left, right and the tooltip are set from their clone results.
        ShapeColumnInteractiveAttr shapeColumnInteractiveAttr = new ShapeColumnInteractiveAttr();
        shapeColumnInteractiveAttr.setRefresh(this.getRefresh().clone());
        shapeColumnInteractiveAttr.setAxisReverse(this.isAxisReverse());
        shapeColumnInteractiveAttr.setZoomWidget(this.isZoomWidget());
        shapeColumnInteractiveAttr.setAnimate(this.isAnimate());
        shapeColumnInteractiveAttr.setZoomDirection(this.getZoomDirection());
        shapeColumnInteractiveAttr.setZoomResize(this.isZoomResize());
        shapeColumnInteractiveAttr.setLeft(this.getLeft().clone());
        shapeColumnInteractiveAttr.setRight(this.getRight().clone());
        shapeColumnInteractiveAttr.setRefreshTooltip(this.getRefreshTooltip().clone());
        return shapeColumnInteractiveAttr;
    }

}
