/*
 * Tests for the 3D GeoLand chart: saving and reloading its named scenes, copying a chart or a data
 * set without sharing state, building the drill tree from map files, the map JSON a scene gives
 * the page, and the scene editor pane. Before any test runs, mapFolder sets the work folder
 * property and writes a two-level map folder under it. The drill, scene and data tests read these
 * files by their paths relative to that folder, so they depend on that setup having run. The other
 * tests build their objects from scratch and share nothing.
 */
package com.fr.plugin.wysiwyg.chart.u3d;

import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.UGeoLandScenePane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.NameAndScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChartType;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.GeoLandStyle;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.AreaDrillDataHelper;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.DataSetDefinitionWithMapMatch;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.UGeoLandDataDefinition;
import com.fr.chartx.TwoTuple;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * 3D GeoLand scenes: a chart of named scenes, kept through save and copy, and the map drill tree
 * and map JSON a scene hands to the page.
 */
public class UGeoLandSceneTest {

    /**
     * Path of the root map, relative to the work folder. The child map of an area sits in a folder
     * named after this file without ".json", so "North" becomes
     * "assets/map/geographic/land/North.json", as drillFollowsTheMapFolders asserts.
     */
    private static final String LAND = "assets/map/geographic/land.json";

    @BeforeClass
    public static void mapFolder() throws Exception {
        // A fresh temporary folder per run, so map files from an earlier run cannot change the
        // drill results.
        File work = Files.createTempDirectory("geoland-work").toFile();
        // Set before any test builds a scene or drill tree, so that the relative map paths resolve
        // inside the folder written here.
        System.setProperty("fvs.work.dir", work.getAbsolutePath());
        // Only North gets a child map file, so South stays a leaf of the drill tree and North does
        // not, as asserted in drillFollowsTheMapFolders.
        write(new File(work, LAND), areas("North", "South"));
        write(new File(work, "assets/map/geographic/land/North.json"), areas("Hill", "Lake"));
    }

    @Test
    public void scenesSurviveSaveAndLoad() throws Exception {
        // createNewChart already holds one scene, so after adding "Second" the list has two, and
        // the reload must keep that count and order.
        UGeoLandChart chart = UGeoLandChartType.createNewChart();
        UGeoLandScene second = new UGeoLandScene();
        second.setGeoUrl(LAND);
        chart.getNameAndSceneList().add(new NameAndScene("Second", second));

        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        // The chart's own XML goes inside an outer Chart element, which the reader below starts
        // from.
        writer.startTAG("Chart");
        chart.writeXML(writer);
        writer.end();
        writer.flush();

        UGeoLandChart loaded = new UGeoLandChart();
        // Reading into a fresh chart means every scene found afterwards came from the XML, not
        // from a constructor default.
        XMLableReader.createXMLableReader(out.toString()).readXMLObject(loaded);

        assertEquals(2, loaded.getNameAndSceneList().size());
        assertEquals("Second", loaded.getNameAndSceneList().get(1).getName());
        assertEquals(LAND, loaded.getNameAndSceneList().get(1).getChart().getGeoUrl());
        // The first scene's map must match too, whatever map createNewChart gives it.
        assertEquals(chart.getFirstScene().getGeoUrl(), loaded.getFirstScene().getGeoUrl());
    }

    @Test
    public void aCopyHasItsOwnScenes() throws Exception {
        UGeoLandChart chart = UGeoLandChartType.createNewChart();
        // The clone must hold its own scene objects: the not-same check covers the reference, and
        // the setGeoUrl below checks that a change to the copy leaves the original alone.
        UGeoLandChart copy = chart.clone();
        assertNotSame(chart.getFirstScene(), copy.getFirstScene());
        copy.getFirstScene().setGeoUrl(LAND);
        assertFalse(LAND.equals(chart.getFirstScene().getGeoUrl()));
    }

    @Test
    public void aCopiedDataSetKeepsItsOwnAreaMatches() throws Exception {
        DataSetDefinitionWithMapMatch data = new DataSetDefinitionWithMapMatch();
        // The custom result maps a data area name to a map area name. The copy below rebinds
        // "Hill", so a shared map would show "South" in the original.
        data.getMapMatch().getCustomResult().put("Hill", "North");
        DataSetDefinitionWithMapMatch copy = data.clone();
        copy.getMapMatch().getCustomResult().put("Hill", "South");
        assertEquals("North", data.getMapMatch().getCustomResult().get("Hill"));
    }

