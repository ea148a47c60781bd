/*
 * Wraps an ElementCaseEditor as a Duchamp widget along with a list of event listeners, and reads
 * and writes both as XML under the DuchampElementCaseWidget tag. readXML records whether the
 * stored editor was saved with px units. afterRead uses that flag to make font sizes compatible
 * for canvases saved any other way. writeXML always marks the editor as px, so a canvas that is
 * read and saved again is not converted a second time. flushThemeColor rebuilds the color and font
 * highlight actions of every cell after the base theme flush.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.common.annotations.Compatible;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.event.Listener;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.highlight.BackgroundHighlightAction;
import com.fr.report.cell.cellattr.highlight.DefaultHighlight;
import com.fr.report.cell.cellattr.highlight.FRFontHighlightAction;
import com.fr.report.cell.cellattr.highlight.ForegroundHighlightAction;
import com.fr.report.cell.cellattr.highlight.Highlight;
import com.fr.report.cell.cellattr.highlight.HighlightAction;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.report.fit.ReportFitAttr;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DuchampElementCaseWidget extends AbstractDuchampWidget<ElementCaseEditor> {
    public static final String ROOT_TAG = "DuchampElementCaseWidget";

    private LinkedList<Listener> listeners;
    /**
     * True for widgets built in code. readXML overwrites it from the stored ElementCaseEditor tag,
     * where a missing attribute reads as false.
     */
    private boolean applyWithPXUnit = true;

    public DuchampElementCaseWidget() {
        listeners = new LinkedList<>();
        this.widget = new ElementCaseEditor();
    }

    public void setEditor(ElementCaseEditor editor) {
        this.widget = editor;
    }

    public ElementCaseEditor getEditor() {
        return this.widget;
    }
    
    @Override
    protected void afterRead() {
        super.afterRead();
        if (!applyWithPXUnit){
            // 非 px 单位保存的画布，需要兼容字号大小
            DuchampTemplateHelper.compatibleFontSize(this.widget);
        }
    }

    /**
     * 刷新主题色
     *
     * @param currColorList  主题色列表
     */
    @Override
    public void flushThemeColor(List<Color> currColorList) {
        super.flushThemeColor(currColorList);
        FormElementCaseProvider elementCase = this.widget.getElementCase();
        // Every cell is visited, and cells without a highlight group are skipped inside
        // processHighlightGroup.
        Iterator<DefaultTemplateCellElement> it = elementCase.cellIterator();

        while (it.hasNext()) {
            DefaultTemplateCellElement ce = it.next();
            // 只处理条件属性
            DuchampElementCaseWidget.processHighlightGroup(ce.getHighlightGroup());
        }
    }

    /**
     * Replaces the background, font and foreground actions of each DefaultHighlight with new
     * instances that carry the same value and scope. Other actions and other Highlight types stay
     * as they are, and the action order is unchanged.
     */
    private static void processHighlightGroup(HighlightGroup highlightGroup) {
        // 替换高亮
        if (highlightGroup != null) {
            for (int i = 0, size = highlightGroup.size(); i < size; i++) {
                Highlight highlight = highlightGroup.getHighlight(i);
                if (highlight instanceof DefaultHighlight) {
                    // Replacements are collected into a new list, and the actions are cleared only
                    // afterwards, so the loop never indexes an action list that it is changing.
                    List<HighlightAction> list = new ArrayList<>();
                    for (int j = 0, actionCount = ((DefaultHighlight) highlight).actionCount(); j < actionCount; j++) {
                        HighlightAction highlightAction = ((DefaultHighlight) highlight).getHighlightAction(j);
                        // 背景 色
                        if (highlightAction instanceof BackgroundHighlightAction) {
                            list.add(new BackgroundHighlightAction(((BackgroundHighlightAction) highlightAction).getBackground(), ((BackgroundHighlightAction) highlightAction).getScope()));
                            // 文本
                        } else if (highlightAction instanceof FRFontHighlightAction) {
                            list.add(new FRFontHighlightAction(((FRFontHighlightAction) highlightAction).getFRFont(), ((FRFontHighlightAction) highlightAction).getScope()));
                            // 前景色
                        } else if (highlightAction instanceof ForegroundHighlightAction) {
                            list.add(new ForegroundHighlightAction(((ForegroundHighlightAction) highlightAction).getForegroundColor(), ((ForegroundHighlightAction) highlightAction).getScope()));
                        } else {
                            // 其他条件属性保持原样
                            list.add(highlightAction);
                        }
                    }

                    ((DefaultHighlight) highlight).removeActions();
                    // The actions were just cleared, and re-adding them from the list restores
                    // them in their original order.
                    list.forEach(action -> ((DefaultHighlight) highlight).addHighlightAction(action));
                }
            }
        }
    }

    /**
     * 读取表格编辑器与事件监听.
     *
     * @param reader xml输入流
     */
    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Only child nodes are handled here. The editor tag and each Listener tag are matched by
        // name, and each Listener found is appended in document order.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName,"ElementCaseEditor")) {
                // The unit flag is taken from the tag before the editor itself is read from it.
                applyWithPXUnit = reader.getAttrAsBoolean("applyWithPXUnit", false);
                reader.readXMLObject(this.widget);
            }
            if (ComparatorUtils.equals("Listener",tagName)) {
                Listener tmpListener = new Listener();
                this.listeners.add((Listener) reader.readXMLObject(tmpListener));
            }
        }
    }

    @Override
    protected String[] collectFontDependency(){
        // A set keeps each font family only once.
        Set<String> result = new HashSet<>();
        DuchampTemplateHelper.collectFontFamily(this.widget, result);
        return result.toArray(new String[0]);
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(ROOT_TAG);
        super.writeXML(writer);
        // The attribute is written as true whatever was read. The editor sits inside its own tag,
        // followed by the listeners; the first end closes ElementCaseEditor and the last closes
        // the root tag.
        writer.startTAG("ElementCaseEditor")
            .attr("applyWithPXUnit", true);
        widget.writeXML(writer);
        writer.end();
        for (Listener listener : listeners) {
            listener.writeXML(writer);
        }
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DuchampElementCaseWidget cloned = (DuchampElementCaseWidget) super.clone();
        // The editor is cloned, so edits made through the copy's editor do not reach the
        // original's.
        cloned.widget = (ElementCaseEditor) this.widget.clone();

        return cloned;
    }

    public void clearListeners() {
        listeners.clear();
    }

    @Compatible
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * 在指定位置附加新的listener.
     *
     * @param listener listener
     * @param index    位置
     */
    @Deprecated
    public void addListener(Listener listener, int index) {
        // LinkedList.add throws IndexOutOfBoundsException when index is below zero or above the
        // current size.
        listeners.add(index, listener);
    }

    /**
     * 返回对应下标的listener
     *
     * @param index index
     * @return listener
     */
    @Deprecated
    public Listener getListener(int index) {
        // An index at or past the end gives null, while a negative index reaches LinkedList.get
        // and throws.
        if (index < listeners.size()) {
            return listeners.get(index);
        }
        return null;
    }

    public ReportFitAttr getFitAttr(){
        // Fit attributes live on the editor, so the getter and setter both go through the wrapped
        // ElementCaseEditor.
        return this.widget.getReportFitAttr();
    }

    public void setFitAttr(ReportFitAttr fitAttr){
        this.widget.setReportFitAttr(fitAttr);
    }
}
