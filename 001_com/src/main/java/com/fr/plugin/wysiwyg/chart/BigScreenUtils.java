/*
 * Version gates and chart-access helpers. Most checks compare the running build number from
 * GeneralUtils.readBuildNO with fixed Date constants to decide whether a feature exists or a
 * compatibility script applies. compatibleJS appends scripts for each matching range unless
 * getUsedJSFiles is on the call stack. First-preview checks read "op" and "cmd" request parameters
 * from a Repository taken by reflection from the web parameter. The rest locate the selected chart
 * and read or install per-type data sets and configs on its ExtendedMultiDataSet filter
 * definition.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.base.FRContext;
import com.fr.base.Utils;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.common.annotations.Compatible;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONUtils;
import com.fr.extended.chart.AbstractChart;
import com.fr.extended.chart.AbstractDataConfig;
import com.fr.extended.chart.DataSet;
import com.fr.general.ComparatorUtils;
import com.fr.general.DateUtils;
import com.fr.general.FRFont;
import com.fr.general.GeneralUtils;
import com.fr.plugin.wysiwyg.chart.multidata.AbstractDataType;
import com.fr.plugin.wysiwyg.chart.multidata.ExtendedMultiDataSet;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

public class BigScreenUtils {

    public static String defaultFontFamily() {
        // This is a fixed family name, separate from the platform default font used by
        // getDefaultFRFont.
        return "Microsoft YaHei";
    }

    private static boolean stackTraceFromMainJar() {
        // The whole current stack is scanned by method name only, so a method called
        // getUsedJSFiles in any class counts.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement ste : stack) {
            if (ComparatorUtils.equals(ste.getMethodName(), "getUsedJSFiles")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据当前jar的构建日期追加兼容js；由getUsedJSFiles调用时返回空数组
     **/
    public static String[] compatibleJS(String[] result){
        // Under getUsedJSFiles the incoming array is discarded and an empty one returned, so even
        // the entries already in result are dropped.
        if(stackTraceFromMainJar()){
           return new String[0];
        }
        // The three checks are independent, so one build can receive scripts from several ranges,
        // appended in this order.
        if (from20200929to20201103()) {
            result =  ArrayUtils.add(result,"/com/fr/plugin/wysiwyg/chart/js/compatible/compatiblefrom20200929to20201103.js");
        }
        if (currentBefore20201010()) {
            result = ArrayUtils.addAll(result,"com/fr/plugin/wysiwyg/chart/js/compatible/compatiblegetchartbridgeto202010.js");
        }
        if (BigScreenUtils.currentHasOldChartWrapper()) {
            result = ArrayUtils.addAll(result,
                    "com/fr/plugin/wysiwyg/chart/js/trialLicenseWater.js",
                    "com/fr/plugin/wysiwyg/chart/js/compatible/compatiblewaterlicbefore20200824.js");
        }
        return result;
    }

    private static boolean from20200929to20201103(){
        // True for builds at or after DATE_0929 and before DATE_1103. Equality counts as not
        // before in currentBeforeDate.
        return currentBeforeDate(DATE_1103) && !currentBeforeDate(DATE_0929);
    }

    private static boolean currentBefore20201010(){
        return currentBeforeDate(DATE_1010);
    }

    public static String getJSONURLWith3D(String path) {
        return GEOJSONUtils.getDirURLWithJSONURL(path) + "-3d.json";
    }
    
    /**
     * These use the deprecated Date(year minus 1900, zero-based month, day) constructor in the
     * default time zone.
     */
    public static final Date DATE_0424 = new Date(120, 3, 24);
    private static final Date DATE_0608 = new Date(120, 5, 7);
    private static final Date DATE_0708 = new Date(120, 6, 7);
    private static final Date DATE_0830 = new Date(120, 7, 19);
    private static final Date DATE_0929 = new Date(120, 8, 28);
    public static final Date DATE_1010 = new Date(120, 9, 10);
    private static final Date DATE_1103 = new Date(120, 11, 4);
    public static final Date DATE_2021_03_11 = new Date(121, 2, 10);

    /**
     * @return 小于等于0608版本是否是首次预览
     */
    @Compatible
    public static boolean previewStateBefore0608(Repository repo) {
        return previewStateBeforeTime(repo, DATE_0608);
    }

    /**
     * 得到web环境中的repo
     */
    @Compatible
    private static Repository getRepo(ChartWebParaProvider webPara) {
        Repository repo = null;
        // Null is returned when the runtime class itself declares no field "repo", since
        // getDeclaredField skips inherited fields. It is also returned when access fails or
        // webPara is null, because the NullPointerException is caught too.
        try {
            Class<?> webParaClass = webPara.getClass();
            Field repoField = webParaClass.getDeclaredField("repo");
            repoField.setAccessible(true);
            repo = (Repository) repoField.get(webPara);
        } catch (Exception ignore) {
            //ignore
        }
        return repo;
    }

    /**
     * @param webPara providor
     * @return 小于0830版本是否是首次预览
     */
    @Compatible
    public static boolean previewStateBefore0830(ChartWebParaProvider webPara) {
        return previewStateBeforeTime(getRepo(webPara), DATE_0830);
    }

    @Compatible
    private static boolean previewStateBeforeTime(Repository repo, Date jarDate) {
        // True only when the request is a first preview and the build also predates jarDate.
        return firstPreview(repo) && currentBeforeDate(jarDate);
    }

    @Compatible
    public static boolean firstPreview(ChartWebParaProvider webPara) {
        return firstPreview(getRepo(webPara));
    }

    @Compatible
    private static boolean firstPreview(Repository repo) {
        // A first preview means op=chart and cmd=writer_out_html on the current request; a null
        // repo gives false.
        return repo != null &&
                StringUtils.equals(repo.getHTTPRequestParameter("op"), "chart") &&
                StringUtils.equals(repo.getHTTPRequestParameter("cmd"), "writer_out_html");
    }

    /**
     * @param jarDate 要比较的日期
     * @return 当前jar的构建日期是否在jarDate之前
     */
    @Compatible
    public static boolean currentBeforeDate(Date jarDate) {
        // The build number is parsed as a date, and the difference in seconds must be strictly
        // positive. A build on exactly jarDate therefore does not count as before it.
        String currentJarTime = GeneralUtils.readBuildNO();
        return DateUtils.subtractDate(jarDate, DateUtils.string2Date(currentJarTime, false), "s") > 0;
    }

    @Compatible
    public static boolean currentHasMapMatch() {
        // Map matching and the condition result function share the same cutoff.
        return !currentBeforeDate(DATE_0424);
    }

    @Compatible
    public static boolean currentHasConditionResultFunction() {
        return !currentBeforeDate(DATE_0424);
    }

    @Compatible
    public static boolean currentHasLineWidth() {
        return !currentBeforeDate(DATE_0608);
    }

    @Compatible
    public static boolean currentCanShowPopupMenu() {
        return !currentBeforeDate(DATE_0608);
    }

    @Compatible
    public static boolean currentHasEmptyAdjust() {
        return !currentBeforeDate(DATE_0708);
    }

    @Compatible
    public static boolean currentHasOldChartWrapper(){
        // Unlike the feature checks above, this is true for older builds. It drives the extra
        // scripts in compatibleJS and in the JS file handler.
        return currentBeforeDate(DATE_0830);
    }

    public static AbstractChart getSelectSubChart(ChartCollection chartCollection) {
        // Only a selected AbstractMainTypeChart yields a sub chart; a null collection or another
        // selected type gives null.
        AbstractMainTypeChart mainTypeChart = getSelectedChart(AbstractMainTypeChart.class, chartCollection);
        if (mainTypeChart == null) {
            return null;
        }
        return mainTypeChart.getSubChart();
    }

    public static <T extends Chart> T getSelectedChart(Class<T> clazz, ChartCollection chartCollection) {
        if (chartCollection == null) {
            return null;
        }
        // This is an unchecked cast. Which chart matches clazz is decided by
        // ChartCollection.getSelectedChart.
        return (T) chartCollection.getSelectedChart(clazz);
    }

    public static DataSet getSingleDataSet(AbstractDataType dataType, AbstractChart chart) {
        ExtendedMultiDataSet multiDataSet = getMultiDataSet(chart);
        // Null is returned when the chart's filter definition is not an ExtendedMultiDataSet.
        if (multiDataSet != null) {
            return multiDataSet.getSingleDataSet(dataType);
        }
        return null;
    }

    public static void putSingleDataSet(AbstractDataType dataType, DataSet set, AbstractChart chart) {
        ExtendedMultiDataSet multiDataSet = getMultiDataSet(chart);
        if (multiDataSet != null) {
            // An existing multi data set is updated in place, replacing any set already stored
            // under the same type.
            multiDataSet.putSingleDataSet(dataType, set);
        } else {
            // When the chart has no multi data set yet, one is installed holding the given set.
            ExtendedMultiDataSet newMultiDataSet = new ExtendedMultiDataSet();
            newMultiDataSet.putSingleDataSet(dataType, set);
            // Any filter definition that was not an ExtendedMultiDataSet is replaced by the new
            // holder.
            chart.setFilterDefinition(newMultiDataSet);
        }
    }

    private static ExtendedMultiDataSet getMultiDataSet(AbstractChart chart) {
        TopDefinitionProvider filterDefinition = chart.getFilterDefinition();
        if (filterDefinition instanceof ExtendedMultiDataSet) {
            return (ExtendedMultiDataSet) filterDefinition;
        }
        return null;
    }

    public static <T extends AbstractDataConfig> T getDataConfig(AbstractDataType dataType, AbstractChart chart) {
        DataSet dataSet = getSingleDataSet(dataType, chart);
        if (dataSet == null) {
            return null;
        }
        AbstractDataConfig dataConfig = dataSet.getDataConfig();
        // The config is returned only if it is an instance of the data type's declared config
        // class; otherwise null.
        if (dataConfig != null && dataType.getDataConfigClass().isAssignableFrom(dataConfig.getClass())) {
            return (T) dataConfig;
        }
        return null;
    }

    public static boolean isReportDataFieldNotSet(List<Object> dataLists) {
        // "Not set" means exactly one entry whose string form is empty. An empty list returns
        // false, and two or more entries also return false.
        return dataLists.size() == 1 && StringUtils.isEmpty(Utils.objectToString(dataLists.get(0)));
    }

    public static FRFont getDefaultFRFont(){
        FRFont defaultFont = FRContext.getDefaultValues().getFRFont();
        // The result is rebuilt from the platform default's family, style, size and foreground
        // color.
        return FRFont.getInstance(defaultFont.getFamily(), defaultFont.getStyle(), defaultFont.getSize(), defaultFont.getForeground());
    }

    public static FRFont getDefaultFRFontWithColor(Color color){
        FRFont defaultFont = FRContext.getDefaultValues().getFRFont();
        // Same as getDefaultFRFont, but the caller's color replaces the default foreground.
        return FRFont.getInstance(defaultFont.getFamily(), defaultFont.getStyle(), defaultFont.getSize(), color);
    }
}
