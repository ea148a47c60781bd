/*
 * HTTP endpoints under /view/duchamp/monitor that drive monitor video streams through the media
 * plugin bridge. Each endpoint wraps its work in an anonymous AbstractDuchampHttpHandler whose
 * three-argument handle receives the session info. Inside it, the endpoint gets
 * MonitorVideoHelper.getBridge and forwards request parameters to it. init writes the bridge's
 * JSON result, and check reports whether a bridge exists. play, start and end first set FLV
 * streaming headers with dealResponse, then log rather than rethrow any failure. start and end
 * expect a clientID containing '#' and pass on only the part after it.
 */
package com.fr.plugin.wysiwyg.web.monitor;

import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.general.ComparatorUtils;
import com.fr.invoke.ReflectException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.controller.AbstractDuchampHttpHandler;
import com.fr.plugin.wysiwyg.web.controller.exception.DuchampExceptionHandler;
import com.fr.plugin.wysiwyg.web.monitor.exception.InvalidURLException;
import com.fr.stable.StringUtils;
import com.fr.third.springframework.http.HttpStatus;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.web.utils.WebUtils;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller("MonitorVideoService")
@RequestMapping("/view/duchamp/monitor")
public class MonitorVideoService {

  @RequestMapping(
      value = {"/init"},
      method = {RequestMethod.GET, RequestMethod.POST}
  )
  @TemplateAuth(
      product = TemplateProductType.FVS
  )
  @ResponseBody
  public void init(HttpServletRequest req, HttpServletResponse res) throws Exception {
    new AbstractDuchampHttpHandler() {
      protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
        String url = WebUtils.getHTTPRequestParameter(req, "url");
        // A blank url is rejected before the bridge lookup, so this case reports
        // InvalidURLException rather than a missing plugin.
        if (StringUtils.isBlank(url)) {
          throw new InvalidURLException();
        }
        String id = WebUtils.getHTTPRequestParameter(req, "id");
        // Throws NotMediaPluginException when no media plugin runs; init lets it propagate, unlike
        // the other endpoints.
        MonitorVideoHelper helper = MonitorVideoHelper.getBridge();
        try {
          // With HTTP transport, the deprecated two-argument init is used directly and its result
          // is written as is.
          if (EnvManager.monitorVideoUseHttpTransport()) {
            WebUtils.printAsJSON(res, helper.init(url, sessionIDInfo.getSessionID()));
          } else {
            // These parameters carry the stream id, the session ID, the url and a fixed ws
            // transport for the newest init overload.
            JSONObject params = new JSONObject();
            params.put("id", id);
            params.put("sessionID", sessionIDInfo.getSessionID());
            params.put("url", url);
            params.put("transport", "ws");
            JSONObject result = helper.init(params);
            // Falls back through older overloads while the result is still EMPTY:
            // init(JSONObject), then init with transport, then init(url, sessionID). The first
            // non-empty result is written, or EMPTY if all three return it.
            if (ComparatorUtils.equals(result, JSONObject.EMPTY)) {
              result = helper.init(url, sessionIDInfo.getSessionID(), "ws");
            }
            if (ComparatorUtils.equals(result, JSONObject.EMPTY)) {
              result = helper.init(url, sessionIDInfo.getSessionID());
            }
            WebUtils.printAsJSON(res, result);
          }
        } catch (ReflectException e) {
          // Reflection failures from the bridge call are replaced by the exception
          // DuchampExceptionHandler returns for them, which is then rethrown.
          throw DuchampExceptionHandler.getTargetException(e);
        }
      }
    }.handle(req, res);
  }

  @RequestMapping(
      value = {"/play"},
      method = {RequestMethod.GET, RequestMethod.POST}
  )
  @TemplateAuth(
      product = TemplateProductType.FVS
  )
  @ResponseBody
  public void play(HttpServletRequest req, HttpServletResponse res) throws Exception {
    new AbstractDuchampHttpHandler() {
      protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
        String id = WebUtils.getHTTPRequestParameter(req, "id");
        // Headers are set and flushed before the bridge is looked up. The client therefore gets a
        // 200 FLV response even when no plugin runs, and only a log line records the failure.
        dealResponse(res);
        try {
          MonitorVideoHelper helper = MonitorVideoHelper.getBridge();
          helper.play(id, sessionIDInfo.getSessionID(), res);
        } catch (Exception e) {
          FineLoggerFactory.getLogger().info(e.getMessage(), new Object[]{e});
        }

      }
    }.handle(req, res);

  }

  @RequestMapping(
      value = {"/start"},
      method = {RequestMethod.POST}
  )
  @TemplateAuth(
      product = TemplateProductType.FVS
  )
  @ResponseBody
  public void start(HttpServletRequest req, HttpServletResponse res) throws Exception {
    new AbstractDuchampHttpHandler() {
      protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
        String clientId = WebUtils.getHTTPRequestParameter(req, "clientID");
        String id = WebUtils.getHTTPRequestParameter(req, "id");
        dealResponse(res);
        try {
          MonitorVideoHelper helper = MonitorVideoHelper.getBridge();
          // Keeps the second '#'-separated piece, so "web#abc" becomes "abc". A clientID with no
          // '#', or a null one, throws here; the catch logs it and start is never called.
          clientId = clientId.split("#")[1];
          helper.start(clientId, id);
        } catch (Exception e) {
          FineLoggerFactory.getLogger().info(e.getMessage(), new Object[]{e});
        }

      }
    }.handle(req, res);
  }

  @RequestMapping(
      value = {"/end"},
      method = {RequestMethod.POST}
  )
  @TemplateAuth(
      product = TemplateProductType.FVS
  )
  @ResponseBody
  public void end(HttpServletRequest req, HttpServletResponse res) throws Exception {
    new AbstractDuchampHttpHandler() {
      protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
        String clientId = WebUtils.getHTTPRequestParameter(req, "clientID");
        String id = WebUtils.getHTTPRequestParameter(req, "id");
        dealResponse(res);
        try {
          MonitorVideoHelper helper = MonitorVideoHelper.getBridge();
          // Unlike start, an empty or missing clientID passes through unchanged, so end still
          // runs. A non-empty value without '#' still throws and is only logged.
          if (StringUtils.isNotEmpty(clientId)) {
            clientId = clientId.split("#")[1];
          }
          helper.end(clientId, id);

        } catch (Exception e) {
          FineLoggerFactory.getLogger().info(e.getMessage(), new Object[]{e});
        }

      }
    }.handle(req, res);
  }

  @RequestMapping(
      value = {"/check"},
      method = {RequestMethod.GET}
  )
  @TemplateAuth(
      product = TemplateProductType.FVS
  )
  @ResponseBody
  public void checkJarEnv(HttpServletRequest req, HttpServletResponse res) throws Exception {
    new AbstractDuchampHttpHandler() {
      protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
        boolean check = false;
        try {
          // Only whether getBridge throws matters here; the bridge object itself is discarded.
          MonitorVideoHelper.getBridge();
          check = true;
        } catch (Exception e) {
          FineLoggerFactory.getLogger().info(e.getMessage(), new Object[]{e});
        }
        // Writes {"check":true} or {"check":false}.
        WebUtils.printAsJSON(res, JSONObject.create().put("check", check));
      }
    }.handle(req, res);
  }

  /**
   * Sets a 200 status and headers for an FLV attachment named with a random UUID, with caching off
   * and any origin allowed. It then flushes so the headers are committed before any bytes stream,
   * and ignores a failed flush.
   */
  private void dealResponse(HttpServletResponse response) {
    response.setStatus(HttpStatus.OK.value());
    response.addHeader("Content-Disposition", "attachment;filename=" + UUID.randomUUID().toString() + ".flv");
    response.setContentType("video/x-flv");
    response.setHeader("Access-Control-Allow-Origin", "*");
    response.setHeader("Connection", "keep-alive");
    response.setHeader("Accept-Ranges", "bytes");
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Cache-Control", "no-cache");
    response.setHeader("Server", "hmsm");
    try {
      response.flushBuffer();
    } catch (Exception ignored) {
    }
  }
}