    @Test
    public void drillFollowsTheMapFolders() {
        // First element is the root node of the drill tree, second maps each leaf area name to its
        // node.
        TwoTuple<AreaDrillDataHelper.Node, Map<String, AreaDrillDataHelper.Node>> drill = AreaDrillDataHelper.calculateDrill(LAND);
        AreaDrillDataHelper.Node root = drill.getFirst();
        // Children follow the order of the root map's features, which is North and then South.
        assertEquals(2, root.children.size());
        assertEquals("North", root.children.get(0).geoName);
        assertEquals(2, root.children.get(0).children.size());
        Map<String, AreaDrillDataHelper.Node> leaves = drill.getSecond();
        assertTrue(leaves.containsKey("Hill"));
        assertTrue(leaves.containsKey("Lake"));
        assertTrue(leaves.containsKey("South"));
        // North is an inner node because its folder holds a child map, so it is missing from the
        // leaf map.
        assertFalse(leaves.containsKey("North"));
        assertEquals("assets/map/geographic/land/North.json", AreaDrillDataHelper.calculateChildGeoUrl(LAND, "North"));
    }

    @Test
    public void sceneHandsItsMapAndParentMapToThePage() {
        UGeoLandScene scene = new UGeoLandScene();
        // The scene is given the child map, so its current map is North.json (holding Hill and
        // Lake) and its parent is the root land.json (holding South).
        scene.setGeoUrl("assets/map/geographic/land/North.json");
        // Null is passed as the second argument, so the config must not depend on it.
        JSONObject config = scene.completeAttributeConfig(scene, null);
        assertTrue(config.getString("currentGeo").contains("Lake"));
        assertTrue(config.getString("parentGeo").contains("South"));
    }

    @Test
    public void areaDrilledFromMissingBottomDataGivesNoAreaMarkers() {
        UGeoLandDataDefinition data = new UGeoLandDataDefinition();
        // Drill is on but no bottom-level data is set, so there is nothing to place on drilled
        // areas.
        data.getAreaData().setDrill(true);
        data.getAreaData().setBottomData(null);
        // A fresh calculator with a null second argument: execute must cope with data that has
        // nothing to evaluate.
        data.execute(Calculator.createCalculator(), null);
        JSONObject config = data.addDataConfig(LAND, new GeoLandStyle(), new JSONObject());
        // The markers array is still present but empty, and the drillMarkers key is written even
        // with no data behind it.
        assertEquals(0, config.getJSONArray("markers").length());
        assertTrue(config.has("drillMarkers"));
    }

    @Test
    public void sceneEditorKeepsTheChosenMapEachTimeTheDialogIsBuilt() throws Exception {
        UGeoLandChart chart = UGeoLandChartType.createNewChart();
        chart.getFirstScene().setGeoUrl(LAND);
        // the chart dialog builds its panes anew each time it opens
        for (int i = 0; i < 3; i++) {
            // Each pass builds a new pane from the same chart and writes it into a new chart, so
            // state left over from an earlier pane cannot make the test pass.
            UGeoLandScenePane pane = new UGeoLandScenePane();
            pane.populate(chart);

            UGeoLandChart edited = UGeoLandChartType.createNewChart();
            pane.update(edited);
            assertEquals(LAND, edited.getFirstScene().getGeoUrl());
            // update must replace the scene list of the target chart, not append to it, or the
            // size would grow past one.
            assertEquals(1, edited.getNameAndSceneList().size());
        }
    }

    private static void write(File file, String text) throws Exception {
        // Creates the nested map folders before writing, since Files.write does not create parent
        // directories.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a GeoJSON FeatureCollection with one polygon feature per name, named by its "name"
     * property.
     */
    private static String areas(String... names) {
        StringBuilder sb = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                // The comma goes only between features, so the JSON stays valid for one name or
                // for several.
                sb.append(',');
            }
            // Feature i is a ring from x=i to x=i+1, closed on its first point. For i=0 ("North")
            // that is [[0,0],[1,0],[1,1],[0,0]].
            sb.append("{\"type\":\"Feature\",\"properties\":{\"name\":\"").append(names[i]).append("\"},")
                    .append("\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[")
                    .append(i).append(",0],[").append(i + 1).append(",0],[").append(i + 1).append(",1],[")
                    .append(i).append(",0]]]}}");
        }
        return sb.append("]}").toString();
    }
}
