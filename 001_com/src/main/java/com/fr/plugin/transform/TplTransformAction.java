/*
 * Menu action labelled "FRM to FVS" that converts the template currently open in the designer.
 * When triggered, it looks up the template being edited, takes the path of its file and passes
 * that path to DuchampTransformHelper.transform2OriginPath.
 */
package com.fr.plugin.transform;

import com.fr.design.actions.UpdateAction;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;

import java.awt.event.ActionEvent;

/**
 * 单模板转换
 **/
public class TplTransformAction extends UpdateAction {

	public TplTransformAction(){
		this.setName("FRM to FVS");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		//获取当前正编辑的模板
		JTemplate<?,?> currentEditingTemplate = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
		FILE editingFILE = currentEditingTemplate.getEditingFILE();
		DuchampTransformHelper.transform2OriginPath(editingFILE.getPath());
	}
}
