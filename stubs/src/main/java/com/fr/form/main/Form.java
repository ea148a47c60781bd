/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;

import com.fr.base.Parameter;
import com.fr.base.io.BaseBook;
import com.fr.base.theme.FormTheme;
import com.fr.base.theme.TemplateThemeCompatible;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.main.mobile.FormMobileAttr;
import com.fr.form.main.parallel.FormECParallelCalAttr;
import com.fr.form.ui.DateEditor;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WBorderLayout;
import com.fr.form.ui.container.WCardLayout;
import com.fr.form.ui.container.WFitLayout;
import com.fr.form.ui.container.WLayout;
import com.fr.form.ui.container.WParameterLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.report.fit.FitProvider;
import com.fr.report.fit.ReportFitAttr;
import com.fr.stable.fun.IOFileAttrMark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * A form template: a border layout whose centre is the body (a fit layout) and whose north is the
 * parameter panel, plus its theme, fit and phone settings.
 */
public class Form extends BaseBook implements FitProvider {

    private WLayout container;
    private FormTheme templateTheme;
    private ReportFitAttr reportFitAttr;
    private FormMobileAttr formMobileAttr = new FormMobileAttr();
    private FormECParallelCalAttr parallelAttr;

    public Form() {
        WBorderLayout root = new WBorderLayout();
        WFitLayout body = new WFitLayout();
        body.setWidgetName("body");
        root.addWidget(body, WBorderLayout.CENTER);
        this.container = root;
    }

    public Form(WLayout container) {
        this.container = container;
    }

    public Widget getContainer() {
        return container;
    }

    public FormECParallelCalAttr getParallelAttr() {
        return parallelAttr;
    }

    public void setParallelAttr(FormECParallelCalAttr parallelAttr) {
        this.parallelAttr = parallelAttr;
    }

    /**
     * The element case of the element-case widget with the name, or null.
     */
    public FormElementCaseProvider getElementCaseByName(String name) {
        Widget widget = getWidgetByName(name);
        return widget instanceof ElementCaseEditorProvider ? ((ElementCaseEditorProvider) widget).getElementCase() : null;
    }

    /**
     * A date default value becomes text in the date editor's format (yyyy-MM-dd when it has none);
     * other values are kept.
     */
    protected Object processDate(Object defValue, Map<String, Object> para, Widget widget) {
        if (defValue instanceof Date) {
            String format = widget instanceof DateEditor ? ((DateEditor) widget).getFormatText() : null;
            if (format == null || format.isEmpty()) {
                format = "yyyy-MM-dd";
            }
            return new SimpleDateFormat(format).format((Date) defValue);
        }
        return defValue;
    }

    /**
     * The default values of the widgets by widget name: the value a field widget is set up with
     * (a formula or data binding as it is, dates through processDate). Widgets without a name or
     * a value are left out; invisible ones too unless includeInvisible.
     */
    public Map<String, Object> getWidgetDefaultValueMap(Map<String, Object> para, com.fr.stable.web.Repository repo,
                                                        java.util.List<Widget> widgets, boolean includeInvisible) {
        Map<String, Object> result = new java.util.LinkedHashMap<>();
        if (widgets == null) {
            return result;
        }
        for (Widget widget : widgets) {
            if (widget == null || widget.getWidgetName() == null || (!includeInvisible && !widget.isVisible())) {
                continue;
            }
            if (widget instanceof com.fr.form.ui.FieldEditor && ((com.fr.form.ui.FieldEditor) widget).getWidgetValue() != null) {
                Object value = ((com.fr.form.ui.FieldEditor) widget).getWidgetValue().getValue();
                if (value != null) {
                    result.put(widget.getWidgetName(), processDate(value, para, widget));
                }
            }
        }
        return result;
    }

    public void setContainer(WLayout container) {
        this.container = container;
    }

    /**
     * The body: the centre of the root layout.
     */
    public WFitLayout getWFitLayout() {
        if (container instanceof WBorderLayout) {
            Widget center = ((WBorderLayout) container).getLayoutWidget(WBorderLayout.CENTER);
            if (center instanceof WFitLayout) {
                return (WFitLayout) center;
            }
        }
        return container instanceof WFitLayout ? (WFitLayout) container : null;
    }

