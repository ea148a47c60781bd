/*
 * Base for wrappers that keep a cloneable widget and persist it as XML with two header tags: the
 * widget's fonts that are registered custom fonts, and a theme-color flag. Loading goes from
 * read(InputStream) to read(XMLableReader). That method brackets readXMLObject with
 * AsynchronousFineImageList init, flush and remove to record the image ids met while parsing, then
 * calls afterRead. fontDependency is shared between writing and font-face output: writeXML
 * recomputes it through getSerializeFontDependency, and createFontFaceJSON uses whatever the last
 * read or write left there. invalidCache later tells whether any recorded image has gone missing.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.theme.FineColorSynchronizer;
import com.fr.general.fineimage.AsynchronousFineImageList;
import com.fr.general.fineimage.FineImageUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.FontManager;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.stable.ArrayUtils;
import com.fr.stable.FCloneable;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReaderHelper;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.javax.xml.stream.XMLStreamException;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.skywalking.apm.toolkit.trace.Trace;

/**
 * 可序列化为XML的组件包装基类,记录字体依赖和图片引用
 */
public abstract class AbstractDuchampWidget<T extends FCloneable> implements XMLable {

    /**
     * Defaults to true for new widgets. readXML sets it from the stored tag, where a missing value
     * attribute reads as false, while writeXML always stores true.
     */
    private boolean supportThemeColor = true;

    protected T widget;
    private String[] fontDependency = new String[0];
    private List<String> imageProviderList = new ArrayList<>();

    /**
     * Returns true as soon as one recorded image id is no longer known to FineImageUtils; an empty
     * list gives false.
     */
    public boolean invalidCache() {
        for (String imageId : imageProviderList) {
            if (!FineImageUtils.containImage(imageId)) {
                return true;
            }
        }

        return false;

    }

    /**
     * 获取字体文件配置
     */
    public JSONArray createFontFaceJSON(Repository repository) {
        // Primary font-face entries come first, then the spare ones (third argument true), and
        // empty JSON objects are dropped. Example: two fonts that each give a non-empty primary
        // and spare entry produce four entries, ordered primary, primary, spare, spare.
        List<JSONObject> resultList = Arrays.stream(fontDependency)
                .map(c -> FontManager.getInstance().getFontFaceJSON(c, repository.getServletURL()))
                .filter(entry -> entry.size() > 0)
                .collect(Collectors.toList());

        List<JSONObject> spareList = Arrays.stream(fontDependency)
                .map(c -> FontManager.getInstance().getFontFaceJSON(c, repository.getServletURL(), true))
                .filter(entry -> entry.size() > 0)
                .collect(Collectors.toList());
        resultList.addAll(spareList);

        return new JSONArray(resultList);
    }

    public String[] getSerializeFontDependency() {

        String[] collectResult = collectFontDependency();

        Set<String> customFontNameSet = FontManager.getInstance().getFontPathSet();

        // Only names present in FontManager's font path set are kept, and as a side effect the
        // result replaces the stored array.
        fontDependency = Arrays.stream(collectResult)
                .filter(customFontNameSet::contains)
                .toArray(String[]::new);

        return fontDependency;
    }

    public String[] getFontDependency() {
        return fontDependency;
    }

    /**
     * 获取在对象Widget中所收集到的字体依赖
     */
    protected abstract String[] collectFontDependency();

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            if ("fontDependencies".equals(reader.getTagName())) {
                String value = reader.getAttrAsString("value", StringUtils.EMPTY);
                if (StringUtils.isNotEmpty(value)) {
                    // An empty attribute leaves the previous array untouched rather than setting
                    // an empty one.
                    this.fontDependency = value.split(",");
                }
            } else if ("supportThemeColor".equals(reader.getTagName())) {
                supportThemeColor = reader.getAttrAsBoolean("value", false);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Calling getSerializeFontDependency here refreshes fontDependency as well as writing it.
        writer.startTAG("fontDependencies")
                .attr("value", StringUtils.join(",", getSerializeFontDependency()))
                .end();

        writer.startTAG("supportThemeColor")
                .attr("value", true)
                .end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AbstractDuchampWidget abstractDuchampWidget = (AbstractDuchampWidget)super.clone();
        // Only the font array gets its own copy; the image list and widget references are carried
        // over from super.clone().
        abstractDuchampWidget.fontDependency = (String[])ArrayUtils.clone(fontDependency);
        return abstractDuchampWidget;
    }

    public boolean save(OutputStream out) {
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        this.writeXML(writer);
        writer.flush();
        // Returns true regardless of what happened; saveAndWrite2File uses DuchampIO's write
        // result instead.
        return true;
    }

    public boolean saveAndWrite2File(String fileName, String tplPath) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        this.save(bos);
        return DuchampIO.EDIT_CACHE.write(tplPath, fileName, bos.toByteArray());
    }

    public void flushThemeColor(List<Color> colors){
        // FineColorSynchronizer.flush returns the object to use afterwards, so the field is
        // reassigned.
        Object flush = FineColorSynchronizer.flush(widget, colors);
        this.widget = (T) flush;
    }

    protected void afterRead() {
        if (!supportThemeColor) {
            // 不支持主题色时,清除颜色的主题位置信息
            Object flushed = FineColorSynchronizer.flush(widget, fineColor -> {
                fineColor.setVer(-1);
                fineColor.setHor(-1);
            });
            this.widget = (T) flushed;
        }

    }

    /**
     * 从XMLableReader读取当前对象,并记录读取过程中引用的图片
     */
    public void read(XMLableReader reader) {
        try {
            // Init must come before parsing so that images referenced during readXMLObject are
            // collected. The remove in finally clears that state even when reading throws.
            AsynchronousFineImageList.init();
            reader.readXMLObject(this);
            afterRead();

            List<String> imageProviderList = AsynchronousFineImageList.flush();
            // A null flush keeps the previous list, so invalidCache then checks the older ids.
            if (imageProviderList != null) {
                this.imageProviderList = imageProviderList;
            }
        } finally {
            AsynchronousFineImageList.remove();
        }
    }

    @Trace
    public boolean read(InputStream ins) {
        XMLableReader reader = null;

        try {
            // The stream is parsed as UTF-8. Parse and IO errors are logged and yield false, and
            // the reader is closed either way.
            reader = XMLReaderHelper.createXMLableReader(ins, "UTF-8");
            this.read(reader);
            return true;
        } catch (XMLStreamException | IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (XMLStreamException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }

        return false;
    }
}
