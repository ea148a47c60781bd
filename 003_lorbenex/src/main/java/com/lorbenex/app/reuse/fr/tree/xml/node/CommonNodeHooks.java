/*
 * Supplies hooks that turn selected parsed objects into inner tree nodes that collect the nodes
 * produced while they are open. A node hook calls down on the context when its object is entered,
 * and on exit calls up with a node keyed by the object's toString and typed by the hook class's
 * simple name. The workbook hook renames worksheet children by report name instead of building a
 * node. The parameter-attribute hook only tracks whether parsing is inside the parameter UI, and
 * the widget hook builds nodes only while that flag is set, so REPORT_PARAMETER and
 * REPORT_PARAMETER_WIDGET share state through a static field.
 */
package com.lorbenex.app.reuse.fr.tree.xml.node;

import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.XmlHook;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeContext;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.main.FineBook;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.report.cell.CellElement;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.xml.XMLReadable;

import java.util.List;

/**
 * 用于标记节点的通用{@link XmlHook}挂钩
 *
 */
public class CommonNodeHooks {


    public static ClassNodeHook<CellElement> CELL_ELEMENT = new ClassNodeHook<>(CellElement.class);

    public static FineBookNodeHook FINE_BOOK = new FineBookNodeHook();

    public static ClassNodeHook<WorkSheet> WORK_SHEET = new ClassNodeHook<>(WorkSheet.class);

    public static ReportParameterAttrHook REPORT_PARAMETER = new ReportParameterAttrHook();

    /**
     * Reads REPORT_PARAMETER's flag, so widgets seen outside an entered ReportParameterAttr are
     * ignored.
     */
    public static ParameterUIWidget REPORT_PARAMETER_WIDGET = new ParameterUIWidget();



    /**
     * Each enter's down is matched by this class's exit's up, so every node opened here is closed
     * on exit.
     */
    public static abstract class AbstractNodeHook<T extends XMLReadable> implements XmlHook<T> {

        @Override
        public void enter(T obj, XmlTreeContext hookContext) {
            hookContext.down();
        }

        @Override
        public void exit(T obj, XmlTreeContext hookContext) {
            // The finished node is handed to up; which nodes it becomes parent of is decided by
            // the context.
            hookContext.up(TreeNode.ofNode(getKey(obj),getValueType(), obj));
        }

        public abstract String getKey(T obj);

        public abstract String getValueType();
    }

    public static class ClassNodeHook<T extends XMLReadable> extends AbstractNodeHook<T> {
        private final Class<?> clazz;

        public ClassNodeHook(Class<?> clazz) {

            this.clazz = clazz;
        }

        @Override
        public boolean accept(XMLReadable readable) {
            return clazz.isAssignableFrom(readable.getClass());
        }

        @Override
        public String getKey(T obj) {
            // The key is whatever the type's toString returns.
            return obj.toString();
        }

        @Override
        public String getValueType() {
            // Gives the value type, such as "WorkSheet" or "CellElement", which
            // TreeNodeUtils.toMap groups nodes by.
            return clazz.getSimpleName();
        }
    }

    public static class FineBookNodeHook extends ClassNodeHook<FineBook>{

        public FineBookNodeHook() {
            super(FineBook.class);
        }

        @Override
        public void enter(FineBook obj, XmlTreeContext hookContext) {
        }

        /**
         * Opens no level; instead it walks the context's current children and renames each
         * WorkSheet child with the report name at its position among the worksheets. For example,
         * children [WorkSheet, Other, WorkSheet] take names from indexes 0 and 1, because
         * non-worksheet children do not advance the index.
         */
        @Override
        public void exit(FineBook obj, XmlTreeContext hookContext) {
            List<TreeNode> children = hookContext.getChildren();
            int index = 0;
            for (TreeNode child : children) {
                Object value = child.getValue();
                if (value instanceof WorkSheet) {
                    String reportName = obj.getReportName(index++);
                    child.setKey(reportName);
                }
            }
        }
    }

    public static class ReportParameterAttrHook extends ClassNodeHook<ReportParameterAttr>{
        /**
         * Instance flag on the shared REPORT_PARAMETER, read by ParameterUIWidget during enter and
         * exit.
         */
        private boolean inParameterUI;

        public ReportParameterAttrHook() {
            super(ReportParameterAttr.class);
        }

        public void enterParameterUI() {
            inParameterUI = true;
        }

        public void exitParameterUI() {
            inParameterUI = false;
        }

        public boolean inParameterUI(){
            return inParameterUI;
        }

        @Override
        public void enter(ReportParameterAttr obj, XmlTreeContext hookContext) {
            // 记录进入ParameterUI部分的状态，供后续挂钩判断
            enterParameterUI();
        }

        /**
         * Only clears the flag; the attribute itself gets no node because neither down nor up is
         * called.
         */
        @Override
        public void exit(ReportParameterAttr obj, XmlTreeContext hookContext) {
            exitParameterUI();
        }

    }

    public static class ParameterUIWidget extends ClassNodeHook<Widget>{
        public ParameterUIWidget() {
            super(Widget.class);
        }

        /**
         * Only BoundsWidget opens a level. Other widgets, and any widget outside the parameter UI,
         * leave the tree unchanged.
         */
        @Override
        public void enter(Widget obj, XmlTreeContext hookContext) {
            if(!REPORT_PARAMETER.inParameterUI()){
                return;
            }
            if(obj instanceof WAbsoluteLayout.BoundsWidget){
                hookContext.down();
            }
        }


        @Override
        public void exit(Widget obj, XmlTreeContext hookContext) {
            if(!REPORT_PARAMETER.inParameterUI()){
                return;
            }
            if(obj instanceof WAbsoluteLayout.BoundsWidget){
                // A widget named "start" gives the key "widget-start" with the value type
                // "Widget".
                hookContext.up(TreeNode.ofNode("widget-"+obj.getWidgetName(),getValueType(), obj));
            }
        }
    }

}
