/*
 * Turns a workbook that a widget points to into an element-case widget for the template, but only
 * when the version manager says the template's version mark needs processing for the CPT_2_EC
 * minor version. compatible gates on that check and on a non-empty workbook name, reads the
 * workbook, merges its missing parameters into the template, builds the element case from its
 * first report, attaches fit settings and the first web listener, and in edit mode saves the
 * result to a file. Every early exit returns null, so callers must treat null as "nothing
 * converted".
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.base.Parameter;
import com.fr.form.event.Listener;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.general.ComparatorUtils;
import com.fr.main.impl.WorkBook;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.report.fit.ReportFitAttr;
import com.fr.report.report.AbstractECReport;
import com.fr.report.report.ECReport;
import com.fr.report.web.WebPage;
import com.fr.report.worksheet.FormElementCase;
import com.fr.stable.StringUtils;
import com.fr.web.attr.ReportWebAttr;

import java.util.Arrays;

/**
 * 处理cpt转换成ec的兼容
 */
public class CPT2ECCompatibility {

    /**
     * Its minor version picks the default version that the template's version mark is compared
     * against.
     */
    public static CompatibleVersion VERSION = CompatibleVersion.CPT_2_EC;

    public static DuchampElementCaseWidget compatible(DuchampTemplate template, JSONWidget widget, boolean isEdit) {
        // A template whose mark does not need processing is skipped before any workbook is read.
        if (!FVSVersionManager.getInstance().needProcessDataCompatible((TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark"),
                FVSVersionManager.getInstance().getDefaultVersion(VERSION.getMinorVersion()))) {
            return null;
        }
        String compatibleWorkBookName = JSONWidgetHelper.getCompatibleWorkBookName(widget);
        if (StringUtils.isNotEmpty(compatibleWorkBookName)) {
            DuchampLoggerFactory.getCompatibleLogger().info("fvs workbook compatible start: {}", compatibleWorkBookName);
            // isEdit only chooses where the workbook is read from: the edit cache or the preview
            // zip. The later write is decided separately by the visit mode.
            WorkBook workBook = isEdit ? DuchampIO.EDIT_CACHE.readWorkBookReturnNull(template.getTplPath(), compatibleWorkBookName)
                    : DuchampIO.PREVIEW_ZIP.readWorkBookReturnNull(template.getTplPath(), compatibleWorkBookName);
            // Books that fail to load, or are not element-case books, give null. No parameters are
            // copied in that case.
            if (workBook == null || !workBook.isElementCaseBook()) {
                return null;
            }
            // Parameters are merged before the widget is built. They stay in the template even
            // though the widget is only written to a file in edit mode.
            addWorkBookParameterToTemplate(workBook, template, compatibleWorkBookName);
            // A widget whose "type" option is exactly "d-workbook" counts as an old cpt, which
            // turns on the double-fit adjustment in setFitAttr.
            boolean isOldCpt = ComparatorUtils.equals(widget.getOptions().optString("type"), "d-workbook");
            DuchampElementCaseWidget elementCaseWidget = createDuchampElementCaseFromWorkBook(workBook, isOldCpt);
            writeToCacheWhenEdit(elementCaseWidget, template, compatibleWorkBookName);
            return elementCaseWidget;
        }
        return null;
    }

    /**
     * Only report index 0 is converted, and any further reports are ignored. Cells, row heights
     * and column widths are copied only for an AbstractECReport; any other report type contributes
     * only its report settings.
     */
    private static FormElementCase initFormElementCaseFromWorkBook(WorkBook workBook) {
        ECReport report = workBook.getElementCaseReport(0);
        FormElementCase formElementCase = new FormElementCase();
        formElementCase.setReportSettings(report.getReportSettings());
        if (report instanceof AbstractECReport) {
            formElementCase.setCellCase(((AbstractECReport) report).getCellCase());
            formElementCase.setRowHeightList_DEC(report.getRowHeightList_DEC());
            formElementCase.setColumnWidthList_DEC(report.getColumnWidthList_DEC());
        }
        return formElementCase;
    }

    /**
     * A workbook without a parameter attribute adds nothing.
     */
    private static void addWorkBookParameterToTemplate(WorkBook workBook, DuchampTemplate template, String compatibleWorkBookName) {
        ReportParameterAttr reportParameterAttr = workBook.getReportParameterAttr();
        if (reportParameterAttr != null) {
            Parameter[] parameters = reportParameterAttr.getParameters();
            for (Parameter parameter : parameters) {
                // Matching is by name only, so a workbook parameter whose name already exists in
                // the template is dropped, even if its value differs.
                if (!isParameterAlreadyInTemplate(template, parameter)) {
                    DuchampLoggerFactory.getCompatibleLogger()
                            .info("add workbook parameter {} in {} to template: {}"
                                    , parameter.getName(), compatibleWorkBookName, template.getTplPath());
                    template.addParameter(parameter);
                }
            }
        }
    }

    private static DuchampElementCaseWidget createDuchampElementCaseFromWorkBook(WorkBook workBook, boolean isOldCpt) {
        FormElementCase formElementCase = initFormElementCaseFromWorkBook(workBook);
        ElementCaseEditor editor = new ElementCaseEditor();
        editor.setElementCase(formElementCase);
        // Fit settings go onto the editor before it is wrapped in the widget.
        setFitAttr(editor, workBook, isOldCpt);
        DuchampElementCaseWidget elementCaseWidget = new DuchampElementCaseWidget();
        Listener listener = getListener(workBook);
        // Workbooks without a listener produce a widget with no listeners.
        if (listener != null) {
            elementCaseWidget.addListener(listener);
        }
        elementCaseWidget.setEditor(editor);
        return elementCaseWidget;
    }

    private static void setFitAttr(ElementCaseEditor editor, WorkBook workBook, boolean isOldCpt) {
        ReportFitAttr workBookReportFitAttr = workBook.getReportFitAttr();
        // The workbook's own fit attribute object is passed to the old double-fit compatibility
        // step first, then handed to the editor.
        if (isOldCpt) {
            CptDoubleFitCompatibility.setTempFitAttrForOldDoubleFit(workBookReportFitAttr);
        }
        editor.setReportFitAttr(workBookReportFitAttr);
    }

    private static void writeToCacheWhenEdit(DuchampElementCaseWidget elementCaseWidget, DuchampTemplate template, String compatibleWorkbookName) {
        if (TemplateVisitModeUtils.isEditMode()) {
            // The element case is saved under the workbook name with its suffix changed by
            // updateSuffix, under the template's path.
            String newECFileName = JSONWidgetHelper.updateSuffix(compatibleWorkbookName);
            elementCaseWidget.saveAndWrite2File(newECFileName, template.getTplPath());
            DuchampLoggerFactory.getCompatibleLogger().info("fvs workbook compatible end: {}", newECFileName);
        }
    }

    private static boolean isParameterAlreadyInTemplate(DuchampTemplate template, Parameter parameter) {
        // True as soon as at least one template parameter has an equal name.
        return Arrays.stream(template.getTemplateParameters())
                .filter(templateParameter -> ComparatorUtils.equals(templateParameter.getName(), parameter.getName()))
                .toArray().length > 0;
    }

    private static Listener getListener(WorkBook workBook) {
        ReportWebAttr reportWebAttr = workBook.getReportWebAttr();
        if (reportWebAttr != null) {
            WebPage webPage = reportWebAttr.getWebPage();
            if (webPage != null && webPage.getListenerSize() > 0) {
                // Only the first web-page listener is carried over, and any others are dropped.
                // The method returns null when there is no web attribute, no web page or no
                // listener.
                return webPage.getListener(0);
            }
        }
        return null;
    }
}
