/*
 * Checks the server data-set lineage builder. Given the name of a data set registered in the
 * shared TableDataConfig, it must return one link from that data set to the named connection the
 * data set queries. Given an unregistered name, it must return an empty list. The test registers
 * into a global config, so tearDown deletes the entry afterwards to keep other tests from seeing
 * it.
 */
package com.lorbenex.consanguinity;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.file.TableDataConfig;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl.ServerTableDataConsanguinityBuilderImpl;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import org.junit.After;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Lineage of a server data set: the builder finds the connection the data set reads through.
 */
public class ServerTableDataLineageTest {

    @After
    public void tearDown() {
        TableDataConfig.getInstance().removeTableData("sales");
    }

    @Test
    public void serverDataSetIsLinkedToItsConnection() {
        // The connection is referred to by name only, so the parent id the builder reports is that
        // name, "warehouse".
        TableDataConfig.getInstance().addTableData("sales", new DBTableData(new NameDatabaseConnection("warehouse"), "select * from orders"));

        List<Consanguinity> list = new ServerTableDataConsanguinityBuilderImpl().buildConsanguinityList("sales");

        assertEquals(1, list.size());
        Consanguinity link = list.get(0);
        // The connection is the parent and the data set is the object; the two type strings are
        // the exact values the builder writes.
        assertEquals("warehouse", link.getParentId());
        assertEquals("fr_connection", link.getParentType());
        assertEquals("sales", link.getObjectId());
        assertEquals("fr_server_Table_Data", link.getType());
        // The id's value is not fixed by this test, only that one is set.
        assertNotNull(link.getId());
    }

    @Test
    public void unknownServerDataSetGivesNoLineage() {
        assertTrue(new ServerTableDataConsanguinityBuilderImpl().buildConsanguinityList("nothing-here").isEmpty());
    }
}
