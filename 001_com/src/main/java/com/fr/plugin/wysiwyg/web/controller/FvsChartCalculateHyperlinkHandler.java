/*
 * Handles chart hyperlink parameters by swapping the caller's calculator for a fresh one built by
 * the session's calculator generator. The data-point namespace is pushed onto the fresh calculator
 * before the parent class processes the parameters, and the calculator is released afterwards even
 * when processing throws.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.chart.web.handler.ChartCalculateHyperlinkHandler;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.compute.CalculatorGeneratorWrapper;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;
import com.fr.web.RepositoryHelper;
import com.fr.web.core.TemplateSessionIDInfo;

public class FvsChartCalculateHyperlinkHandler extends ChartCalculateHyperlinkHandler {
    public static final FvsChartCalculateHyperlinkHandler HANDLER = new FvsChartCalculateHyperlinkHandler();

    @Override
    protected void dealParameter(ParameterProvider[] parameters, Repository repo, NameSpace dataPointNS, Calculator c) {
        // The calculator passed in as c is not used. The parent works on the one created here.
        Calculator calculator = createCalculator(repo, dataPointNS);
        try {
            super.dealParameter(parameters, repo, dataPointNS, calculator);
        } finally {
            CalculatorGeneratorWrapper.releaseCal(calculator);
        }
    }

    private Calculator createCalculator(Repository repo, NameSpace dataPointNS) {
        TemplateSessionIDInfo sessionIDInfor = RepositoryHelper.getSessionIDInfor(repo);
        // The repository's session info must be a DuchampSessionIDInfo, or this cast throws
        // ClassCastException.
        Calculator c = DuchampComputeRequestHelper.getCalculatorGenerator((DuchampSessionIDInfo) sessionIDInfor).generate();
        c.pushNameSpace(dataPointNS);
        return c;
    }
}
