/*
 * Turns one hyperlink or script attached to a chart into a JSON array of front-end actions, one
 * for each trigger it supports. getHyperlinkType picks the constant from the runtime class of the
 * JavaScript and returns null for any other class. The chosen constant's process casts to that
 * class and calls the matching TransformUtils conversion for each trigger. Reportlet, web and
 * parameter links skip the carousel trigger, while script and form links accept every trigger
 * through the default supportTrigger. With no triggers passed, every constant returns an empty
 * array.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.form.main.FormHyperlink;
import com.fr.general.ComparatorUtils;
import com.fr.js.JavaScript;
import com.fr.js.JavaScriptImpl;
import com.fr.js.ParameterJavaScript;
import com.fr.js.ReportletHyperlink;
import com.fr.js.ReportletHyperlinkDialogAttr;
import com.fr.js.WebHyperlink;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.TransformUtils;
import com.fr.stable.StringUtils;

public enum HyperlinkType {
    REPORTLETHYPERLINK {
        @Override
        public JSONArray process(String javascriptName, JavaScript javaScript, String... triggers) {
            JSONArray ja = JSONArray.create();
            // The cast holds only when the constant was picked by getHyperlinkType for this same
            // object.
            ReportletHyperlink reportletHyperlink = (ReportletHyperlink) javaScript;

            // 对话框前端配置
            JSONObject extraDialogJSON = JSONObject.create()
                    .put("width", reportletHyperlink.getWidth())
                    .put("height", reportletHyperlink.getHeight());

            // 对话框title配置
            String targetFrame = reportletHyperlink.getTargetFrame();
            // The event name is the link's name unless a dialog target replaces it with a
            // non-empty title below.
            String eventName = javascriptName;
            if (targetFrame.equals("_dialog")) {
                boolean displayTitle = false;
                ReportletHyperlinkDialogAttr dialogAttr = reportletHyperlink.getAttr();

                // Example: a set, non-empty title makes eventName the title and displayTitle true.
                // A null or empty title keeps the name and leaves displayTitle false. Alignment
                // follows isCenter in either case.
                if (dialogAttr.getTitle() != null && StringUtils.isNotEmpty(dialogAttr.getTitle().toString())) {
                    eventName = dialogAttr.getTitle().toString();
                    displayTitle = true;
                }

                // titleConfig is added only for dialog targets; other targets send just width and
                // height.
                extraDialogJSON.put("titleConfig",
                        JSONObject.create()
                                .put("textAlign", dialogAttr.isCenter() ? "center" : "left")
                                .put("displayTitle", displayTitle)
                );
            }

            // Each supported trigger gets its own action with the same name, path and dialog
            // settings. With triggers "a" and "DUCHAMP_CAROUSEL_TRIGGER", the array holds one
            // entry.
            for (String trigger : triggers) {
                if (supportTrigger(trigger)) {
                    ja.put(TransformUtils.transformWebPage(eventName, reportletHyperlink.getParameters(),
                            reportletHyperlink.getReportletPath(), "template", targetFrame, extraDialogJSON, trigger));
                }
            }
            return ja;
        }

        @Override
        public boolean supportTrigger(String trigger) {
            return !ComparatorUtils.equals(trigger, "DUCHAMP_CAROUSEL_TRIGGER");
        }
    },

    WEBHYPERLINK {
        @Override
        public JSONArray process(String javascriptName, JavaScript javaScript, String... triggers) {
            JSONArray ja = JSONArray.create();
            WebHyperlink webHyperlink = (WebHyperlink) javaScript;
            String targetFrame = webHyperlink.getTargetFrame();

            // 对话框title配置
            JSONObject extraDialogJSON = JSONObject.create()
                    .put("width", webHyperlink.getWidth())
                    .put("height", webHyperlink.getHeight())
                    .put("titleConfig",
                            JSONObject.create()
                                    .put("textAlign", "center")
                                    .put("displayTitle", false)
                    );

            // Unlike reportlet links, web links always send a centered titleConfig with the title
            // hidden. The event name stays the link's name whatever the target frame.
            for (String trigger : triggers) {
                if (supportTrigger(trigger)) {
                    ja.put(TransformUtils.transformWebPage(javascriptName,
                            webHyperlink.getParameters(), webHyperlink.getURL(), "url", targetFrame, extraDialogJSON, trigger));
                }
            }

            return ja;
        }


        @Override
        public boolean supportTrigger(String trigger) {
            return !ComparatorUtils.equals(trigger, "DUCHAMP_CAROUSEL_TRIGGER");
        }
    },

    JAVASCRIPTIMPL {
        @Override
        public JSONArray process(String javascriptName, JavaScript javaScript, String... triggers) {
            JSONArray ja = JSONArray.create();

            for (String trigger : triggers) {
                // There is no trigger filter here, so each trigger, the carousel one included,
                // produces one entry.
                ja.put(TransformUtils.transformJavascriptImplByTrigger((JavaScriptImpl) javaScript, javascriptName, trigger));
            }

            return ja;
        }
    },

    PARAMETERJAVASCRIPT {
        @Override
        public JSONArray process(String javascriptName, JavaScript javaScript, String... triggers) {
            JSONArray ja = JSONArray.create();

            for (String trigger : triggers) {
                if (supportTrigger(trigger)) {
                    // Parameter scripts get one dynamic-parameter action per trigger, with the
                    // carousel trigger skipped.
                    ja.put(TransformUtils.transformDynamicPara((ParameterJavaScript) javaScript, javascriptName, trigger));
                }
            }
            return ja;
        }

        @Override
        public boolean supportTrigger(String trigger) {
            return !ComparatorUtils.equals(trigger, "DUCHAMP_CAROUSEL_TRIGGER");
        }
    },

    FORMHYPERLINK {
        @Override
        public JSONArray process(String javascriptName, JavaScript javaScript, String... triggers) {
            JSONArray ja = JSONArray.create();

            for (String trigger : triggers) {
                // Like scripts, form links emit one entry for every trigger.
                ja.put(TransformUtils.transformFormHyperlink((FormHyperlink) javaScript, javascriptName, trigger));
            }

            return ja;
        }
    };

    /**
     * The base returns an empty array; each of the five constants overrides it.
     */
    public JSONArray process(String javascriptName, JavaScript javaScript, String... triggers) {
        return JSONArray.create();
    }

    /**
     * This accept-all default is inherited by JAVASCRIPTIMPL and FORMHYPERLINK, whose process does
     * not consult it.
     */
    public boolean supportTrigger(String trigger) {
        return true;
    }

    /**
     * The order of checks decides the constant if an object is an instance of more than one of
     * these types. Callers must handle the null return before calling process.
     */
    public static HyperlinkType getHyperlinkType(JavaScript javaScript) {
        if (javaScript instanceof ReportletHyperlink) {
            return REPORTLETHYPERLINK;
        }

        if (javaScript instanceof WebHyperlink) {
            return WEBHYPERLINK;
        }

        if (javaScript instanceof JavaScriptImpl) {
            return JAVASCRIPTIMPL;
        }

        if (javaScript instanceof ParameterJavaScript) {
            return PARAMETERJAVASCRIPT;
        }

        if (javaScript instanceof FormHyperlink) {
            return FORMHYPERLINK;
        }

        return null;
    }
}
