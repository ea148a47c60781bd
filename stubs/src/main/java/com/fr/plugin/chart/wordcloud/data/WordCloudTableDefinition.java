/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.wordcloud.data;


/** A word cloud's data-set definition: the word and value columns. */
public class WordCloudTableDefinition extends com.fr.chart.chartdata.NormalTableDataDefinition {

    private String wordName;

    private String wordValue;

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public String getWordValue() {
        return wordValue;
    }

    public void setWordValue(String wordValue) {
        this.wordValue = wordValue;
    }
}
