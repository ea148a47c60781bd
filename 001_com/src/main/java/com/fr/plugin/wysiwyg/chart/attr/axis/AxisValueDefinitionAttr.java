/*
 * Holds the five value settings of a chart axis: minimum, maximum, main tick, sub tick and log.
 * Each is an AutoCustomFormula that is either automatic or a custom formula. dealFormula hands the
 * formula text of every non-automatic setting to a FormulaProcessor in that fixed order. writeXML
 * nests each setting under its own named child tag inside one AxisValueDefinitionAttr element.
 * readXML is called once per node and sends each child tag of the same name back into the matching
 * existing object, so the tag names in both methods must stay in step.
 */
package com.fr.plugin.wysiwyg.chart.attr.axis;

import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomFormula;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class AxisValueDefinitionAttr implements XMLable{

    public static final String XML = "AxisValueDefinitionAttr";

    /**
     * Every setting starts as a fresh AutoCustomFormula. dealFormula, writeXML, equals' callers
     * and clone call methods on all five without checking, so a setter must never store null.
     */
    private AutoCustomFormula min = new AutoCustomFormula();

    private AutoCustomFormula max = new AutoCustomFormula();

    private AutoCustomFormula mainTick = new AutoCustomFormula();

    private AutoCustomFormula subTick = new AutoCustomFormula();

    private AutoCustomFormula log = new AutoCustomFormula();

    public AutoCustomFormula getMin() {
        return min;
    }

    public void setMin(AutoCustomFormula min) {
        this.min = min;
    }

    public AutoCustomFormula getMax() {
        return max;
    }

    public void setMax(AutoCustomFormula max) {
        this.max = max;
    }

    public AutoCustomFormula getMainTick() {
        return mainTick;
    }

    public void setMainTick(AutoCustomFormula mainTick) {
        this.mainTick = mainTick;
    }

    public AutoCustomFormula getSubTick() {
        return subTick;
    }

    public void setSubTick(AutoCustomFormula subTick) {
        this.subTick = subTick;
    }

    public AutoCustomFormula getLog() {
        return log;
    }

    public void setLog(AutoCustomFormula log) {
        this.log = log;
    }

    /**
     * Only custom settings reach the processor, and the raw text is read through
     * getFormula().getFormula(). For example, if only max and log are custom, dealWith runs twice:
     * first for max, then for log.
     */
    public void dealFormula(FormulaProcessor formulaProcessor) {
        if(!min.isAuto()){
            formulaProcessor.dealWith(min.getFormula().getFormula());
        }
        if(!max.isAuto()){
            formulaProcessor.dealWith(max.getFormula().getFormula());
        }
        if(!mainTick.isAuto()){
            formulaProcessor.dealWith(mainTick.getFormula().getFormula());
        }
        if(!subTick.isAuto()){
            formulaProcessor.dealWith(subTick.getFormula().getFormula());
        }
        if(!log.isAuto()){
            formulaProcessor.dealWith(log.getFormula().getFormula());
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Attribute nodes are ignored, because this element carries all its data in child tags.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case "min":
                    // The anonymous reader fills the existing min object in place rather than
                    // replacing it. A tag absent from the XML therefore leaves that setting at its
                    // current value.
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            getMin().readXML(reader);
                        }
                    });
                    break;
                case "max":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            getMax().readXML(reader);
                        }
                    });
                    break;
                case "mainTick":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            getMainTick().readXML(reader);
                        }
                    });
                    break;
                case "subTick":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            getSubTick().readXML(reader);
                        }
                    });
                    break;
                case "log":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            getLog().readXML(reader);
                        }
                    });
                    break;
                // Unknown child tags are skipped without error.
                default:
                    break;
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // The tag names written here must match the case labels in readXML: min, max, mainTick,
        // subTick and log.
        writer.startTAG(XML);
            write(getMin(),"min", writer);

            write(getMax(),"max", writer);

            write(getMainTick(),"mainTick", writer);

            write(getSubTick(),"subTick", writer);

            write(getLog(),"log", writer);

        writer.end();
    }

    /**
     * Wraps one setting's own XML in an element named after tag, so the min setting is written as
     * a min element containing the formula's output.
     */
    private void write(AutoCustomFormula autoCustomNumber, String tag, XMLPrintWriter writer) {
        writer.startTAG(tag);
        autoCustomNumber.writeXML(writer);
        writer.end();
    }

    /**
     * Two instances are equal when all five settings match under AssistUtils.equals. hashCode uses
     * the same five fields, so equal objects hash alike.
     */
    public boolean equals(Object o){
        return o instanceof  AxisValueDefinitionAttr
                && AssistUtils.equals(((AxisValueDefinitionAttr)o).getMin(), getMin())
                && AssistUtils.equals(((AxisValueDefinitionAttr)o).getMax(), getMax())
                && AssistUtils.equals(((AxisValueDefinitionAttr)o).getMainTick(), getMainTick())
                && AssistUtils.equals(((AxisValueDefinitionAttr)o).getSubTick(), getSubTick())
                && AssistUtils.equals(((AxisValueDefinitionAttr)o).getLog(), getLog());
    }

    public int hashCode(){
        return AssistUtils.hashCode(new Object[]{getMin(), getMax(), getMainTick(), getSubTick(), getLog()});
    }

    /**
     * Builds a new instance and stores a clone of each of the five settings, so the copy shares no
     * formula objects with the original.
     */
    public AxisValueDefinitionAttr clone() throws CloneNotSupportedException{
        AxisValueDefinitionAttr result = new AxisValueDefinitionAttr();
        result.setMin(getMin().clone());

        result.setMainTick((getMainTick().clone()));
        result.setMax(getMax().clone());
        result.setSubTick(getSubTick().clone());
        result.setLog(getLog().clone());
        return result;
    }


}
