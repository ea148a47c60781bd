/*
 * Expands the parameter and formula placeholders in SQL into one or more concrete SQL strings.
 * Old-style parameter syntax is handed whole to ParameterHelper. Otherwise each PARAMETERPATTERN
 * match is evaluated by the calculator, and the text between matches plus each rendered value is
 * appended to every builder in sqlColletor. A MarkList value forks every builder once per element,
 * so the variants multiply, and getResult returns the distinct strings.
 */
package com.lorbenex.app.reuse.sql.convert;

import com.lorbenex.app.reuse.sql.convert.helper.MarkList;
import com.lorbenex.app.reuse.sql.convert.ns.SqlConversionNamespace;
import com.fr.base.ParameterHelper;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.SegmentHandler;
import com.fr.general.GeneralUtils;
import com.fr.script.Calculator;
import com.fr.stable.FormulaProvider;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.third.org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 公式sql解析器
 * 用于解析公式sql，得到实际执行的sql
 */
public class DefaultFormulaSqlConvertor extends AbstractFormulaSqlConvertor {

    private final static Pattern SCRIPT_START = Pattern.compile("(?i)<script>");
    private final static Pattern SCRIPT_END = Pattern.compile("(?i)</script>");
    private final static String ENCODED_SCRIPT_START = StringEscapeUtils.escapeHtml4("<script>");
    private final static String ENCODED_SCRIPT_END = StringEscapeUtils.escapeHtml4("</script>");
    /**
     * Evaluates the expression, and evaluates it again if the result is itself a formula. An
     * evaluation error gives null, which makes the placeholder vanish from the SQL. A MarkList is
     * returned as is; any other value is converted to a string.
     */
    private final static AbstractFormulaSqlConvertor.RenderAction renderAction = (para, calculator) -> {
        Object o = null;
        try {
            o = calculator.evalValue(para);
            if (o instanceof FormulaProvider) {
                o = calculator.evalValue((FormulaProvider) o);
            }
        } catch (UtilEvalError ignored) {

        }
        return o == null ? null : o instanceof MarkList ? o : GeneralUtils.objectToString(o);
    };
    private final Calculator calculator = Calculator.createCalculator();
    /**
     * Starts with no builders; doConvert adds the first one, and each MarkList fork replaces the
     * whole list.
     */
    private List<StringBuilder> sqlColletor = new ArrayList<>(1);

    public DefaultFormulaSqlConvertor(String sql) {
        super(sql);
        calculator.pushNameSpace(new SqlConversionNamespace());
    }

    /**
     * With parameter providers, only the parameter name space is pushed; SqlConversionNamespace is
     * not pushed on this path.
     */
    public DefaultFormulaSqlConvertor(String sql, ParameterProvider[] parameterProviders) {
        super(sql, parameterProviders);
        calculator.pushNameSpace(ParameterMapNameSpace.create(parameterProviders));
    }


    public void doConvert(String sql) {
        // Blank SQL leaves sqlColletor empty, so getResult returns an empty set.
        if (StringUtils.isBlank(sql)) {
            return;
        }
        // Old-style parameter syntax goes through ParameterHelper instead. That branch adds the
        // converted query as the single builder.
        if (ParameterProvider.DEPRECATEDPARAPATTERN.matcher(sql).find()) {
            // 旧格式参数，交由 ParameterHelper 解析
            SegmentHandler.QueryCreator handler = new SegmentHandler.QueryCreator(calculator);
            ParameterHelper.analyzeParametersFromQuery(sql, handler);
            sqlColletor.add(new StringBuilder(handler.getNewQuery()));
        } else {
            Matcher matcher = ParameterProvider.PARAMETERPATTERN.matcher(sql);
            StringBuilder sb = new StringBuilder();
            sqlColletor.add(sb);
            int start = 0;
            while (matcher.find()) {
                int end = matcher.start();
                String startStr = sql.substring(start, end);
                start = matcher.end();
                String trueStr = getParaPart(startStr, matcher);
                Object render = renderAction.render(trueStr, calculator);
                if (render != null) {
                    if (render instanceof MarkList) {
                        MarkList<?> markList = (MarkList<?>) render;
                        // With two-element lists, five forks give 32 builders and a sixth would
                        // give 64, which is rejected here.
                        int newSize = sqlColletor.size() * markList.size();
                        if (newSize > 32) {
                            throw new UnsupportedOperationException("Operation not supported: more than 5 conditional checks (if statements) are not allowed. \n" + sql);
                        }
                        List<StringBuilder> newCollector = new ArrayList<>(sqlColletor.size() * markList.size());
                        for (StringBuilder builder : sqlColletor) {
                            for (Object o : markList) {
                                // 将 o与builder结合，并加入到newCollector
                                StringBuilder newBuilder = new StringBuilder(builder);
                                newCollector.add(newBuilder.append(GeneralUtils.objectToString(o)));
                            }
                        }
                        sqlColletor = newCollector;
                    } else {
                        // Only an expression that is exactly "param" has its script tags escaped,
                        // and the tags are matched regardless of case.
                        if (trueStr.equals("param")) {
                            // 这是参数中的，特判
                            // 将里面所有的 <script>等XSS危险的内容都加上转义
                            render = SCRIPT_START.matcher(render.toString()).replaceAll(ENCODED_SCRIPT_START);
                            render = SCRIPT_END.matcher(render.toString()).replaceAll(ENCODED_SCRIPT_END);
                        }
                        appendAll(render);
                    }
                }
            }
            // Text after the last match, or the whole SQL if nothing matched, is appended to every
            // builder.
            appendAll(sql.substring(start));
        }
    }


    public Set<String> getResult() {
        // Collecting into a Set drops duplicate variants and does not keep their order.
        return sqlColletor.stream().map(StringBuilder::toString).collect(Collectors.toSet());
    }

    /**
     * Appends the text before the match to every builder first, then returns the match without its
     * first two characters and its last character.
     */
    private String getParaPart(String startStr, Matcher matcher) {
        appendAll(startStr);
        String group = matcher.group();
        return group.substring(2, group.length() - 1);
    }

    private void appendAll(Object obj) {
        for (StringBuilder builder : sqlColletor) {
            builder.append(obj);
        }
    }


}
