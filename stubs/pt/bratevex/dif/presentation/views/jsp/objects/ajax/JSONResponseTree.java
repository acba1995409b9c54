// Stand-in for the DIF framework: the JSON answer of a tree: its items, with their children.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.TreeItemDefinition;

/**
 * Writes the items as nested JSON nodes. Only top-level nodes take the expanded flag; deeper ones
 * start collapsed. An empty child list still yields a leaf that carries children.
 */
public class JSONResponseTree implements IJSONResponse {

    private final List<TreeItemDefinition> items;
    private boolean firstLevelExpanded;

    public JSONResponseTree(List<TreeItemDefinition> items) {
        this.items = items;
    }

    public void setFirstLevelExpanded(boolean firstLevelExpanded) {
        this.firstLevelExpanded = firstLevelExpanded;
    }

    private List<Map<String, Object>> nodes(List<TreeItemDefinition> items, boolean expanded) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (TreeItemDefinition item : items) {
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("id", item.getId());
            node.put("text", item.getName());
            node.put("url", item.getUrl());
            node.put("leaf", item.getItems() == null || item.getItems().isEmpty());
            if (item.getItems() != null) {
                node.put("expanded", expanded);
                node.put("children", nodes(item.getItems(), false));
            }
            nodes.add(node);
        }
        return nodes;
    }

    public String getJSON(IDIFContext context) {
        return JSONWriter.toJSON(nodes(items, firstLevelExpanded));
    }
}
