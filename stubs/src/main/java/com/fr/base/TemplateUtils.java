/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.general.IOUtils;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

import java.util.Map;
import java.util.regex.Matcher;

/**
 * Renders ${formula} parts of a text.
 */
public class TemplateUtils {

    /**
     * Renders the text; a part that cannot be evaluated is left as written, and errors are not
     * thrown.
     */
    public static String renderWithOutException(String text) {
        if (text == null) {
            return null;
        }
        return render(text, Calculator.createCalculator(), true);
    }

    /**
     * Renders the text with the given parameter values; unknown names render as empty.
     */
    public static String renderParameter4Tpl(String text, Map<String, ?> parameters) {
        if (text == null) {
            return null;
        }
        Calculator calculator = Calculator.createCalculator();
        calculator.pushNameSpace(ParameterMapNameSpace.create(parameters));
        return render(text, calculator, false);
    }

    /**
     * Renders the text with the calculator; parts that cannot be evaluated render as empty.
     */
    public static String render(String text, Calculator calculator) throws Exception {
        if (text == null) {
            return null;
        }
        return render(text, calculator, false);
    }

    /**
     * Reads the class path resource and renders it with the given parameter values.
     */
    public static String renderTemplate(String resourcePath, Map<String, ?> parameters) throws java.io.IOException {
        String path = resourcePath.startsWith("/") ? resourcePath.substring(1) : resourcePath;
        java.io.InputStream in = TemplateUtils.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new java.io.FileNotFoundException(resourcePath);
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            IOUtils.copyBinaryTo(in, out);
            return renderParameter4Tpl(new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8), parameters);
        } finally {
            in.close();
        }
    }

    /**
     * Reads the template text, puts the map's values in place of its ${name} marks and writes
     * the result.
     */
    public static void dealWithTemplate(java.io.InputStream in, String encoding, java.io.PrintWriter writer, Map<String, ?> map) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        IOUtils.copyBinaryTo(in, out);
        in.close();
        writer.write(renderParameter4Tpl(new String(out.toByteArray(), encoding), map));
    }

    private static String render(String text, Calculator calculator, boolean keepUnknown) {
        Matcher matcher = ParameterProvider.PARAMETERPATTERN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String group = matcher.group();
            String formula = group.substring(2, group.length() - 1);
            Object value;
            try {
                value = calculator.evalValue(formula);
            } catch (Exception e) {
                value = null;
            }
            String replacement = value == null ? (keepUnknown ? group : "") : value.toString();
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
