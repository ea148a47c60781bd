/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;

import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.form.ui.container.WBorderLayout;
import com.fr.form.ui.container.WFitLayout;
import com.fr.form.ui.container.WLayout;
import com.fr.form.ui.container.WParameterLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.stable.fun.IOFileAttrMark;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLReaderHelper;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads form templates (frm) from the work folder and writes their widgets. The file is read as: a
 * root element (with the attribute "templateID" in older files), holding Widget elements (attributes "class", the
 * widget class, and "name"; widgets inside an absolute or fit layout also "x", "y", "width", "height",
 * and sit there in their bounds, and holding their own content, which the widget reads), the data
 * sets (TableDataMap, which the form reads) and attribute marks (elements naming their class, as
 * the form writes them). A fit layout at the
 * top is the body, a parameter layout the parameter panel; Widget elements inside a layout are
 * its children.
 */
public class FormIO {

    private FormIO() {
    }

    public static Form readForm(String path) throws Exception {
        if (!ResourceIOUtils.exist(path)) {
            throw new FileNotFoundException(path);
        }
        final Form form = new Form();
        try (InputStream in = ResourceIOUtils.read(path)) {
            XMLableReader reader = XMLReaderHelper.createXMLableReader(in, "UTF-8");
            if (reader == null) {
                throw new IllegalArgumentException("not a form: " + path);
            }
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader r) {
                    if (r.isAttr()) {
                        form.setTemplateID(r.getAttrAsString("templateID", null));
                    } else if ("Widget".equals(r.getTagName())) {
                        Widget widget = readWidget(r);
                        if (widget instanceof WParameterLayout) {
                            form.setParaContainer((WParameterLayout) widget);
                        } else if (widget instanceof WFitLayout && form.getContainer() instanceof WBorderLayout) {
                            ((WBorderLayout) form.getContainer()).addWidget(widget, WBorderLayout.CENTER);
                        }
                    } else if ("TableDataMap".equals(r.getTagName())) {
                        form.readXML(r);
                    } else if (r.isChildNode()) {
                        XMLable mark = GeneralXMLTools.readXMLable(r);
                        if (mark instanceof IOFileAttrMark) {
                            form.addAttrMark((IOFileAttrMark) mark);
                        }
                    }
                }
            });
        }
        return form;
    }

    /** Writes the widget as {@link #readForm} reads it: a Widget element, in its bounds when given, holding its own content and its children. */
    static void writeWidget(XMLPrintWriter writer, Widget widget, Rectangle bounds) {
        if (widget == null) {
            return;
        }
        writer.startTAG("Widget").attr("class", widget.getClass().getName());
        if (widget.getWidgetName() != null) {
            writer.attr("name", widget.getWidgetName());
        }
        if (bounds != null) {
            writer.attr("x", bounds.x).attr("y", bounds.y).attr("width", bounds.width).attr("height", bounds.height);
        }
        widget.writeXML(writer);
        for (int i = 0; widget instanceof WLayout && i < ((WLayout) widget).getWidgetCount(); i++) {
            Widget child = ((WLayout) widget).getWidget(i);
            if (child instanceof CRBoundsWidget) {
                writeWidget(writer, ((CRBoundsWidget) child).getWidget(), ((CRBoundsWidget) child).getBounds());
            } else {
                writeWidget(writer, child, null);
            }
        }
        writer.end();
    }

    private static Widget readWidget(XMLableReader reader) {
        String className = reader.getAttrAsString("class", null);
        final Widget widget;
        try {
            widget = (Widget) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("unknown widget class " + className, e);
        }
        widget.setWidgetName(reader.getAttrAsString("name", null));
        reader.readXMLObject(new XMLReadable() {
            @Override
            public void readXML(XMLableReader r) {
                if (r.isChildNode() && "Widget".equals(r.getTagName()) && widget instanceof WLayout) {
                    Rectangle bounds = new Rectangle(r.getAttrAsInt("x", 0), r.getAttrAsInt("y", 0),
                            r.getAttrAsInt("width", 0), r.getAttrAsInt("height", 0));
                    Widget child = readWidget(r);
                    if (widget instanceof WAbsoluteLayout) {
                        ((WAbsoluteLayout) widget).addWidget(child, bounds);
                    } else if (widget instanceof WFitLayout) {
                        ((WFitLayout) widget).addWidget(new WAbsoluteLayout.BoundsWidget(child, bounds));
                    } else {
                        ((WLayout) widget).addWidget(child);
                    }
                } else {
                    widget.readXML(r);
                }
            }
        });
        return widget;
    }
}
