/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart;


public class ChartWebPara implements ChartWebParaProvider {

    private com.fr.stable.web.Repository repository;
    private com.fr.stable.script.CalculatorProvider calculator;
    private com.fr.base.chart.result.WebChartIDInfo chartIDInfo;

    /** The request the config is made for. */
    public void setParaWhenCreateConfig(com.fr.stable.web.Repository arg0, int arg1) {
        this.repository = arg0;
    }

    public void setCalculator(com.fr.stable.script.CalculatorProvider calculator) {
        this.calculator = calculator;
    }

    @Override
    public com.fr.stable.script.CalculatorProvider getCalculator() {
        return calculator;
    }

    public void setChartIDInfo(com.fr.base.chart.result.WebChartIDInfo chartIDInfo) {
        this.chartIDInfo = chartIDInfo;
    }

    public com.fr.base.chart.result.WebChartIDInfo getChartIDInfo() {
        return chartIDInfo;
    }

    /** The request's parameter, or null outside a request. */
    @Override
    public String getHTTPRequestParameter(String arg0) {
        return repository == null ? null : repository.getHTTPRequestParameter(arg0);
    }

    /** The locale of the request, else the server's. */
    @Override
    public Object getLocale() {
        javax.servlet.http.HttpServletRequest req = repository == null ? null : repository.getHttpServletRequest();
        return req != null && req.getLocale() != null ? req.getLocale() : com.fr.general.GeneralContext.getLocale();
    }

    /** The image as a data URL (PNG, base64) for the page; null for no image. */
    public String getImageSourceCorrelateSession(java.awt.image.BufferedImage arg0, String arg1) {
        if (arg0 == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(arg0, "png", out);
            return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public void setParaWhenCreatePainter(int arg0, int arg1, Object arg2, Object arg3) {
    }
}
