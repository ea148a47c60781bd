/*
 * Static helpers for reuse export. They attach per-template dataset parameters to analyses and
 * build TableDataResultTable sets from those analyses. Tables that pass their test are cached per
 * export id, for at most 10 ids, each dropped 30 minutes after last access.
 * addResultTableParamToAnalysisMap must run before getReuseResultTables, which reads the
 * TEMPLATE_DS_PARAMS entry it stores. writeDependBean stores the key that isExampleDB reads.
 */
package com.talmeria.plugin.app.reuse.extension.data.utils;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.base.DataLayer;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.engine.cache.ExportAnalysisCache;
import com.fr.base.Parameter;
import com.fr.base.io.IOFile;
import com.fr.json.revise.EmbedJson;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.third.guava.cache.Cache;
import com.fr.third.guava.cache.CacheBuilder;
import com.talmeria.plugin.app.reuse.extension.data.ExampleDBFileConstants;
import com.talmeria.plugin.app.reuse.extension.data.embedded.EmbeddedExportConstants;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;
import com.talmeria.plugin.app.reuse.extension.data.embedded.table.TableDataResultTable;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class DataStorageUtils {

	public interface RunnableEx {
		void run() throws Exception;
	}

	/**
	 * Cached sets are returned as-is, so every caller for one export id shares the same set
	 * instance.
	 */
	private static final Cache<String, Set<TableDataResultTable>> RESULT_TABLE_CACHE = CacheBuilder.
			<String, Set<TableDataResultTable>>newBuilder()
			.maximumSize(10)
			.expireAfterAccess(30, TimeUnit.MINUTES)
			.recordStats()
			.build();

	public static void addResultTableParamToAnalysisMap(Map<String, BizExportAnalysis> analysisMap, String exportId){
		HashMap<String, ParameterProvider[]> resultTablaParams = ExportAnalysisCache.getResultTablaParams(exportId);
		if(resultTablaParams!=null){
			for (Map.Entry<String, BizExportAnalysis> entry : analysisMap.entrySet()) {
				String templatePath = entry.getKey();
				BizExportAnalysis exportAnalysis = entry.getValue();
				// Matches on template path; map keys are unique, so at most one entry applies per
				// template.
				resultTablaParams.entrySet().stream()
						.filter(e-> StringUtils.equals(templatePath, e.getKey()))
						.findFirst()
						.ifPresent(e->{
							// The stored array must really be a Parameter[] at runtime, or this
							// cast throws ClassCastException.
							exportAnalysis.put(EmbeddedExportConstants.TEMPLATE_DS_PARAMS, new TemplateDSParamsBean(e.getKey(), (Parameter[]) e.getValue()));
						});
			}
		}
	}

	public static Set<TableDataResultTable> getReuseResultTables(Map<String, BizExportAnalysis> analysisMap){
		Set<TableDataResultTable> tables = new HashSet<>();
		for (Map.Entry<String, BizExportAnalysis> entry : analysisMap.entrySet()) {
			String analyzeTarget = entry.getKey();
			BizExportAnalysis exportAnalysis = entry.getValue();
			// Analyses without a target are logged and skipped, so they contribute no tables.
			if(exportAnalysis.getTarget()==null){
				AppReuseLogger.getLogger().info("{} target is null", analyzeTarget);
				continue;
			}
			Set<TableDataResultTable> dbReuseTables = exportAnalysis.getDataAnalysis().getDataSets()
					.stream()
					.filter(dataSetItem -> StringUtils.isNotEmpty(dataSetItem.getDsName()))
					.map(dataSetItem -> new TableDataResultTable(dataSetItem.getDsName(), analyzeTarget, ((IOFile)exportAnalysis.getTarget()).getTableData(dataSetItem.getDsName())
							, (TemplateDSParamsBean) exportAnalysis.get(EmbeddedExportConstants.TEMPLATE_DS_PARAMS)))
					.collect(Collectors.toSet());
			tables.addAll(dbReuseTables);
		}
		return tables;
	}

	public static Set<TableDataResultTable> getAvailableReuseResultTables(String exportId,
																		  Map<String, BizExportAnalysis> analysisMap){
		Set<TableDataResultTable> tables = RESULT_TABLE_CACHE.getIfPresent(exportId);
		if(tables!=null) {
			return tables;
		}
		// Tables whose test returns false or throws are dropped; an exception is only logged with
		// the table's full name.
		Set<TableDataResultTable> resultTables = getReuseResultTables(analysisMap).stream().filter(resultTable -> {
			try {
				return resultTable.test();
			} catch (Exception e) {
				AppReuseLogger.getLogger().error(resultTable.getFullName() + " test error, reason is: " + e.getMessage());
			}
			return false;
		}).collect(Collectors.toSet());
		// Empty results are cached as well. Until the entry expires or is cleared, later calls
		// ignore the analysis map they are given.
		RESULT_TABLE_CACHE.put(exportId, resultTables);
		return resultTables;
	}

	public static void writeDependBean(ReuseExportContext context, DataLayerBean dataLayerBean) throws Exception {
		Map<Object, Object> extraAttributes = dataLayerBean.getExtraAttributes();
		Map<String, BizExportAnalysis> analysisMap = context.getAnalysisMap();
		List<ExampleDBFileConstants.ExampleDBDependBean> exampleDBExportBeans = analysisMap.values().stream()
				.map(e -> (ExampleDBFileConstants.ExampleDBDependBean) e.get(ExampleDBFileConstants.EXAMPLE_DB_EXPORT_DEPEND_KEY))
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
		// With no example DB beans, the extra attributes stay untouched, so isExampleDB later
		// returns false.
		if (exampleDBExportBeans.isEmpty()) {
			return;
		}
		ExampleDBFileConstants.ExampleDBDependBean summaryexampleDBDependBean = new ExampleDBFileConstants.ExampleDBDependBean();
		// Connection names from every analysis are merged into one summary bean before encoding.
		exampleDBExportBeans.forEach(e -> summaryexampleDBDependBean.addAllConnectionName(e.getConnectionNames()));

		extraAttributes.put("example_db_depend_key", EmbedJson.encode(summaryexampleDBDependBean));
	}

	public static void writeDataSignFile(Directory dataDirectory) throws Exception {
		Map<String, String> info = new HashMap<>();
		// Example: the file holds a JSON object mapping the VERSION key's XML name to "1.0",
		// stored as UTF-8 bytes.
		info.put(ReuseInfo.PropertyKeyV2.VERSION.getNameInXML(), "1.0");
		dataDirectory.write("appdata.props", EmbedJson.encode(info).getBytes(StandardCharsets.UTF_8));
	}

	public static boolean isExampleDB(DataLayer dataLayer) {
		DataLayerBean dataLayerBean = (DataLayerBean) dataLayer.getInfo();
		if (dataLayerBean == null) {
			return false;
		}
		Map<Object, Object> extraAttributes = dataLayerBean.getExtraAttributes();
		// Any non-empty string marks the layer as example DB; a non-String value here would throw
		// ClassCastException.
		String exampleDBDependKey = extraAttributes.get("example_db_depend_key") == null ? "" : (String) extraAttributes.get("example_db_depend_key");
		return StringUtils.isNotEmpty(exampleDBDependKey);
	}

	public static void chainRunWithEx(RunnableEx...runnableList) throws Exception{
		chainRunWithEx(0, runnableList);
	}

	public static void clearCacheResultTable(String exportId){
		RESULT_TABLE_CACHE.invalidate(exportId);
	}

	// Runs every task in order, even when an earlier one throws
	public static void chainRunWithEx(final int index, RunnableEx...runnableList) throws Exception{
		// A null or empty list is a no-op, and the recursion ends once index passes the last task.
		if(runnableList == null || runnableList.length == 0 || index >= runnableList.length){
			return;
		}
		try{
			runnableList[index].run();
		}finally {
			// If several tasks throw, an exception from a later task replaces the earlier one.
			// Example: if tasks A and B both fail, the caller sees B's exception.
			chainRunWithEx(index+1, runnableList);
		}
	}
}
