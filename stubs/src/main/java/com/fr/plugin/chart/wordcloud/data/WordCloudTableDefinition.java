/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.wordcloud.data;


public class WordCloudTableDefinition {
    public void setWordName(String arg0) {
    }

    public void setWordValue(String arg0) {
    }

    public void setDataFunction(com.fr.data.util.function.NoneFunction arg0) {
    }
}
