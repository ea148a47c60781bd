/*
 * Wraps one named dataset of a template as a reusable result table, identified as
 * "template.dataset" and compared by those two names only. Column metadata and an embedded preview
 * are built lazily by init() on the first getMeta() or getEmbeddedTableData() call, and both share
 * the embeddedTableData field. extract() hands the table to ResultTableDataExtractor and wraps
 * each returned cell in a ValueWrapperAdapter. Dataset parameters come from the optional params
 * bean; without one, an empty parameter array is used.
 */
package com.talmeria.plugin.app.reuse.extension.data.embedded.table;

import com.lorbenex.app.reuse.ReuseConstants;
import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.data.ReuseTableMeta;
import com.lorbenex.app.reuse.core.data.ReuseTableType;
import com.lorbenex.app.reuse.core.data.bean.BaseReuseTableBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;
import com.lorbenex.app.reuse.core.data.extract.ExtractStrategy;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskTableRule;
import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.data.value.ValueWrapperAdapter;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.consanguinity.custom.extend.utils.DatasetUtils;
import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;
import com.talmeria.plugin.app.reuse.extension.data.embedded.extract.ResultTableDataExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class TableDataResultTable implements ReuseTable {
	private final String dsName;
	private final String templateName;
	private final TableData tableData;
	private final TemplateDSParamsBean dsParamsBean;
	/**
	 * Null means init() has not run yet; getMeta() uses that to decide whether to initialise.
	 */
	protected ReuseTableMeta reuseTableMeta = null;
	/**
	 * Filled by init() and left null when tableData is null.
	 */
	private EmbeddedTableData embeddedTableData = null;

	public TableDataResultTable(String dsName, String templateName, TableData tableData,TemplateDSParamsBean dsParamsBean) {
		this.dsName = dsName;
		this.tableData = tableData;
		this.templateName = templateName;
		this.dsParamsBean = dsParamsBean;
	}

	@Override
	public String getPid() {
		// The template name serves as the pid, so every dataset of one template reports the same
		// pid.
		return this.templateName;
	}

	@Override
	public boolean test() throws Exception {
		Parameter[] parameters = dsParamsBean == null ? new Parameter[0]: getDsParamsBean().getParameters();
		// A null preview result counts as a failed test, so the dataset is treated as unusable.
		return DatasetUtils.testPreviewTableData(tableData, parameters) != null;
	}

	@Override
	public List<List<ReuseColumnValue>> extract(ExtractStrategy strategy) throws Exception {
		long start = System.currentTimeMillis();
		AppReuseLogger.getLogger().info("table {} start extracting", getFullName());
		List<List<ValueWrapper>> extract = ResultTableDataExtractor.extract(this, strategy);
		AppReuseLogger.getLogger().info("table {} end extracting cost {} ms", getFullName(), System.currentTimeMillis() - start);
		// Keeps row and column order and only swaps each ValueWrapper for an adapter.
		return extract.stream().map(e -> e.stream().<ReuseColumnValue>map(ValueWrapperAdapter::new).collect(Collectors.toList())).collect(Collectors.toList());
	}

	@Override
	public List<List<ReuseColumnValue>> preview(int limit) throws Exception {
		// Example: preview(5000) passes 1000 to the strategy factory, while preview(10) passes 10.
		limit = Math.min(limit, 1000);
		return this.extract(ExtractStrategy.ExtractFactoryHolder.get().create(limit));
	}

	@Override
	public String getId() {
		return getFullName();
	}

	@Override
	public String getName() {
		return dsName;
	}

	@Override
	public ReuseTableMeta getMeta() throws Exception {
		if (reuseTableMeta == null) {
			init();
		}
		return reuseTableMeta;
	}

	private void init() throws Exception {
		// The meta is assigned before the preview runs, so if the preview throws, later getMeta()
		// calls return this column-less meta rather than retrying.
		reuseTableMeta = new ReuseTableMeta();
		if (tableData != null) {
			Parameter[] parameters = dsParamsBean == null ? new Parameter[0]: getDsParamsBean().getParameters();
			// The preview is kept in embeddedTableData so getEmbeddedTableData() can reuse it
			// without a second query.
			embeddedTableData = DatasetUtils.previewTableData(tableData, parameters, 2000);
			List<ReuseColumnBean> columnList = new ArrayList<>();
			DataModel dataModel = embeddedTableData.createDataModel(Calculator.createCalculator());
			int value = dataModel.getColumnCount();
			for (int i = 0; i < value; i++) {
				// Columns are added in data model index order, so column i of the meta matches
				// column i of the preview.
				int columnType = DatasetUtils.getColumnType(dataModel, i, embeddedTableData);
				columnList.add(new ReuseColumnBean(dataModel.getColumnName(i), columnType));
			}
			reuseTableMeta.setColumnList(columnList);
		}

	}

	@Override
	public ReuseTableType getType() {
		return ReuseConstants.TableType.RESULT_TABLE;
	}

	@Override
	public BaseReuseTableBean toBean() {
		return null;
	}

	public String getFullName() {
		// Example: template "a.cpt" and dataset "ds1" give "a.cpt.ds1".
		return templateName + "." + dsName;
	}

	public String getTemplateName() {
		return templateName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || !(o instanceof TableDataResultTable)) {
			return false;
		}

		TableDataResultTable that = (TableDataResultTable) o;

		// Only the dataset and template names count, matching hashCode(). This lets sets of tables
		// drop duplicates even when their tableData or params differ.
		return Objects.equals(getName(), that.getName()) && Objects.equals(getTemplateName(), that.getTemplateName());
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.dsName, this.templateName);
	}

	public EmbeddedTableData getEmbeddedTableData(){
		// A failed init() is logged and retried on the next call; callers then get an empty table
		// instead of an exception.
		if(embeddedTableData==null){
			try {
				init();
			} catch (Exception e) {
				AppReuseLogger.getLogger().error(e, e.getMessage());
				return new EmbeddedTableData();
			}
		}
		return embeddedTableData == null ? new EmbeddedTableData() : embeddedTableData;
	}

	public EmbeddedTableData extractEmbeddedTableData(ReuseDataMaskTableRule rules){
		EmbeddedTableData resultTableData = new EmbeddedTableData();
		// Each column class is parsed into a wrapper whose class becomes the result column type,
		// keeping the preview's column order.
		List<ResultTableDataExtractor.TableDataValueWrapper> dataValueWrappers = this.getEmbeddedTableData().getColumnClass().stream()
				.map(ResultTableDataExtractor.TableDataValueWrapper::parse)
				.collect(Collectors.toList());
		for (int i = 0; i < dataValueWrappers.size(); i++) {
			resultTableData.addColumn(this.getEmbeddedTableData().getColumnName(i),
					dataValueWrappers.get(i).getClazz()
			);
		}
		try {
			// On failure the error is logged, and the table is returned with its columns but no
			// rows.
			List<List<ReuseColumnValue>> data = this.extract(ExtractStrategy.ExtractFactoryHolder.get().create(1000), rules);
			if(!data.isEmpty()){
				data.forEach(list -> resultTableData.addRow(list.stream()
						.map(ReuseColumnValue::unWrap)
						.collect(Collectors.toList())));
			}
		} catch (Exception e) {
			AppReuseLogger.getLogger().error(e, e.getMessage());
		}
		return resultTableData;
	}

	public TemplateDSParamsBean getDsParamsBean() {
		return dsParamsBean;
	}

	public TableData getTableData() {
		return tableData;
	}
}
