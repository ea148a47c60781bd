/*
 * Chart that holds an ordered list of named geoland scenes plus one scene-switch setting, and
 * turns one scene at a time into the JSON the web page renders. createAttributeConfig picks the
 * current scene by an index taken from the request, runs its data and writes its attributes. It
 * then adds the scene names, the switch and layer links, the locale and the Arabic setting.
 * Formula, dataset, table-data and hyperlink work is passed on to each scene. The scene list and
 * switch setting round-trip through XML under SceneList and SwitchSceneAttr.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland;

import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.common.annotations.Compatible;
import com.fr.data.TableReplacementEntity;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.GeneralUtils;
import com.fr.general.IOUtils;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.BigScreenChartConfig;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.SceneSwitchAttr;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.Primitive;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@EnableMetrics
public class UGeoLandChart extends AbstractChartWithData {

    public static final String CHART_ID = "DUCHAMP_UGeoLandChart";

    /**
     * Order matters: a scene's position is the index used by hyperlink keys, by __sceneIndex__ and
     * by the names array sent to the page.
     */
    private List<NameAndScene> nameAndSceneList = new ArrayList<NameAndScene>();

    // 场景切换的属性联动
    private SceneSwitchAttr sceneSwitchAttr = new SceneSwitchAttr();


    public List<NameAndScene> getNameAndSceneList() {
        return nameAndSceneList;
    }

    public void setNameAndSceneList(List<NameAndScene> nameAndSceneList) {
        this.nameAndSceneList = nameAndSceneList;
    }

    /**
     * On an empty list a new scene is returned without being added to the list, so changes to it
     * are not kept.
     */
    public UGeoLandScene getFirstScene() {
        if (this.nameAndSceneList.size() > 0) {
            return (UGeoLandScene) this.nameAndSceneList.get(0).getChart();
        }

        return new UGeoLandScene();
    }

    public SceneSwitchAttr getSceneSwitchAttr() {
        return this.sceneSwitchAttr;
    }

    public void setSceneSwitchAttr(SceneSwitchAttr sceneSwitchAttr) {
        this.sceneSwitchAttr = sceneSwitchAttr;
    }

    @Override
    public String getID() {
        return CHART_ID;
    }

    /**
     * Returns the same bundled demo image whatever width, height and resolution are requested.
     */
    protected Image designImage(int width, int height, int resolution, ChartWebParaProvider chartWebPara) {
        return IOUtils.readImageWithCache("com/fr/plugin/wysiwyg/chart/designer/image/demo/ugeoland.png");
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        // No hyperlink parameters are offered at chart level; scene hyperlinks go through
        // getHotHyperlink.
        return new HyperLinkPara[0];
    }

    /**
     * 获取场景中添加的超链
     */
    @Override
    public NameJavaScriptGroup getHotHyperlink(String linkKey) {
        // A key is either switchScene or an index, a comma, then a key for that scene. For
        // example, 2,abc asks the scene at index 2 for key abc. A non-numeric first part makes
        // parseInt throw, and a key with no comma fails when reading keys[1].
        if ("switchScene".equals(linkKey)) {
            return getSceneSwitchAttr().getNameJavaScriptGroup();
        }

        String[] keys = linkKey.split(",");
        int sceneIndex = Integer.parseInt(keys[0]);
        return ((UGeoLandScene) getNameAndSceneList().get(sceneIndex).getChart()).getHotHyperlink(keys[1]);
    }

    @Override
    public void dealFormula(FormulaProcessor formulaProcessor) {
        super.dealFormula(formulaProcessor);

        // 场景中新建的自定义的图层的 formula 参数处理
        for (NameAndScene nameAndScene : getNameAndSceneList()) {
            ((UGeoLandScene) nameAndScene.getChart()).dealFormula(formulaProcessor);
        }
    }

    /**
     * Collects the dataset names used by every scene into the given set.
     */
    public void addDataSetNames(Set<String> collection){
        for (NameAndScene nameAndScene : getNameAndSceneList()) {
            ((UGeoLandScene) nameAndScene.getChart()).addDataSetNames(collection);
        }
    }

    public void renameTableData(String oldName, String newName) {
        for (NameAndScene nameAndScene : getNameAndSceneList()) {
            ((UGeoLandScene) nameAndScene.getChart()).renameTableData(oldName, newName);
        }
    }

    private UGeoLandScene getCurrentScene(ChartWebParaProvider chartWebParaProvider) {
        return (UGeoLandScene) getNameAndSceneList().get(getCurrentSceneIndex(chartWebParaProvider)).getChart();
    }

    /**
     * When currentBeforeDate(DATE_1010) is false, the index comes from the __sceneIndex__ HTTP
     * request parameter; otherwise the older lookup below is used.
     */
    private int getCurrentSceneIndex(ChartWebParaProvider chartWebPara) {
        if (!BigScreenUtils.currentBeforeDate(BigScreenUtils.DATE_1010)) {
            String string = chartWebPara.getHTTPRequestParameter("__sceneIndex__");
            return GeneralUtils.objectToNumber(string).intValue();
        }

        return compatibleSceneIndex(chartWebPara);
    }

    /**
     * 兼容旧版本的场景索引获取，首次预览或取不到时默认展示第一个场景
     */
    @Compatible
    private int compatibleSceneIndex(ChartWebParaProvider chartWebPara) {
        // Falls back to scene 0 in four cases: first preview, no calculator, a NULL result, or any
        // exception, such as a value that parseInt rejects.
        if (BigScreenUtils.firstPreview(chartWebPara)) {
            return 0;
        }

        CalculatorProvider calculatorProvider = chartWebPara.getCalculator();
        if (calculatorProvider == null) {
            return 0;
        }

        try {
            Object o = calculatorProvider.eval("__sceneIndex__");
            if (o == Primitive.NULL) {
                return 0;
            }
            return Integer.parseInt(GeneralUtils.objectToString(o));
        } catch (Exception e) {
            return 0;
        }
    }


    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) {
        // A preview is recorded only when previewStateBefore0830 is true.
        if (BigScreenUtils.previewStateBefore0830(chartWebPara)) {
            recordWebPreview();
        }

        JSONObject result = new JSONObject();
        UGeoLandScene scene = getCurrentScene(chartWebPara);

        scene.executeData(chartWebPara);

        // The index is resolved again from chartWebPara to tell the scene its position.
        scene.addAttributeConfig(result, chartWebPara, getCurrentSceneIndex(chartWebPara));


        // 开始添加场景切换的属性联动选项卡
        JSONArray names = new JSONArray();
        // Names are added in list order, so name i in the array belongs to the scene at index i.
        for (NameAndScene nameAndScene : getNameAndSceneList()) {
            names.add(nameAndScene.getName());
        }
        getSceneSwitchAttr().addAttributeConfig(result, names);

        // 联动处理
        JSONObject link = new JSONObject();

        // 场景切换的联动
        getSceneSwitchAttr().addLink(link);
        // 图层内容的联动
        scene.addLink(link);

        // The switch links and the current scene's layer links share one links object.
        result.put("links", link);

        result.put("locale", chartWebPara.getLocale().toString());// 多语言
        result.put("fixArabic", BigScreenChartConfig.getInstance().getFixArabic4Geoland()); // 是否需要处理阿拉伯语

        return result;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only child nodes are handled. Each one is first given to the parent class, then checked
        // for this chart's own tags.
        if (reader.isChildNode()) {
            super.readXML(reader);
            String tagName = reader.getTagName();
            if (tagName.equals("SceneList")) {
                // A SceneList tag replaces any existing scenes instead of appending to them.
                setNameAndSceneList(new ArrayList<NameAndScene>());

                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode()) {
                            if (reader.getTagName().equals("SingleScene")) {
                                // The name defaults to an empty string when the attribute is
                                // missing.
                                final String name = reader.getAttrAsString("name", "");
                                reader.readXMLObject(new XMLReadable() {
                                    @Override
                                    public void readXML(XMLableReader reader) {
                                        // Only UGeoLandScene children become entries; other tags
                                        // inside SingleScene are skipped.
                                        if (reader.getTagName().equals("UGeoLandScene")) {
                                            getNameAndSceneList().add(
                                                    new NameAndScene(name, (UGeoLandScene) reader.readXMLObject(new UGeoLandScene()))
                                            );
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            } else if (tagName.equals("SwitchSceneAttr")) {
                // When this tag is absent, the field keeps its current value, which starts as a
                // fresh SceneSwitchAttr.
                setSceneSwitchAttr((SceneSwitchAttr) reader.readXMLObject(new SceneSwitchAttr()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);

        writer.startTAG("SceneList");
        for (NameAndScene nameAndScene : getNameAndSceneList()) {
            UGeoLandScene scene = (UGeoLandScene) nameAndScene.getChart();
            // Null scenes are dropped, so positions can shift on reload. With a null at index 1 of
            // three scenes, the third scene comes back as index 1.
            if (scene != null) {
                writer.startTAG("SingleScene")
                        .attr("name", nameAndScene.getName());
                scene.writeXML(writer);
                writer.end();
            }
        }
        writer.end();

        if (getSceneSwitchAttr() != null) {
            getSceneSwitchAttr().writeXML(writer);
        }
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                super.hashCode(), getNameAndSceneList(), getSceneSwitchAttr()
        );
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UGeoLandChart &&
                AssistUtils.equals(getNameAndSceneList(), ((UGeoLandChart) obj).getNameAndSceneList()) &&
                AssistUtils.equals(getSceneSwitchAttr(), ((UGeoLandChart) obj).getSceneSwitchAttr()) &&
                super.equals(obj);
    }

    @Override
    public UGeoLandChart clone() throws CloneNotSupportedException {
        UGeoLandChart clone = (UGeoLandChart) super.clone();
        // A new list holds each entry's clone, so adding or removing scenes on the copy leaves
        // this chart's list unchanged.
        List<NameAndScene> list = new ArrayList<NameAndScene>();
        for (NameAndScene nameAndScene : getNameAndSceneList()) {
            list.add((NameAndScene) nameAndScene.clone());
        }
        clone.setNameAndSceneList(list);
        clone.setSceneSwitchAttr(getSceneSwitchAttr().clone());

        return clone;
    }

    /**
     * Empty body. createAttributeConfig calls it, and its Focus annotation carries the preview
     * record id and text.
     */
    @Focus(id = "com.fr.plugin.chart.geoland.preview", text = "preview geoland chart", source = Original.PLUGIN)
    public void recordWebPreview() {
    }


    public String getDetailId() {
        return getID();
    }

    @Override
    public void replaceTableData(List<TableReplacementEntity> entities) {
        super.replaceTableData(entities);
        List<NameAndScene> scenes = getNameAndSceneList();
        // A null or empty list needs no further work; null scene entries are skipped in the loop
        // below.
        if (scenes == null || scenes.isEmpty()) {
            return;
        }

        for (NameAndScene scene : scenes) {
            UGeoLandScene chart = (UGeoLandScene) scene.getChart();
            if (chart == null) {
                continue;
            }
            chart.replaceTableData(entities);
        }
    }
}
