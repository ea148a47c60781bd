package com.fr.plugin.wysiwyg.chart.openvideo;

import com.fr.design.mainframe.JForm;
import com.fr.form.main.Form;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.openvideo.designer.OpenVideoSettingsPane;
import com.fr.plugin.wysiwyg.chart.type.OpenVideoType;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.Weblet;
import com.fr.web.core.FormSessionIDInfor;
import com.fr.web.core.SessionPoolManager;
import org.junit.Test;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Opening video for forms: the template menu entry, the settings dialog pane and the
 * get_openVideo_settings service a viewed form asks.
 */
public class OpenVideoSettingsTest {

    @Test
    public void menuOffersTheActionOnlyForForms() {
        FormOpenVideoHandler handler = new FormOpenVideoHandler();
        // A JForm gets the settings action, and a null template gets no menu entry.
        assertTrue(handler.shortcut(new JForm(new Form(), null)) instanceof FormOpenVideoAttrAction);
        assertNull(handler.shortcut(null));
    }

    @Test
    public void paneKeepsCustomVideosAndExitSettings() {
        OpenVideoSettings settings = new OpenVideoSettings();
        settings.setUsable(true);
        settings.setOpenVideoType(OpenVideoType.CUSTOM);
        settings.setCustomBackPath("videos/back.mp4");
        settings.setCustomTransPath("videos/trans.mp4");
        settings.setClickExit(false);
        settings.setExitTime(20);
        settings.setTextContent("Welcome");

        OpenVideoSettingsPane pane = new OpenVideoSettingsPane();
        // populate followed by update into a fresh instance shows which fields the pane's controls
        // keep; the paths, exit time and text must all come back.
        pane.populate(settings);
        OpenVideoSettings edited = new OpenVideoSettings();
        pane.update(edited);

        assertTrue(edited.isUsable());
        assertEquals(OpenVideoType.CUSTOM, edited.getOpenVideoType());
        assertEquals("videos/back.mp4", edited.getCustomBackPath());
        assertEquals("videos/trans.mp4", edited.getCustomTransPath());
        assertEquals(20, edited.getExitTime(), 0);
        assertEquals("Welcome", edited.getTextContent());
    }

    @Test
    public void paneKeepsWideScreenStyle() {
        OpenVideoSettings settings = new OpenVideoSettings();
        settings.setUsable(true);
        settings.setOpenVideoType(OpenVideoType.STYLE2_32_9);
        OpenVideoSettingsPane pane = new OpenVideoSettingsPane();
        pane.populate(settings);
        OpenVideoSettings edited = new OpenVideoSettings();
        pane.update(edited);
        // The 32:9 second style must come back as the same type.
        assertEquals(OpenVideoType.STYLE2_32_9, edited.getOpenVideoType());
    }

    @Test
    public void serviceSendsTheFormsSettings() throws Exception {
        OpenVideoSettings settings = new OpenVideoSettings();
        settings.setUsable(true);
        settings.setOpenVideoType(OpenVideoType.STYLE1);
        settings.setTextContent("Hello");
        Form form = new Form();
        // The settings are attached to the form as an attribute mark before the form goes into the
        // session.
        form.addAttrMark(settings);

        // needImage is the only request parameter, here set to false.
        String body = callService(form, "false");
        JSONObject json = new JSONObject(body);
        assertTrue(json.getBoolean("enabled"));
        assertEquals("Hello", json.getString("textContent"));
        // STYLE1 resolves to built-in back and transition videos whose file names carry the style
        // name.
        assertTrue(json.getString("backVideo").endsWith("style1-back.webm"));
        assertTrue(json.getString("transVideo").endsWith("style1-trans.webm"));
    }

    @Test
    public void serviceSendsNothingForCustomTypeWithoutBackVideo() throws Exception {
        OpenVideoSettings settings = new OpenVideoSettings();
        settings.setUsable(true);
        settings.setOpenVideoType(OpenVideoType.CUSTOM);
        Form form = new Form();
        form.addAttrMark(settings);
        // Settings that cannot play produce an empty body, not a JSON object.
        assertEquals("", callService(form, "false"));
    }

