/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.form;

import com.fr.base.BaseFormula;
import com.fr.design.event.TargetModifiedEvent;
import com.fr.design.event.TargetModifiedListener;
import com.fr.design.mainframe.ElementCasePane;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.menu.MenuDef;
import com.fr.design.menu.ShortCut;
import com.fr.design.menu.ToolBarDef;
import com.fr.form.FormElementCaseProvider;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.worksheet.FormElementCase;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain report block editor: the block's cells in a grid (columns A, B, ..., rows 1, 2, ...) whose cells are
 * edited as text, a text starting with "=" being a formula; it edits the block it was given and hands it back.
 */
public class FormElementCaseDesigner extends JPanel implements FormECDesignerProvider {

    private static final int MIN_ROWS = 20;
    private static final int MIN_COLUMNS = 8;

    private final FormElementCaseProvider elementCase;
    private final CellsPane cellsPane;
    private final List<TargetModifiedListener> listeners = new CopyOnWriteArrayList<>();

    /** The two flags of the host's editor (its display options) are not used by this plain editor. */
    public FormElementCaseDesigner(FormElementCaseProvider elementCase, Boolean firstFlag, Boolean secondFlag) {
        super(new BorderLayout());
        this.elementCase = elementCase;
        this.cellsPane = new CellsPane(elementCase);
        add(cellsPane, BorderLayout.CENTER);
    }

    /** Told after each cell edit. */
    public void addTargetModifiedListener(TargetModifiedListener listener) {
        listeners.add(listener);
    }

    @Override
    public ElementCasePane getEditingElementCasePane() {
        return cellsPane;
    }

    @Override
    public FormElementCaseProvider getEditingElementCase() {
        return elementCase;
    }

    @Override
    public JComponent getEastUpPane() {
        return new JPanel();
    }

    @Override
    public JComponent getEastDownPane() {
        return new JPanel();
    }

    @Override
    public JComponent getConditionAttrPane() {
        return new JPanel();
    }

    @Override
    public JComponent getHyperlinkPane(JTemplate jt) {
        return new JPanel();
    }

    @Override
    public MenuDef[] menus4Target() {
        return new MenuDef[0];
    }

    @Override
    public ToolBarDef[] toolbars4Target() {
        return new ToolBarDef[0];
    }

    @Override
    public ShortCut[] shortcut4TemplateMenu() {
        return new ShortCut[0];
    }

    @Override
    public JComponent[] toolBarButton4Form() {
        return new JComponent[0];
    }

    @Override
    public void requestFocus() {
        cellsPane.table.requestFocusInWindow();
    }

    /** The grid of the block's cells. */
    private class CellsPane extends ElementCasePane<FormElementCaseProvider> {

        private final JTable table;

        CellsPane(FormElementCaseProvider elementCase) {
            super(elementCase);
            setLayout(new BorderLayout());
            table = new JTable(new CellsModel());
            table.setCellSelectionEnabled(true);
            table.getTableHeader().setReorderingAllowed(false);
            add(new JScrollPane(table), BorderLayout.CENTER);
        }

        @Override
        public void stopEditing() {
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
        }
    }

    /** The cells as a table: a cell's value as its text (a formula's content), an edit setting or adding the cell. */
    private class CellsModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            int rows = MIN_ROWS;
            for (Iterator it = elementCase.cellIterator(); it.hasNext(); ) {
                CellElement cell = (CellElement) it.next();
                rows = Math.max(rows, cell.getRow() + Math.max(1, cell.getRowSpan()) + 1);
            }
            return rows;
        }

        @Override
        public int getColumnCount() {
            int columns = MIN_COLUMNS;
            for (Iterator it = elementCase.cellIterator(); it.hasNext(); ) {
                CellElement cell = (CellElement) it.next();
                columns = Math.max(columns, cell.getColumn() + Math.max(1, cell.getColumnSpan()) + 1);
            }
            return columns;
        }

        @Override
        public Object getValueAt(int row, int column) {
            CellElement cell = cellAt(row, column);
            Object value = cell == null ? null : cell.getValue();
            if (value instanceof BaseFormula) {
                return ((BaseFormula) value).getContent();
            }
            return value == null ? "" : String.valueOf(value);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return cellAt(row, column) != null || elementCase instanceof FormElementCase;
        }

        @Override
        public void setValueAt(Object text, int row, int column) {
            String s = text == null ? "" : String.valueOf(text);
            if (s.equals(getValueAt(row, column))) {
                return;
            }
            Object value = s.startsWith("=") ? new BaseFormula(s) : s;
            CellElement cell = cellAt(row, column);
            if (cell != null) {
                cell.setValue(value);
            } else {
                ((FormElementCase) elementCase).addCellElement(new DefaultTemplateCellElement(column, row, value));
            }
            fireTableDataChanged();
            TargetModifiedEvent event = new TargetModifiedEvent(FormElementCaseDesigner.this);
            for (TargetModifiedListener listener : listeners) {
                listener.targetModified(event);
            }
        }

        private CellElement cellAt(int row, int column) {
            for (Iterator it = elementCase.cellIterator(); it.hasNext(); ) {
                CellElement cell = (CellElement) it.next();
                if (cell.getRow() == row && cell.getColumn() == column) {
                    return cell;
                }
            }
            return null;
        }
    }
}
