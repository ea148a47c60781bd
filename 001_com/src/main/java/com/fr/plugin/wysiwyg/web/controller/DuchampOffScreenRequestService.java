/*
 * Relays WebRTC-style signaling over plain HTTP polling so that one "local" peer and one "remote"
 * peer can set up off-screen remote control. Besides the relay endpoints, one endpoint renders the
 * remote HTML page. All room state lives in RoomMessage objects looked up by roomID from the
 * SignalingServer singleton, so every endpoint shares that state across requests. Each endpoint
 * wraps its logic in an anonymous AbstractDuchampHttpHandler, whose override receives a
 * DuchampSessionIDInfo along with the request. Peers post offer, answer and ICE candidates, then
 * poll for the other side's data. The log lines show the intended direction: the remote peer reads
 * the offer, the local peer reads the answer, and each reads the other's candidates. Reads consume
 * what they return.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.ServerConfig;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.auth.NoAuthCheck;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.offScreen.RoomMessage;
import com.fr.plugin.wysiwyg.web.offScreen.SignalingServer;
import com.fr.plugin.wysiwyg.web.offScreen.utils.WLANIPAddressUtils;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.GetMapping;
import com.fr.third.springframework.web.bind.annotation.PathVariable;
import com.fr.third.springframework.web.bind.annotation.PostMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.web.utils.WebUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller("DuchampOffScreenRequestService")
@RequestMapping("/view/duchamp/offScreen")
@NoAuthCheck
public class DuchampOffScreenRequestService {

    @GetMapping("/remote/html")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void offScreen(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The overridden handle is the per-request logic; it also gets the session info, which is
        // used for the sessionID passed to the page.
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest request, HttpServletResponse response, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                Map<String, Object> map = new HashMap<>();
                map.put("roomID", WebUtils.getHTTPRequestParameter(request, "roomID"));
                map.put("title", InterProviderFactory.getProvider().getLocText("Fine-Plugin_OFF_Screen_Remote_Title"));
                // With context path "/webroot" and servlet name "decision" this gives
                // "/webroot/decision/view/duchamp". It is stored as a thread-saved calculator
                // parameter and as a marked object before writeOutTemplate runs, so both are in
                // place while the page renders.
                String remoteServletUrl = request.getContextPath() + "/" + ServerConfig.getInstance().getServletName() + "/view/duchamp";
                Calculator.setThreadSavedParameter("remoteServletURL", remoteServletUrl);
                StableFactory.registerMarkedObject("remoteServletURL", remoteServletUrl);

                map.put("offScreenBaseUrl", WebUtils.getHTTPRequestParameter(request, "offScreenBaseUrl"));
                // Supplies the machine's WLAN IPv4 address to the page under the name
                // debugHostName.
                map.put("debugHostName", WLANIPAddressUtils.getWLANIPv4Address());
                map.put("sessionID", sessionIDInfo.getSessionID());
                map.put("vconsole", WebUtils.getHTTPRequestBoolParameter(request, "vconsole"));

                // EnvManager chooses which path to use for remote.html, with a check on whether
                // debug is open, before the template is filled from the map.
                WebUtils.writeOutTemplate(EnvManager.getWidgetHtmlPathCheckOpenDebug("/com/fr/plugin/wysiwyg/web/offScreen/remote.html"), response, map);
            }
        }.handle(req, res);
    }

    /**
     * 生成房间信息给出当前 sessionID 等 json 数据转成的字符串
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @GetMapping("/signalingParameters")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getOffScreenSignalingParameters(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Computed outside the handler and captured by it. A server name of "localhost" is swapped
        // for the WLAN IPv4 address, because "localhost" handed to another device would point that
        // device at itself.
        String hostName = StringUtils.equals("localhost", req.getServerName()) ? WLANIPAddressUtils.getWLANIPv4Address() : req.getServerName();
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                JSONObject jsonObject = new JSONObject();
                // The room is found through the caller's sessionID, so each session sees only its
                // own room ID and open flag.
                String roomID = SignalingServer.getInstance().getRoomID(sessionIDInfo.getSessionID());
                jsonObject.put("roomID", roomID);
                jsonObject.put("signalingHostName", hostName);
                jsonObject.put("open", SignalingServer.getInstance().isOpenOffScreen(sessionIDInfo.getSessionID()));
                jsonObject.put("sessionID", sessionIDInfo.getSessionID());
                // Reads back the "open" value stored just above; vconsole is added only when
                // off-screen is open for this session.
                if (jsonObject.optBoolean("open")) {
                    jsonObject.put("vconsole", SignalingServer.getInstance().getRoomMessageByRoomID(roomID).isVconsole());
                }
                FineLoggerFactory.getLogger().info(jsonObject.toString());
                WebUtils.printAsJSON(res, jsonObject);
            }
        }.handle(req, res);
    }

    @GetMapping("/joinRoom")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void joinRoom(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest request, HttpServletResponse response, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String role = WebUtils.getHTTPRequestParameter(request, "role");
                String roomID = WebUtils.getHTTPRequestParameter(request, "roomID");
                RoomMessage roomMessage = SignalingServer.getInstance().getRoomMessageByRoomID(roomID);
                // An unknown room ID only logs and returns, so the caller gets an empty response
                // with no error status.
                if (roomMessage == null) {
                    FineLoggerFactory.getLogger().info("QRCode is invalid");
                    return;
                }
                // Each role slot is filled at most once, with a fresh random UUID. A second join
                // for a role already taken, or any role other than "local" or "remote", only logs.
                // The generated IDs are not written to the response.
                if (StringUtils.equals(role, "local") && StringUtils.isEmpty(roomMessage.getLocalID())) {
                    roomMessage.setLocalID(UUID.randomUUID().toString());
                    FineLoggerFactory.getLogger().info("local join room {}", roomID);
                } else if (StringUtils.equals(role, "remote") && StringUtils.isEmpty(roomMessage.getRemoteID())) {
                    roomMessage.setRemoteID(UUID.randomUUID().toString());
                    FineLoggerFactory.getLogger().info("remote join room {}", roomID);
                } else {
                    FineLoggerFactory.getLogger().info("only support 1-to-1 control");
                }
            }
        }.handle(req, res);
    }

    @GetMapping("/isRemoteJoin")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void isRemoteJoin(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest request, HttpServletResponse response, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String roomID = WebUtils.getHTTPRequestParameter(request, "roomID");
                RoomMessage roomMessage = SignalingServer.getInstance().getRoomMessageByRoomID(roomID);
                // Answers plain-text "true" or "false". An unknown room counts as "false", so
                // callers can poll this before the room exists.
                boolean isRemoteJoin = roomMessage != null && StringUtils.isNotEmpty(roomMessage.getRemoteID());
                WebUtils.printAsString(response, String.valueOf(isRemoteJoin));
            }
        }.handle(req, res);
    }

    @PostMapping("/saveMessage/{messageType}")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void saveMessageOnServer(HttpServletRequest req, HttpServletResponse res, @PathVariable("messageType") String messageType) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest request, HttpServletResponse response, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String roomID = WebUtils.getHTTPRequestParameter(request, "roomID");
                String message = WebUtils.getHTTPRequestParameter(request, "message");
                String role = WebUtils.getHTTPRequestParameter(request, "role");
                RoomMessage roomMessage = SignalingServer.getInstance().getRoomMessageByRoomID(roomID);
                // A missing room or an empty message is dropped silently, without storing or
                // logging anything.
                if (roomMessage == null || StringUtils.isEmpty(message)) {
                    return;
                }
                // Offer and answer each occupy a single slot, so a newer post overwrites an unread
                // one. ICE candidates are queued instead. Unknown message types store nothing but
                // still reach the log line below.
                switch (messageType) {
                    case "offer":
                        roomMessage.setOffer(message);
                        break;
                    case "answer":
                        roomMessage.setAnswer(message);
                        break;
                    case "icecandidate":
                        // The candidate's sender IP is needed to rewrite mDNS hostnames.
                        // "localhost" is replaced by the WLAN address so the rewritten candidate
                        // is reachable from another device.
                        String ip = WebUtils.getIpAddr(request);
                        if (StringUtils.equals("localhost", ip)) {
                            ip = WLANIPAddressUtils.getWLANIPv4Address();
                        }
                        saveIceCandidate(roomMessage, role, message, ip);
                        break;
                    default:
                        break;
                }
                FineLoggerFactory.getLogger().info("{} save {} on server : {}", role, messageType, message);
            }
        }.handle(req, res);
    }

    /**
     * A local candidate is queued as received. If it contains a ".local" hostname, a second copy
     * with the hostname replaced by the sender's IP is queued as well, giving the remote peer a
     * usable address. Remote candidates are queued unchanged, and candidates from any other role
     * are dropped.
     */
    private void saveIceCandidate(RoomMessage roomMessage, String role, String iceCandidate, String ip) {
        if (StringUtils.equals(role, "local")) {
            roomMessage.addLocalIceCandidates(iceCandidate);
            String replaceMDNSIceCandidate = replaceMDNS(iceCandidate, ip);
            if (StringUtils.isNotEmpty(replaceMDNSIceCandidate)) {
                roomMessage.addLocalIceCandidates(replaceMDNSIceCandidate);
                FineLoggerFactory.getLogger().info("{} save icecandidate on server : {}", role, replaceMDNSIceCandidate);
            }
        } else if (StringUtils.equals(role, "remote")) {
            roomMessage.addRemoteIceCandidate(iceCandidate);
        }
    }

    private String replaceMDNS(String iceCandidate, String ip) {
        if (iceCandidate.contains(".local")) {
            int endPos = iceCandidate.indexOf(".local") + ".local".length();
            int startPos = iceCandidate.substring(0, endPos).lastIndexOf(" ") + 1;
            return iceCandidate.replace(iceCandidate.substring(startPos, endPos), ip);
        }
        return "";
    }

    @RequestMapping(value = "/getOffer", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getOffer(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest request, HttpServletResponse response, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String roomID = WebUtils.getHTTPRequestParameter(request, "roomID");
                RoomMessage roomMessage = SignalingServer.getInstance().getRoomMessageByRoomID(roomID);
                if (roomMessage == null) {
                    return;
                }
                // Read-once: the offer is written as plain text and then cleared. A later poll
                // gets an empty body until a new offer is saved.
                String offer = roomMessage.getOffer();
                if (StringUtils.isNotEmpty(offer)) {
                    WebUtils.printAsString(response, offer);
                    FineLoggerFactory.getLogger().info("remote get offer from server");
                    roomMessage.setOffer(null);
                }
            }
        }.handle(req, res);
    }

    @RequestMapping(value = "/getAnswer", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getAnswer(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest request, HttpServletResponse response, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String roomID = WebUtils.getHTTPRequestParameter(request, "roomID");
                RoomMessage roomMessage = SignalingServer.getInstance().getRoomMessageByRoomID(roomID);
                if (roomMessage == null) {
                    return;
                }
                // Same read-once rule as getOffer. The answer is cleared after being returned, so
                // repeated polling receives it only once.
                String answer = roomMessage.getAnswer();
                if (StringUtils.isNotEmpty(answer)) {
                    WebUtils.printAsString(response, answer);
                    FineLoggerFactory.getLogger().info("local get answer from server");
                    roomMessage.setAnswer(null);
                }
            }
        }.handle(req, res);
    }

    @RequestMapping(value = "/getRemoteIceCandidate", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getRemoteIceCandidate(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest request, HttpServletResponse response, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String roomID = WebUtils.getHTTPRequestParameter(request, "roomID");
                RoomMessage roomMessage = SignalingServer.getInstance().getRoomMessageByRoomID(roomID);
                if (roomMessage == null) {
                    return;
                }

                JSONObject result = new JSONObject();
                // Hands out at most one queued candidate per call, removing it from the queue. An
                // empty queue yields an empty JSON object, so the caller must keep polling until
                // it has drained every candidate.
                Queue<String> queue = roomMessage.getRemoteIceCandidate();
                if (!queue.isEmpty()) {
                    result.put("iceCandidate", queue.poll());
                    FineLoggerFactory.getLogger().info("local get iceCandidate from server");
                }
                WebUtils.printAsJSON(response, result);
            }
        }.handle(req, res);
    }

    @RequestMapping(value = "/getLocalIceCandidate", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getLocalIceCandidate(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest request, HttpServletResponse response, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String roomID = WebUtils.getHTTPRequestParameter(request, "roomID");
                RoomMessage roomMessage = SignalingServer.getInstance().getRoomMessageByRoomID(roomID);
                if (roomMessage == null) {
                    return;
                }

                JSONObject result = new JSONObject();
                // Mirrors getRemoteIceCandidate for the other direction. This queue also holds the
                // IP-rewritten copies added by saveIceCandidate.
                Queue<String> queue = roomMessage.getLocalIceCandidates();
                if (!queue.isEmpty()) {
                    result.put("iceCandidate", queue.poll());
                    FineLoggerFactory.getLogger().info("remote get iceCandidate from server");
                }
                WebUtils.printAsJSON(response, result);
            }
        }.handle(req, res);
    }

    @RequestMapping(value = "/clear", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void clear(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest request, HttpServletResponse response, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String roomID = WebUtils.getHTTPRequestParameter(request, "roomID");
                RoomMessage roomMessage = SignalingServer.getInstance().getRoomMessageByRoomID(roomID);
                // Resets the room's stored data, if the room exists. The "finish": true reply
                // below is sent even when the roomID is unknown.
                if (roomMessage != null) {
                    roomMessage.clear();
                    FineLoggerFactory.getLogger().info("clear room {} message", roomID);
                }
                WebUtils.printAsJSON(response, JSONObject.create().put("finish", true));
            }
        }.handle(req, res);
    }
}