    @Test
    public void templateSettingsAreHandedOutAsACopy() {
        OpenVideoSettings settings = new OpenVideoSettings();
        settings.setTextContent("original");
        Form form = new Form();
        form.addAttrMark(settings);
        // The returned settings are a separate object, so changing their text leaves the form's
        // settings unchanged.
        OpenVideoSettings copy = OpenVideoUtils.getOpenVideoSettingsAttrFromTemplate(form);
        copy.setTextContent("changed");
        assertEquals("original", settings.getTextContent());
        // The content type lookup is case-sensitive: only lower-case mp4 maps to video/mp4, while
        // MP4 gets video/webm.
        assertEquals("video/mp4", OpenVideoUtils.getVideoContentType("mp4"));
        assertEquals("video/webm", OpenVideoUtils.getVideoContentType("MP4"));
    }

    private static String callService(final Form form, String needImage) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("needImage", needImage);
        HttpServletRequest req = request(params);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpServletResponse res = response(out);
        // createSessionIDInfor puts the form into the new session under the name video.frm, so the
        // service can find it by the returned id.
        String sessionID = SessionPoolManager.generateSessionID(req, res, new Weblet() {
            @Override
            public void dealWeblet(HttpServletRequest request, HttpServletResponse response) {
            }

            @Override
            public SessionProvider createSessionIDInfor(HttpServletRequest request, String ip, Map<String, Object> parameterMap) {
                return new FormSessionIDInfor("video.frm", parameterMap, form);
            }

            @Override
            public boolean isSessionOccupy() {
                return false;
            }
        });
        // The session is closed in finally, so it does not stay in the pool after a failing call.
        try {
            new GetOpenVideoSettingsService().process(req, res, "get_openVideo_settings", sessionID);
        } finally {
            SessionPoolManager.closeSession(sessionID);
        }
        // The body is decoded as UTF-8 from the bytes the stream collected.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static HttpServletRequest request(final Map<String, String> params) {
        // getParameter and getParameterNames read the map, the locale is English and the remote
        // address is loopback.
        return (HttpServletRequest) Proxy.newProxyInstance(OpenVideoSettingsTest.class.getClassLoader(),
                new Class<?>[]{HttpServletRequest.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if ("getParameter".equals(name)) {
                            return params.get(args[0]);
                        }
                        if ("getParameterNames".equals(name)) {
                            return Collections.enumeration(params.keySet());
                        }
                        if ("getLocale".equals(name)) {
                            return Locale.ENGLISH;
                        }
                        if ("getRemoteAddr".equals(name)) {
                            return "127.0.0.1";
                        }
                        return defaultValue(method.getReturnType());
                    }
                });
    }

    private static HttpServletResponse response(final ByteArrayOutputStream out) {
        // Each byte written goes into the buffer, and isReady reports the stream as ready at every
        // call.
        final ServletOutputStream stream = new ServletOutputStream() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener writeListener) {
            }

            @Override
            public void write(int b) {
                out.write(b);
            }
        };
        // A one-element array lets the anonymous handler change the encoding while the captured
        // variable stays final; getCharacterEncoding returns the last value set, or null before
        // any set.
        final String[] encoding = {null};
        return (HttpServletResponse) Proxy.newProxyInstance(OpenVideoSettingsTest.class.getClassLoader(),
                new Class<?>[]{HttpServletResponse.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if ("getOutputStream".equals(name)) {
                            return stream;
                        }
                        if ("setCharacterEncoding".equals(name)) {
                            encoding[0] = (String) args[0];
                            return null;
                        }
                        if ("getCharacterEncoding".equals(name)) {
                            return encoding[0];
                        }
                        return defaultValue(method.getReturnType());
                    }
                });
    }

    /**
     * A proxy method with a primitive return type must not return null, or the proxy throws
     * NullPointerException when unboxing, so boolean gets false, long gets 0L and int gets 0;
     * every other return type gets null.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == long.class || type == short.class) {
            return type == long.class ? (Object) 0L : (Object) 0;
        }
        return null;
    }
}
