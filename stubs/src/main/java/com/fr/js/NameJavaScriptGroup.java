/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The named actions of a link or a hot spot, in order. Read from NameJavaScript children (attribute
 * "name") whose JavaScript child holds a Content script, or, marked class="ChartHyperPoplink", the
 * ChartCollection of a chart pop-up.
 */
public class NameJavaScriptGroup implements XMLReadable, Cloneable {

    private List<NameJavaScript> nameHyperlinks = new ArrayList<>();

    public NameJavaScriptGroup() {
    }

    public NameJavaScriptGroup(NameJavaScript[] nameHyperlinks) {
        if (nameHyperlinks != null) {
            for (NameJavaScript nameHyperlink : nameHyperlinks) {
                addNameHyperlink(nameHyperlink);
            }
        }
    }

    public int size() {
        return nameHyperlinks.size();
    }

    public NameJavaScript getNameHyperlink(int index) {
        return nameHyperlinks.get(index);
    }

    public void addNameHyperlink(NameJavaScript nameHyperlink) {
        nameHyperlinks.add(nameHyperlink);
    }

    public void clear() {
        nameHyperlinks.clear();
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "NameJavaScript".equals(reader.getTagName())) {
            final NameJavaScript nameJavaScript = new NameJavaScript();
            nameJavaScript.setName(reader.getAttrAsString("name", null));
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader r) {
                    if (r.isChildNode() && "JavaScript".equals(r.getTagName())
                            && "ChartHyperPoplink".equals(r.getAttrAsString("class", null))) {
                        final com.fr.chart.chartattr.ChartCollection chart = new com.fr.chart.chartattr.ChartCollection();
                        r.readXMLObject(new XMLReadable() {
                            @Override
                            public void readXML(XMLableReader c) {
                                if (c.isChildNode() && "ChartCollection".equals(c.getTagName())) {
                                    c.readXMLObject(chart);
                                }
                            }
                        });
                        com.fr.chart.web.ChartHyperPoplink link = new com.fr.chart.web.ChartHyperPoplink();
                        link.setChartCollection(chart);
                        nameJavaScript.setJavaScript(link);
                    } else if (r.isChildNode() && "JavaScript".equals(r.getTagName())) {
                        final JavaScriptImpl script = new JavaScriptImpl();
                        r.readXMLObject(new XMLReadable() {
                            @Override
                            public void readXML(XMLableReader c) {
                                if (c.isChildNode() && "Content".equals(c.getTagName())) {
                                    script.setContent(c.getElementValue());
                                }
                            }
                        });
                        nameJavaScript.setJavaScript(script);
                    }
                }
            });
            addNameHyperlink(nameJavaScript);
        }
    }

    /** Writes the group as a NameJavaScriptGroup element, the way readXML reads it back. */
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        writer.startTAG("NameJavaScriptGroup");
        for (NameJavaScript nameHyperlink : nameHyperlinks) {
            writer.startTAG("NameJavaScript").attr("name", nameHyperlink.getName());
            if (nameHyperlink.getJavaScript() instanceof JavaScriptImpl) {
                writer.startTAG("JavaScript").startTAG("Content")
                        .textNode(((JavaScriptImpl) nameHyperlink.getJavaScript()).getContent()).end().end();
            } else if (nameHyperlink.getJavaScript() instanceof com.fr.chart.web.ChartHyperPoplink) {
                Object chart = ((com.fr.chart.web.ChartHyperPoplink) nameHyperlink.getJavaScript()).getChartCollection();
                writer.startTAG("JavaScript").attr("class", "ChartHyperPoplink");
                if (chart instanceof com.fr.stable.xml.XMLWriter) {
                    ((com.fr.stable.xml.XMLWriter) chart).writeXML(writer);
                }
                writer.end();
            }
            writer.end();
        }
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        NameJavaScriptGroup cloned = (NameJavaScriptGroup) super.clone();
        cloned.nameHyperlinks = new ArrayList<>();
        for (NameJavaScript nameHyperlink : nameHyperlinks) {
            cloned.nameHyperlinks.add((NameJavaScript) nameHyperlink.clone());
        }
        return cloned;
    }
}
