/*
 * Checks ConsanguinityMapBuilder, which turns a list of parent-to-child lineage links into the
 * node and edge graph sent to the page and can drop node kinds. When a kind is filtered, its nodes
 * disappear and edges through them are bridged to the nearest kept node above. When every kind
 * present is filtered, the graph is empty.
 */
package com.lorbenex.consanguinity;

import com.fr.plugin.app.reuse.web.consanguinity.bean.ConsanguinityMapBean;
import com.fr.plugin.app.reuse.web.consanguinity.convert.ConsanguinityMapBuilder;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The lineage graph handed to the web page, with and without node kinds filtered out.
 */
public class LineageGraphFilterTest {

    /**
     * Builds one link whose id joins parent and object and whose name is the object id, so each
     * call adds one object of the given type under its parent.
     */
    private static Consanguinity link(String parent, String parentType, String object, String type) {
        return Consanguinity.getBuilder().id(parent + "->" + object).parentId(parent).parentType(parentType)
                .objectId(object).name(object).type(type).build();
    }

    /**
     * Two links chain a table to a data set and the data set to a widget.
     */
    private static List<Consanguinity> lineage() {
        return Arrays.asList(
                link("db.orders", "fr_db_table", "t.fvs.ds1", "fr_template_table_data"),
                link("t.fvs.ds1", "fr_template_table_data", "t.fvs.w1", "fvs_widget"));
    }

    @Test
    public void graphKeepsNodesAndEdges() {
        // Nodes come from link objects, so db.orders, which appears only as a parent, is no node
        // and its link gives no edge; only ds1 -> w1 remains.
        ConsanguinityMapBean map = ConsanguinityMapBuilder.build(null, lineage(), null);

        assertEquals(2, map.getNodeInfos().size());
        assertEquals(1, map.getEdges().size());
        assertEquals("t.fvs.ds1", map.getEdges().get(0).getParent());
        assertEquals("t.fvs.w1", map.getEdges().get(0).getChild());
    }

    @Test
    public void nodesUnderTwoFilteredLevelsJoinTheNearestKeptNode() {
        // The first link, with an empty parent, makes db.orders a node of its own.
        List<Consanguinity> lineage = Arrays.asList(
                link("", "", "db.orders", "fr_db_table"),
                link("db.orders", "fr_db_table", "t.fvs.ds1", "fr_template_table_data"),
                link("t.fvs.ds1", "fr_template_table_data", "t.fvs.chart1", "fvs_chart"),
                link("t.fvs.chart1", "fvs_chart", "t.fvs.export1", "fvs_export"));

        // the inner filtered kind is named first
        ConsanguinityMapBean map = ConsanguinityMapBuilder.build(null, lineage,
                new String[]{"fvs_chart", "fr_template_table_data"});

        // Dropping chart1 and ds1 leaves db.orders and export1, and the chain db.orders -> ds1 ->
        // chart1 -> export1 collapses into one edge across both removed levels.
        assertEquals(2, map.getNodeInfos().size());
        assertEquals(1, map.getEdges().size());
        assertEquals("db.orders", map.getEdges().get(0).getParent());
        assertEquals("t.fvs.export1", map.getEdges().get(0).getChild());
    }

    @Test
    public void filterThatLeavesNothing() {
        ConsanguinityMapBean map = ConsanguinityMapBuilder.build(null, lineage(),
                new String[]{"fr_template_table_data", "fvs_widget"});

        assertTrue(map.getNodeInfos().isEmpty());
        assertTrue(map.getEdges().isEmpty());
    }
}
