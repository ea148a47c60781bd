/*
 * Undo snapshot that holds a clone of an element case together with the editing state at the
 * moment it was taken.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.design.designer.EditingState;
import com.fr.form.FormElementCaseProvider;

/**
 * 保存一次状态的信息.
 */
public class DuchampReportUndoState extends DuchampUndoState {

	private final FormElementCaseProvider elementCase;
	private final EditingState editingState;

	public DuchampReportUndoState(JDuchamp template, FormElementCaseProvider elementCase, EditingState selectedEditingState) {
		super(template);

		try {
			// Cloning keeps the snapshot unchanged by later edits. A clone failure is rethrown
			// unchecked, so construction fails.
			this.elementCase = (FormElementCaseProvider)elementCase.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
		// The editing state is kept as passed in.
		this.editingState = selectedEditingState;
	}

	public FormElementCaseProvider getElementCase() {
		return elementCase;
	}

	public EditingState getSelectedEditingState() {
		return editingState;
	}

}
