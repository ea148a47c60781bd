package com.lorbenex.app.reuse.sql.service;

import com.lorbenex.app.reuse.sql.StatementWrapper;
import com.fr.stable.ParameterProvider;
import com.fr.third.alibaba.druid.DbType;

import java.util.List;

/**
 * SQL语句解析服务接口
 */
public interface FormulaParseService {
    /**
     * 指定数据库类型解析SQL语句
     *
     * @param formulaSql  公式格式SQL语句
     * @param providerArr 参数
     * @param dbType      数据库类型
     * @return 解析结果
     */
    List<StatementWrapper> sqlConvert(String formulaSql, ParameterProvider[] providerArr, DbType dbType);

    /**
     * 所有数据库都可解析(当然也可以指定数据库类型)
     *
     * @param formulaSql 公式格式SQL语句
     * @param dbType     数据库类型
     * @return 多表SQL解析结果
     */
    List<StatementWrapper> sqlConvert(String formulaSql, DbType dbType);


    /**
     * Process-wide replaceable instance, defaulting to DefaultFormulaParseServiceImpl. The field
     * is neither volatile nor synchronized, so a set from one thread has no visibility guarantee
     * for get in another.
     */
    class Holder {
        private static FormulaParseService SERVICE = new DefaultFormulaParseServiceImpl();

        public static void set(FormulaParseService formulaParseService) {
            Holder.SERVICE = formulaParseService;
        }

        public static FormulaParseService get() {
            return Holder.SERVICE;
        }
    }
}
