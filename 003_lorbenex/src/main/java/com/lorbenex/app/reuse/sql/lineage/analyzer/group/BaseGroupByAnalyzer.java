package com.lorbenex.app.reuse.sql.lineage.analyzer.group;

import com.lorbenex.app.reuse.sql.lineage.analyzer.GroupByAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.context.BaseLineageAnalyzerHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLObjectImpl;

/**
 * 分组语句解析基类
 *
 */
public abstract class BaseGroupByAnalyzer <T extends SQLObjectImpl> extends BaseLineageAnalyzerHolder implements GroupByAnalyzer<T> {


}
