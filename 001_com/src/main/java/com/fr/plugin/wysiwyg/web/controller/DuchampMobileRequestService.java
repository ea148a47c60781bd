/*
 * Serves two GET endpoints for mobile access. The first turns a template path into a preview link
 * and returns that link in JSON together with a QR code of it, encoded as a base64 JPEG. The
 * second fills a bundled integration JSON template with server values and returns the result
 * wrapped under "data". The only state shared between calls is INIT_TIME. Each endpoint writes
 * nothing at all when its precondition fails.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.TemplateUtils;
import com.fr.base.extension.FileExtension;
import com.fr.code.qr.utils.QRCodeCreateUtils;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.general.GeneralUtils;
import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.auth.NoAuthCheck;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.web.utils.DuchampLocaleUtils;
import com.fr.security.BASE64Encoder;
import com.fr.state.SateVariableManager;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.web.ResourceHelper;
import com.fr.web.utils.WebUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller("DuchampMobileRequestService")
@RequestMapping(path = "/view/duchamp/mobile")
@LoginStatusChecker(tokenResource = TokenResource.COOKIE)
public class DuchampMobileRequestService {

    /**
     * Captured once when the class initialises, so every response from getMobileInjectFiles
     * reports the same startTime for as long as this class stays loaded.
     */
    private static final long INIT_TIME = System.currentTimeMillis();

    @RequestMapping(value = "/qrPreview", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getMobileQRPreviewDate(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String path = WebUtils.getHTTPRequestParameter(req, "viewlet");
        // Any viewlet path without the VIS extension ends the request here, leaving an empty
        // response body rather than an error.
        if (!FileExtension.VIS.matchExtension(path)) {
            return;
        }
        String link = DuchampMobileRequestHelper.getUrlLink(req, path);

        WebUtils.createPrintWriter(res);
        // The QR image encodes exactly the link that is also returned in the JSON, so a client can
        // show the code and the clickable link side by side.
        BufferedImage bufImg = QRCodeCreateUtils.getQRCodeBufferdImage(link, 14);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 写入流中
        ImageIO.write(bufImg, "jpg", outputStream);
        // Base64 turns the binary JPEG bytes into text, which lets the image travel inside a JSON
        // string field.
        BASE64Encoder encoder = new BASE64Encoder();
        String base64Img = encoder.encode(outputStream.toByteArray());
        JSONObject jo = JSONObject.create();
        jo.put("base64Text", base64Img);
        jo.put("link", link);
        WebUtils.printAsJSON(res, jo);
    }

    @RequestMapping(value = "/integration/files/v2", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @NoAuthCheck
    public void getMobileInjectFiles(HttpServletRequest req, HttpServletResponse res) throws Exception {
        InputStream inputStream = ContextIOUtils.IOUtils.readResource("/com/fr/plugin/wysiwyg/web/mobile/integration.json");
        // If the integration template resource cannot be read, the endpoint returns with nothing
        // written.
        if (inputStream == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("jsVersion", ResourceHelper.getJsVersion());
        String fineServletURL = GeneralUtils.objectToString(SateVariableManager.get("fineServletURL"));
        map.put("fineServletURL", fineServletURL);
        // Derived from the servlet URL. For example, "/webroot/decision" yields
        // "/webroot/decision/view/duchamp".
        map.put("remoteServletURL", fineServletURL + "/view/duchamp");
        map.put("startTime", INIT_TIME);
        Locale locale = DuchampLocaleUtils.getLocale(req);
        // The locale key is present only when a locale can be resolved from the request; otherwise
        // the template gets no value for it.
        if (locale != null) {
            map.put("locale", locale.toString());
        }

        JSONObject jo = new JSONObject();
        // The resource text is rendered with the map values substituted, and the result is then
        // parsed as a JSON object. The template must therefore render to valid JSON once the
        // parameters are filled in.
        jo.put("data", new JSONObject(TemplateUtils.renderParameter4Tpl(IOUtils.inputStream2String(inputStream), map)));
        WebUtils.printAsJSON(res, jo);
    }
}