    /**
     * The parameter panel: the north of the root layout, or null.
     */
    public WLayout getParaContainer() {
        if (container instanceof WBorderLayout) {
            Widget north = ((WBorderLayout) container).getLayoutWidget(WBorderLayout.NORTH);
            if (north instanceof WLayout) {
                return (WLayout) north;
            }
        }
        return null;
    }

    public void setParaContainer(WParameterLayout paraContainer) {
        if (container instanceof WBorderLayout) {
            ((WBorderLayout) container).addWidget(paraContainer, WBorderLayout.NORTH);
        }
    }

    /**
     * Adds a template parameter, replacing one with the same name.
     */
    public void addParameter(Parameter parameter) {
        if (parameter == null) {
            return;
        }
        java.util.List<Parameter> parameters = new java.util.ArrayList<>();
        for (Parameter p : getParameters()) {
            if (p.getName() == null || !p.getName().equals(parameter.getName())) {
                parameters.add(p);
            }
        }
        parameters.add(parameter);
        setParameters(parameters.toArray(new Parameter[0]));
    }

    public Parameter[] getTemplateParameters() {
        return getParameters();
    }

    public FormTheme getTemplateTheme() {
        return templateTheme;
    }

    public void setTemplateTheme(FormTheme templateTheme) {
        this.templateTheme = templateTheme;
    }

    public void setTemplateTheme(FormTheme templateTheme, TemplateThemeCompatible compatible) {
        this.templateTheme = templateTheme;
    }

    @Override
    public ReportFitAttr getReportFitAttr() {
        return reportFitAttr;
    }

    public void setReportFitAttr(ReportFitAttr reportFitAttr) {
        this.reportFitAttr = reportFitAttr;
    }

    public FormMobileAttr getFormMobileAttr() {
        return formMobileAttr;
    }

    public void setFormMobileAttr(FormMobileAttr formMobileAttr) {
        this.formMobileAttr = formMobileAttr;
    }

    /**
     * The first widget of the form with the name, looking into layouts and bounds.
     */
    public Widget getWidgetByName(String name) {
        final Widget[] found = new Widget[1];
        traversalWidget(container, new WidgetGather() {
            @Override
            public void dealWith(Widget widget) {
                if (found[0] == null && name != null && name.equals(widget.getWidgetName()) && !(widget instanceof CRBoundsWidget)) {
                    found[0] = widget;
                }
            }

            @Override
            public boolean dealWithAllCards() {
                return true;
            }
        }, null);
        return found[0];
    }

    public void addAttrMark(Object mark) {
        if (mark instanceof IOFileAttrMark) {
            addAttrMark((IOFileAttrMark) mark);
        }
    }

    /**
     * Visits the widget and everything inside it; a null class visits every widget, otherwise only
     * widgets of the class. A card layout shows only its current card unless the gather asks for
     * all of them.
     */
    public static void traversalWidget(Widget widget, WidgetGather gather, Class<?> clazz) {
        if (widget == null) {
            return;
        }
        if (clazz == null || clazz.isInstance(widget)) {
            gather.dealWith(widget);
        }
        if (widget instanceof WCardLayout && !gather.dealWithAllCards()) {
            WCardLayout cardLayout = (WCardLayout) widget;
            if (cardLayout.getShowIndex() < cardLayout.getWidgetCount()) {
                traversalWidget(cardLayout.getWidget(cardLayout.getShowIndex()), gather, clazz);
            }
        } else if (widget instanceof WLayout) {
            WLayout layout = (WLayout) widget;
            for (int i = 0; i < layout.getWidgetCount(); i++) {
                traversalWidget(layout.getWidget(i), gather, clazz);
            }
        }
        if (widget instanceof CRBoundsWidget) {
            traversalWidget(((CRBoundsWidget) widget).getWidget(), gather, clazz);
        }
    }

    /** Writes the form as {@link FormIO} reads it: the template's content, then the parameter panel and the body. */
    @Override
    public boolean export(java.io.OutputStream out) throws Exception {
        com.fr.stable.xml.XMLPrintWriter writer = com.fr.stable.xml.XMLPrintWriter.create(out);
        writer.startTAG(rootTag());
        writeXML(writer);
        FormIO.writeWidget(writer, getParaContainer(), null);
        FormIO.writeWidget(writer, getWFitLayout(), null);
        writer.end();
        writer.flush();
        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Form cloned = (Form) super.clone();
        if (container != null) {
            cloned.container = (WLayout) container.clone();
        }
        return cloned;
    }
}
