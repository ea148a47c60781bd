/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.range;


/**
 * A continuous (gradient) legend: the colour it is derived from, its stops and the number of
 * stages between them. Written as a GradualIntervalConfig element with ColorDist children.
 */
public class GradualIntervalConfig implements com.fr.stable.xml.XMLReadable, Cloneable {

    private com.fr.base.FineColor subColor;
    private double divStage;
    private MinAndMaxValue minAndMaxValue = new MinAndMaxValue();
    private java.util.ArrayList<com.fr.plugin.chart.range.glyph.GradualColorDist> gradualColorDistList = new java.util.ArrayList<>();

    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        writer.startTAG("GradualIntervalConfig").attr("divStage", divStage);
        if (subColor != null) {
            writer.attr("subColor", subColor.getRGB());
        }
        for (com.fr.plugin.chart.range.glyph.GradualColorDist dist : gradualColorDistList) {
            writer.startTAG("ColorDist").attr("position", dist.getPosition());
            if (dist.getColor() != null) {
                writer.attr("color", dist.getColor().getRGB());
            }
            writer.end();
        }
        writer.end();
    }

    public com.fr.plugin.chart.range.MinAndMaxValue getMinAndMaxValue() {
        return minAndMaxValue;
    }

    public java.util.ArrayList<com.fr.plugin.chart.range.glyph.GradualColorDist> getGradualColorDistList() {
        return gradualColorDistList;
    }

    public void addGradualColorDistList(com.fr.plugin.chart.range.glyph.GradualColorDist dist) {
        gradualColorDistList.add(dist);
    }

    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
    }

    public GradualIntervalConfig() {
    }

    public GradualIntervalConfig(java.awt.Color arg0) {
        this.subColor = arg0 == null ? null : new com.fr.base.FineColor(arg0);
    }

    public double getDivStage() {
        return divStage;
    }

    public void setDivStage(double arg0) {
        this.divStage = arg0;
    }

    public void setGradualColorDistList(java.util.ArrayList<com.fr.plugin.chart.range.glyph.GradualColorDist> arg0) {
        this.gradualColorDistList = arg0;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        // the reader is on this element, or on the element holding it (then this element comes as a child)
        if (reader.isAttr() || "GradualIntervalConfig".equals(reader.getTagName())) {
            divStage = reader.getAttrAsDouble("divStage", divStage);
            String rgb = reader.getAttrAsString("subColor", null);
            if (rgb != null) {
                subColor = new com.fr.base.FineColor(new java.awt.Color(Integer.parseInt(rgb), true));
            }
            gradualColorDistList = new java.util.ArrayList<>();
        } else if ("ColorDist".equals(reader.getTagName())) {
            String rgb = reader.getAttrAsString("color", null);
            gradualColorDistList.add(new com.fr.plugin.chart.range.glyph.GradualColorDist(reader.getAttrAsFloat("position", 0),
                    rgb == null ? null : new java.awt.Color(Integer.parseInt(rgb), true)));
        }
    }

    /** The colour the gradient is derived from, or null. */
    public com.fr.base.FineColor getSubColor() {
        return subColor;
    }

    public void setSubColor(com.fr.base.FineColor arg0) {
        this.subColor = arg0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        GradualIntervalConfig cloned = (GradualIntervalConfig) super.clone();
        cloned.gradualColorDistList = new java.util.ArrayList<>(gradualColorDistList);
        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GradualIntervalConfig)) {
            return false;
        }
        GradualIntervalConfig other = (GradualIntervalConfig) o;
        return Double.compare(divStage, other.divStage) == 0 && java.util.Objects.equals(subColor, other.subColor)
                && java.util.Objects.equals(gradualColorDistList, other.gradualColorDistList);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(subColor, divStage, gradualColorDistList);
    }
}
