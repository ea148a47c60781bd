/*
 * The default parse service, which FormulaParseService.Holder returns until another is set. Both
 * overloads build a DefaultFormulaSqlConvertor, passing the parameter providers only when the
 * caller supplies them.
 */
package com.lorbenex.app.reuse.sql.service;

import com.lorbenex.app.reuse.sql.convert.AbstractFormulaSqlConvertor;
import com.lorbenex.app.reuse.sql.convert.DefaultFormulaSqlConvertor;
import com.fr.stable.ParameterProvider;

public class DefaultFormulaParseServiceImpl extends AbstractFormulaParseService {

    @Override
    public AbstractFormulaSqlConvertor generateSqlConvert(String formulaSql, ParameterProvider[] parameterProviders) {
        return new DefaultFormulaSqlConvertor(formulaSql, parameterProviders);
    }

    @Override
    public AbstractFormulaSqlConvertor generateSqlConvert(String formulaSql) {
        return new DefaultFormulaSqlConvertor(formulaSql);
    }

}
