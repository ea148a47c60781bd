/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class ToHyperlinkJSONHelper {
    public static void addIDInfoToLinkGroup(com.fr.js.NameJavaScriptGroup arg0, com.fr.base.chart.result.WebChartIDInfo arg1) {
    }

    public static void addJSON(Object arg0, String arg1, com.fr.json.JSONObject arg2, com.fr.js.NameJavaScriptGroup arg3, com.fr.extended.chart.HyperLinkPara[] arg4) {
    }

    public static void addJSON(Object arg0, com.fr.json.JSONObject arg1, com.fr.js.NameJavaScriptGroup arg2, com.fr.extended.chart.HyperLinkPara[] arg3) {
    }

    /**
     * The links of the group for the page: each with its name, kind and parameter names, and the
     * chart values (by name) the links may read, with the keys they are found under.
     */
    public static Object addAutoLinkJSON(com.fr.js.NameJavaScriptGroup arg0, com.fr.extended.chart.HyperLinkPara[] arg1) {
        com.fr.json.JSONArray links = com.fr.json.JSONArray.create();
        for (int i = 0; arg0 != null && i < arg0.size(); i++) {
            com.fr.js.NameJavaScript link = arg0.getNameHyperlink(i);
            if (link == null) {
                continue;
            }
            com.fr.json.JSONArray parameters = com.fr.json.JSONArray.create();
            com.fr.js.JavaScript js = link.getJavaScript();
            if (js != null && js.getParameters() != null) {
                for (com.fr.stable.ParameterProvider parameter : js.getParameters()) {
                    parameters.put(parameter.getName());
                }
            }
            links.put(com.fr.json.JSONObject.create().put("name", link.getName())
                    .put("type", js == null ? null : js.getClass().getSimpleName()).put("parameters", parameters));
        }
        com.fr.json.JSONObject paras = com.fr.json.JSONObject.create();
        for (int i = 0; arg1 != null && i < arg1.length; i++) {
            paras.put(arg1[i].getName(), com.fr.json.JSONArray.create(java.util.Arrays.asList(arg1[i].getProps())));
        }
        return com.fr.json.JSONObject.create().put("links", links).put("paras", paras);
    }
}
