/*
 * Evaluates the server-configured watermark text as a single-column FormulaAttribute and renders
 * line breaks in the result as "<br/>" tags. parse reads the watermark text and finds the session
 * from the request. It takes the user name from the session's web context, falling back to the
 * login service. It then wraps the calculator generator so that each calculator carries the client
 * address and user name. With operatorIndex -1, compute runs the single column as a parallel task
 * with "$$$" bound to null.
 */
package com.fr.plugin.wysiwyg.web.compute.formula;

import com.fr.base.Formula;
import com.fr.base.iofile.attr.WatermarkAttr;
import com.fr.decision.security.base.WatermarkNamespace;
import com.fr.decision.webservice.v10.login.LoginService;
import com.fr.form.fit.web.AbstractHttpHandler;
import com.fr.general.DateUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.web.compute.AbstractComputeAttribute;
import com.fr.report.core.ReportUtils;
import com.fr.script.Calculator;
import com.fr.stable.FormulaProvider;
import com.fr.stable.Primitive;
import com.fr.stable.StringUtils;
import com.fr.stable.web.WebContextProvider;
import com.fr.web.core.DashboardSessionIDInfo;
import com.fr.web.core.SessionPoolManager;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WaterMarkAttribute extends FormulaAttribute {
    private static final String LINE_BREAK_TAG = "<br/>";

    public WaterMarkAttribute(FormulaProvider[] formulaProviders, String[] originalContents, int operatorIndex, CalculatorGenerator calculatorGenerator, JSONObject payload) {
        super(formulaProviders, originalContents, operatorIndex, calculatorGenerator, payload);
    }

    public static WaterMarkAttribute parse(JSONObject attributeJO, CalculatorGenerator calculatorGenerator, HttpServletRequest request) {
        WatermarkAttr watermarkAttr = ReportUtils.getWatermarkAttrFromServerConfig();
        ArrayList<FormulaProvider> formulaProviders = new ArrayList<>();
        ArrayList<String> originalContent = new ArrayList<>();
        // The text serves as both formula and original content, so text without a leading "=" is
        // shown as plain text.
        formulaProviders.add(new Formula(watermarkAttr.getText()));
        originalContent.add(watermarkAttr.getText());
        JSONObject payload = attributeJO.optJSONObject("payload");
        String sessionID = AbstractHttpHandler.getSessionIDFromHttpRequest(request);
        DashboardSessionIDInfo sessionIDInfo = (DashboardSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, DashboardSessionIDInfo.class);

        WebContextProvider provider = sessionIDInfo.getWebContext();
        String userName = provider.getUserName();
        if (StringUtils.isEmpty(userName)) {
            userName = LoginService.getInstance().getCurrentUserNameFromRequest(request);
        }
        String finalUserName = userName;
        // Every generated calculator gets a watermark namespace pushed on top of the base
        // calculator, so each task's calculator sees the address and user name.
        CalculatorGenerator waterMarkCalculatorGenerator = () -> {
            Calculator calculator = calculatorGenerator.generate();
            calculator.pushNameSpace(new WatermarkNamespace(provider.getAddress(), finalUserName));
            return calculator;
        };
        return new WaterMarkAttribute(formulaProviders.toArray(new FormulaProvider[0]), originalContent.toArray(new String[0]), -1, waterMarkCalculatorGenerator, payload);
    }

    @Override
    protected Object singleCompute(FormulaProvider singleFormulaProvider, String originalContent, Calculator calculator) throws Exception {
        Object value = super.singleCompute(singleFormulaProvider, originalContent, calculator);
        if (value == null || value instanceof Primitive){
            return value;
        }
        return dealWithLineBreak(value instanceof Date ? DateUtils.getDate2LStr((Date) value) : String.valueOf(value));
    }

    @NotNull
    private static String dealWithLineBreak(@Nullable CharSequence rawValue) {
        if (rawValue == null) {
            return StringUtils.EMPTY;
        }
        int len = rawValue.length();
        StringBuilder sb = new StringBuilder(len);
        // The helper returns the index of the last character it consumed, and the loop resumes at
        // the next one.
        for (int i = 0; i < len; i = dealWithLineBreakChar(rawValue.charAt(i), sb, len, i, rawValue) + 1) {
            // Do nothing.
        }
        return sb.toString();
    }

    /**
     * A "\n", a "\r\n" pair, a lone "\r" and the two-character sequence of backslash followed by n
     * each become one tag. A doubled backslash collapses to one backslash that cannot start a
     * break. Example: a, backslash, backslash, n outputs a, backslash, n, with no tag.
     */
    private static int dealWithLineBreakChar(char c, StringBuilder sb, int len, int i, CharSequence rawValue) {
        switch (c) {
            case '\n':
                sb.append(LINE_BREAK_TAG);
                break;
            case '\r':
                if (i + 1 < len && rawValue.charAt(i + 1) == '\n') {
                    i++;
                }
                sb.append(LINE_BREAK_TAG);
                break;
            case '\\':
                if (i + 1 < len && rawValue.charAt(i + 1) == 'n') {
                    i++;
                    sb.append(LINE_BREAK_TAG);
                    break;
                } else if (i + 1 < len && rawValue.charAt(i + 1) == '\\') {
                    i++;
                }
            // The backslash case reaches here through fall-through, so the current backslash
            // itself is appended.
            default:
                sb.append(c);
                break;
        }
        return i;
    }
}
