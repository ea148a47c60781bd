/*
 * Serves mobile pages for FVS templates. One path fills the mobile preview template with a script
 * tag for an optional Base64-encoded JS API path. Another renders a QR preview page titled from
 * the viewlet path. getUrlLink builds an absolute template link from the protocol, hostname and
 * port sent by the client. When the client reports localhost, a LAN IPv4 address is chosen by
 * scanning network interfaces, preferring wireless ones and excluding loopback, IPv6 and virtual
 * adapters.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.Base64;
import com.fr.base.extension.FileExtension;
import com.fr.general.ComparatorUtils;
import com.fr.i18n.UrlI18nManager;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.web.utils.DuchampLocaleUtils;
import com.fr.script.Calculator;
import com.fr.stable.CodeUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.web.ResourceHelper;
import com.fr.web.utils.WebUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 移动端相关
 */
public class DuchampMobileRequestHelper {
    /**
     * Filled by generateJsTag with the XSS-filtered script URL.
     */
    private static final String JS_SCRIPT_TAG = "<script type=\"text/javascript\" src=\"%s\"></script>";

    /**
     * 判断当前是否是移动端QR预览模式
     */
    public static boolean isMobileQRPreviewMode(HttpServletRequest req) {
        // QR preview mode is signalled only by op equal to mobile.
        String op = WebUtils.getHTTPRequestParameter(req, "op");
        return StringUtils.equals("mobile", op);
    }

    /**
     * 填充读取移动端的页面
     *
     * @param req
     * @param res
     */
    public static void writeMobilePreviewHtml(HttpServletRequest req, HttpServletResponse res, Map map4Form) throws Exception {
        String path = EnvManager.getWidgetHtmlPathCheckOpenDebug("/com/fr/plugin/wysiwyg/web/mobile/index.html");
        String jsApiPath = WebUtils.getHTTPRequestParameter(req, "js_api_path");

        // A non-empty remoteServletURL saved in the calculator variables takes precedence;
        // otherwise the current request URI becomes the base for resource URLs.
        String remoteServletUrl = (String) Calculator.getSavedVariables().get("remoteServletURL");
        if (StringUtils.isEmpty(remoteServletUrl)) {
            remoteServletUrl = req.getRequestURI();
        }
        String resourcePath = remoteServletUrl + "?op=resource&resource=";
        // js_api_path arrives Base64-encoded. It is decoded with the platform default charset,
        // appended as the resource query value and wrapped in a script tag. Without the parameter,
        // oaApiTag is set to an empty string.
        jsApiPath = jsApiPath == null ? StringUtils.EMPTY : generateJsTag(resourcePath + new String(Base64.decode(jsApiPath)));
        // Writes into the caller's map, which is then passed as the template data.
        map4Form.put("oaApiTag", jsApiPath);

        WebUtils.writeOutTemplate(path, res, map4Form);
    }

    public static void writeMobileQRPreviewHtml(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The HTML-encoded viewlet is used only to derive the title; the map gets the raw
        // parameter URL-encoded twice instead.
        String path = CodeUtils.htmlEncode(WebUtils.getHTTPRequestParameter(req, "viewlet"));
        String reportTitle = parseTitleFromPath(path);

        // Any path whose last segment is not a VIS-extension file gives an empty title, and the
        // method returns without writing a response body.
        if (StringUtils.isEmpty(reportTitle)) {
            return;
        }
        Map<String, Object> map4Form = new HashMap<>();
        map4Form.put("__locale__", DuchampLocaleUtils.getLocale(req));
        map4Form.put("report_title", reportTitle);
        map4Form.put("jsVersion", ResourceHelper.getJsVersion());
        map4Form.put("cssVersion", ResourceHelper.getCssVersion());
        map4Form.put("reportMobilePreviewLink", UrlI18nManager.getInstance().getI18nUrl("report.mobile.preview"));
        map4Form.put("viewlet", DuchampRequestHelper.encodeURLTwice(WebUtils.getHTTPRequestParameter(req, "viewlet")));

        WebUtils.writeOutTemplate("/com/fr/plugin/wysiwyg/web/qrPreview/index.html", res, map4Form);
    }

    private static String parseTitleFromPath(String path) {
        // Only the last path segment counts, and an empty split returns empty. Example:
        // dir/sales.ext with ext matching VIS gives sales. lastIndexOf keeps inner dots, so
        // a.b.ext gives a.b.
        String[] arr = StableUtils.pathSplit(path);
        if (arr.length == 0) {
            return StringUtils.EMPTY;
        }
        String reportName = arr[arr.length - 1];
        if (FileExtension.VIS.matchExtension(reportName)) {
            int pointIndex = reportName.lastIndexOf('.');
            if (pointIndex != -1) {
                reportName = reportName.substring(0, pointIndex);
            }
            return reportName;
        }
        return StringUtils.EMPTY;
    }

