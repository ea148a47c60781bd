/*
 * Stores the page tree as a JSON array string and rebuilds it node by node on read. Writing
 * serializes the whole list with Jackson. Reading parses the text with the platform JSON classes
 * and fills each node field by field in convert, picking AppShareEntryNode for entries whose
 * nodeOrigin matches DECISION_ENTRY. A failure on either side is logged and becomes an empty
 * string or an empty list.
 */
package com.talmeria.plugin.app.encapsulation.db.entity.converter;

import com.fr.general.GeneralUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.db.entity.converter.BaseConverter;
import com.fr.third.fasterxml.jackson.databind.DeserializationFeature;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.talmeria.plugin.app.encapsulation.bean.AppShareEntryNode;
import com.talmeria.plugin.app.encapsulation.bean.PageNode;
import com.talmeria.plugin.app.encapsulation.common.NodeOrigin;
import com.talmeria.plugin.app.encapsulation.common.NodeType;

import java.util.ArrayList;
import java.util.List;

public class PageNodeListConverter extends BaseConverter<List<PageNode>, String> {
    
    private static final long serialVersionUID = -171340204093897046L;

    public PageNodeListConverter() {
        super();
    }

    @Override
    public String convertToDatabaseColumn(List<PageNode> pageList) {
        try {
            // A null list is written as an empty string. On read, that empty string becomes an
            // empty list, either through the emptiness check or through the catch, so null comes
            // back as an empty list.
            return (pageList != null ? new ObjectMapper().writeValueAsString(pageList) : "");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[application-encapsulation]: convert nodeList to database column failed", e);
            return "";
        }
    }

    @Override
    public List<PageNode> convertToEntityAttribute(String pages) {
        try {
            List<PageNode> pageList = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // The parse runs before the emptiness check, so an empty string reaches JSONFactory
            // first; if that parse throws, the catch still returns an empty list.
            JSONArray jsonPages = (JSONArray) JSONFactory.createJSON(JSON.ARRAY, pages);
            return (StringUtils.isNotEmpty(pages) ? this.convertPages(jsonPages) : pageList);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[bank-application]: convert database column to nodeList failed", e);
            return new ArrayList<>();
        }
    }

    private List<PageNode> convertPages(JSONArray jsonPages) {
        List<PageNode> nodes = new ArrayList<>();
        // Each element is cast to JSONObject. A non-object element throws, and the exception
        // leaves convertPages and is caught in convertToEntityAttribute, which drops the whole
        // list.
        jsonPages.forEach(json -> {
            PageNode node = this.convert((JSONObject) json);
            nodes.add(node);
        });
        return nodes;
    }

    private PageNode convert(JSONObject json) {
        PageNode node = new PageNode();
        // The origin is first read as a string to test whether it is present, then read again as
        // an int for the comparison.
        String nodeOrigin = json.getString("nodeOrigin");
        // Example: if nodeOrigin equals the index of DECISION_ENTRY, the node becomes an
        // AppShareEntryNode; if the origin is absent or any other value, the node stays a plain
        // PageNode.
        if (StringUtils.isNotEmpty(nodeOrigin) && json.getInt("nodeOrigin") == NodeOrigin.DECISION_ENTRY.getIndex()) {
            node = new AppShareEntryNode();
        }
        // Hyperlink and composition nodes get a null origin even when the JSON has one. A
        // hyperlink with the DECISION_ENTRY origin is therefore still an AppShareEntryNode, but
        // its origin is null.
        if (this.isNoOriginType(json.getInt("nodeType"))) {
            node.setNodeOrigin(null);
        } else {
            // Other node types take the stored value converted to an int by GeneralUtils, or null
            // when the field is empty.
            node.setNodeOrigin(StringUtils.isEmpty(nodeOrigin) ? null : GeneralUtils.objectToNumber(nodeOrigin).intValue());
        }
        node.setId(json.getString("id"));
        node.setpId(json.getString("pId"));
        node.setNodeName(json.getString("nodeName"));
        node.setNodeType(json.getInt("nodeType"));
        node.setNodeIcon(json.getString("nodeIcon"));
        node.setNodeSelectedIcon(json.getString("nodeSelectedIcon"));
        node.setNodeContent(json.getString("nodeContent"));
        node.setLayer(json.getInt("layer"));
        // Entry nodes also get entryId, and their path is filled from nodeContent, so path and
        // node content hold the same string.
        if (node instanceof AppShareEntryNode) {
            ((AppShareEntryNode) node).setEntryId(json.getString("entryId"));
            ((AppShareEntryNode) node).setPath(json.getString("nodeContent"));
        }
        return node;
    }

    private boolean isNoOriginType(int type) {
        return type == NodeType.HYPERLINK.getIndex() || type == NodeType.COMPOSITION.getIndex();
    }
}
