/*
 * Pastes a copied element case. A clone of the editor is adapted to what the web side supports
 * and, when asked, recoloured with the current FVS theme. It is then serialised and written into
 * the template's edit cache, after which the table data it uses is pasted and synced.
 */
package com.fr.plugin.wysiwyg.clipboard.impl;

import com.fr.base.FineColor;
import com.fr.base.Style;
import com.fr.base.TableData;
import com.fr.base.background.ColorBackground;
import com.fr.design.data.tabledata.paste.TableDataFollowingPasteUtils;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.transform.DuchampTransformHelper;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper4CPT;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.remote.DuchampRPC4DesignerHelper;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.report.cell.DefaultTemplateCellElement;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Map;

public class ElementCaseEditorDuchampResource extends AbstractDuchampResource {
    private final ElementCaseEditor editor;

    public ElementCaseEditorDuchampResource(ElementCaseEditor editor, Map<String, TableData> selectionUsedTablaData, boolean useFvsTheme) {
        super(selectionUsedTablaData, useFvsTheme);
        this.editor = editor;
    }

    /**
     * targetPath names the cache entry that receives the bytes. The result is always true: a clone
     * failure is only logged, and both the write and the table data step are skipped.
     */
    @Override
    public boolean copy(String tplCachePath, String targetPath, Map<String, String> widgetRelateMap) {
        try {
            // Works on a clone of the stored editor, which stays in the clipboard for later
            // pastes.
            ElementCaseEditor editClone = (ElementCaseEditor) editor.clone();
            // 处理字体大小的兼容
            DuchampTemplateHelper.compatibleFontSize(editClone);
            // 处理分页符自适应、父格相对大小、自定义条件属性等不支持的属性
            DuchampTransformHelper.processCellElementOptionalProperty(editClone, widgetRelateMap);
            // Recolouring runs after the property fixes and before serialisation, so the saved
            // bytes carry the theme colours.
            if(useFvsTheme) {
                flushCurrentFvsThemeColor(editClone);
            }
            // The widget is serialised into memory first, and the cache then gets the whole byte
            // array in one write.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DuchampElementCaseWidget duchampElementCaseWidget = DefaultStyleHelper4CPT.createElementCaseWidget(editClone);
            duchampElementCaseWidget.save(outputStream);
            JDuchamp current = DesignerUtils.getCurrentJDuchamp();
            DuchampIO.EDIT_CACHE.write(current.getTarget().getTplPath(), targetPath, outputStream.toByteArray());
            // The table data is pasted and synced only after the cache entry has been written.
            TableDataFollowingPasteUtils.paste(getSelectionUsedTablaData());
            DuchampRPC4DesignerHelper.updateTableData(getSelectionUsedTablaData(), false);
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return true;
    }

    /**
     * Reads the theme's "colors" array, taking entry 0 as the cell background and entry 1 as the
     * font colour, both as hex strings for Color.decode. Every cell keeps its other style settings
     * but gets these two colours; for colors ["#1E1E1E", "#FFFFFF"] each cell turns to white text
     * on a dark background. Any failure, such as fewer than two colours or a bad hex string, is
     * logged, and cells already restyled keep their new style.
     */
    private void flushCurrentFvsThemeColor(ElementCaseEditor editClone) {
        try {
            JSONObject themeColors = DesignerUtils.getJavaCallJSBridge().getThemeColors();
            JSONArray jsonArray = themeColors.getJSONArray("colors");
            Color backgroundColor = Color.decode(jsonArray.getString(0));
            Color fontColor = Color.decode(jsonArray.getString(1));
            FormElementCaseProvider elementCase = editClone.getElementCase();
            Iterator<DefaultTemplateCellElement> it = elementCase.cellIterator();
            while (it.hasNext()) {
                DefaultTemplateCellElement ce = it.next();
                Style style = ce.getStyle();
                Style newStyle = style.deriveFRFont(style.getFRFont().applyForeground(new FineColor(1, 0, fontColor)))
                        .deriveBackground(ColorBackground.getInstance(new FineColor(0, 0, backgroundColor)));
                ce.setStyle(newStyle);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

    }

    @Override
    public String getDuchampResourceName() {
        // Returns the source editor's widget name.
        return this.editor.getWidgetName();
    }

}