    /**
     * 获取该模板实际可访问的地址
     *
     * @param req 参数
     * @return 链接地址
     */
    public static String getUrlLink(HttpServletRequest req, String path) throws Exception {
        StringBuffer buffer = new StringBuffer();
        String protocol = WebUtils.getHTTPRequestParameter(req, "protocol");
        String hostname = WebUtils.getHTTPRequestParameter(req, "hostname");
        String port = WebUtils.getHTTPRequestParameter(req, "port");

        // A localhost hostname is replaced by this machine's LAN address; if none is found, the
        // hostname becomes an empty string.
        hostname = ComparatorUtils.equals("localhost", hostname) ? getLocalHostAddress() : hostname;
        String uri = req.getRequestURI();

        // The URI is cut back to end at its last /view/duchamp, so
        // /webroot/decision/view/duchamp/qr becomes /webroot/decision/view/duchamp. Without a
        // match, the full URI is kept.
        int lastPosition = req.getRequestURI().lastIndexOf("/view/duchamp");
        if (lastPosition != -1) {
            uri = uri.substring(0, lastPosition) + "/view/duchamp";
        }

        buffer.append(protocol)
                .append("//")
                .append(hostname)
                .append(":")
                .append(port)
                .append(uri)
                .append("?")
                .append("viewlet")
                .append("=")
                .append(DuchampRequestHelper.encodeURLTwice(path));

        return buffer.toString();
    }

    /**
     * 获取本机ip
     *
     * @return ip地址
     */
    private static String getLocalHostAddress() throws Exception {

        try {

            List<String> ipAddresses = new ArrayList<String>();
            // Scans every interface and address. The first qualifying address on a wireless-named
            // interface is returned at once; the others are queued in discovery order as
            // fallbacks.
            Enumeration netInterfaces = NetworkInterface.getNetworkInterfaces();
            InetAddress ip = null;
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) netInterfaces
                        .nextElement();
                Enumeration<InetAddress> addressees = ni.getInetAddresses();
                while (addressees.hasMoreElements()) {
                    ip = addressees.nextElement();
                    if (isLocalIP(ip, ni.getName(), ni.getDisplayName())) {
                        if (isWifi(ni.getName())) {
                            return ip.getHostAddress();
                        } else {
                            ipAddresses.add(ip.getHostAddress());
                        }
                    }
                }
            }
            // With no qualifying address, get(0) throws IndexOutOfBoundsException, and the catch
            // turns it into a logged error and an empty result, as it does for a failed interface
            // lookup.
            return ipAddresses.get(0);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Get Local IP Failed");
        }
        return "";
    }

    /**
     * 判断是否为本机局域网ipv4地址
     *
     * @return 是否为本机局域网ip
     */
    private static boolean isLocalIP(InetAddress ip, String netName, String displayname) {

        // Site-local rules out public addresses and the loopback check removes local-only ones. A
        // colon in the text form rules out IPv6, so only private IPv4 addresses on non-virtual
        // adapters pass.
        return ip.isSiteLocalAddress() && !ip.isLoopbackAddress()//127.开头的都是loopback地址
                && ip.getHostAddress().indexOf(":") == -1
                && isNotVirbr(netName)
                && isNotVirture(displayname);
    }


    private static boolean isNotVirbr(String netName) {
        // A missing name cannot be checked and counts as not virbr0.
        if (StringUtils.isEmpty(netName)) {
            return true;
        }
        return netName.toLowerCase().indexOf("virbr0") == -1;
    }

    private static boolean isWifi(String name) {
        // An unnamed interface counts as wireless, so a qualifying address on it is returned
        // immediately.
        if (StringUtils.isEmpty(name)) {
            return true;
        }
        return name.toLowerCase().indexOf("wlan") != -1;
    }

    private static boolean isNotVirture(String displayName) {
        // The check is case-insensitive, and a missing display name counts as non-virtual.
        if (StringUtils.isEmpty(displayName)) {
            return true;
        }
        return displayName.toLowerCase().indexOf("vmware") == -1 &&
                displayName.toLowerCase().indexOf("virtualbox") == -1;
    }

    private static String generateJsTag(String path) {
        // The path goes through replaceScript4Xss before it is placed in the src attribute.
        return String.format(JS_SCRIPT_TAG, StableUtils.replaceScript4Xss(path));
    }
}
