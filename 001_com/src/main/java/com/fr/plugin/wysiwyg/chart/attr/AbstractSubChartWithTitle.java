/*
 * Contract for sub-charts whose title settings can be read and replaced as an ETitle.
 */
package com.fr.plugin.wysiwyg.chart.attr;

public interface AbstractSubChartWithTitle {

    /**
     * 获取标题配置
     */
    ETitle getETitle();

    /**
     * 设置标题
     *
     * @param eTitle
     */
    void setETitle(ETitle eTitle);

}
