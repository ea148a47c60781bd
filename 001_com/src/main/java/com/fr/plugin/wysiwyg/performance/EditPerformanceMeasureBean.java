/*
 * Gathers flags and millisecond timings for opening and editing a template into one map, which
 * submit sends as an EditPerformanceFocusPoint. Callers pair startWatch and endWatch for a
 * WatchType; endWatch stops and removes the timer, then writes the elapsed time under a key chosen
 * by the type, sometimes also setting a success flag. getCurrentInstance prefers the current
 * JDuchamp's bean and falls back to a static bean when that lookup throws. The next bean
 * constructed copies that fallback's timers and metrics and then clears it, so measurements taken
 * before the editor exists carry over. Front-end metrics arrive as JSON and are either summed into
 * or overwritten in the map, depending on whether setCreateTpl ran first.
 */
package com.fr.plugin.wysiwyg.performance;

import com.fr.cbb.general.GeneralUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.focuspoint.FvsDesignMetric;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;
import com.teamdev.jxbrowser.browser.event.TerminationStatus;

import java.util.HashMap;
import java.util.Map;

public class EditPerformanceMeasureBean {

    //是否是第一次打开的模版
    private static final String FIRST_OPEN = "firstOpen";

    //是否成功打开
    private static final String OPEN_SUCCESS = "openSuccess";

    //是否手动关闭
    private static final String CLOSE_MANUAL = "closeManual";

    //加载jxbrowser引擎是否成功
    private static final String LOAD_JXBROWSER_SUCCESS = "loadJxbrowserSuccess";

    //是否需要启动内嵌服务
    private static final String NEED_START_EMBED_SERVER = "needStartEmbedServer";

    //内嵌服务启动是否成功
    private static final String START_EMBED_SERVER_SUCCESS = "startEmbedServerSuccess";

    //css/js等资源加载是否完成
    private static final String LOAD_STORE_SUCCESS = "loadStoreSuccess";

    //是否是创建模版
    private static final String CREATE_TPL = "createTemplate";

    //是否是从复用创建模版
    private static final String CREATE_TPL_FROM_REUSE = "createTemplateFromReuse";

    /**
     * Holds one running timer per type; calling startWatch again for the same type replaces the
     * earlier timer, so only the latest start is measured.
     */
    private Map<WatchType, StopWatch> watchMap = new HashMap<>();



    /**
     * The text of each constant is used only in endWatch's log line. LOAD_PAGE has no case in the
     * endWatch switch, so its time is logged but never stored in body.
     */
    public enum WatchType {
        EMBED_SERVER("start embed server"), // 内置服务启动耗时
        JXBROWSER_ENGINE("new jxbrowser engine"), // 加载jxbrowser引擎耗时
        LOAD_PAGE("page load"), // 加载页面耗时
        STORE("store"), // 核心包加载耗时
        ALL("all load"), // 所有加载耗时
        READ_TPL("read tpl"), // 读取模版耗时
        EDIT("all edit");

        private String string;

        WatchType(String s) {
            this.string = s;
        }
    }//性能指标
    /**
     * String-keyed metrics; the same map object is handed to the focus point on submit.
     */
    private Map<String, Object> body = new HashMap<>();
    /**
     * Fallback bean used when no current JDuchamp is reachable; it is consumed by the next
     * constructor call.
     */
    private static EditPerformanceMeasureBean lastBean;

    // 继承上一次的Bean中的计时器和性能指标
    public EditPerformanceMeasureBean() {
        // Inherited times survive, but every flag is reset to false by the puts below. For
        // example, an inherited loadStoreSuccess=true becomes false while loadStoreTime keeps its
        // value.
        if (lastBean != null) {
            // The StopWatch objects themselves are shared, so a timer started on the fallback bean
            // can be ended on this one.
            watchMap.putAll(lastBean.watchMap);
            body.putAll(lastBean.body);
            // 继承后销毁上一次的实例
            lastBean = null;
        }

        body.put(FIRST_OPEN, false);
        body.put(OPEN_SUCCESS, false);
        body.put(CLOSE_MANUAL, false);
        body.put(LOAD_JXBROWSER_SUCCESS, false);
        body.put(NEED_START_EMBED_SERVER, false);
        body.put(START_EMBED_SERVER_SUCCESS, false);
        body.put(LOAD_STORE_SUCCESS, false);
        body.put(CREATE_TPL, false);
        body.put(CREATE_TPL_FROM_REUSE, false);
    }

    public static EditPerformanceMeasureBean getCurrentInstance() {
        try {
            return DesignerUtils.getCurrentJDuchamp().getPerformanceMeasureBean();
        } catch (Throwable t) {
            // Created only once per failure streak; repeated failing lookups return the same
            // fallback. Its constructor sees lastBean as null and therefore inherits nothing.
            if (lastBean == null) {
                lastBean = new EditPerformanceMeasureBean();
            }
            return lastBean;
        }
    }

    //发送性能指标
    public void submit(String templateID) {
        FvsDesignMetric.INSTANCE.submit((new EditPerformanceFocusPoint(templateID, body)));
    }

    public void startWatch(WatchType watchType){
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        watchMap.put(watchType, stopWatch);
    }

    public void endWatch(WatchType watchType) {
        endWatch(watchType, null);
    }

    public void endWatch(WatchType watchType, DuchampLoggerFactory.FVSLogger logger) {
        // Without a matching startWatch nothing is stored or logged.
        StopWatch stopWatch = watchMap.get(watchType);
        if (stopWatch != null) {
            stopWatch.stop();
            // Removing the timer makes a second endWatch for the same type a no-op.
            watchMap.remove(watchType);
            switch (watchType) {
                case ALL:
                    setTotalOpenTime(stopWatch.getTime());
                    break;
                case EMBED_SERVER:
                    setStartEmbedServerTime(stopWatch.getTime());
                    break;
                case JXBROWSER_ENGINE:
                    setLoadJxbrowserTime(stopWatch.getTime());
                    break;
                case STORE:
                    setLoadStoreTime(stopWatch.getTime());
                    break;
                case READ_TPL:
                    setReadTplTime(stopWatch.getTime());
                    break;
                case EDIT:
                    setTotalEditTime(stopWatch.getTime());
                    break;
                default:
                    break;
            }
        }

        // Logs only when a logger was given and a timer was actually found.
        if (logger != null && stopWatch != null) {
            logger.info("{} spend {}ms", watchType.string, stopWatch.getTime());
        }
    }


    public void setFirstOpen(boolean isFirstOpen) {
        body.put(FIRST_OPEN, isFirstOpen);
    }

    /**
     * A created template loads no core package, so the load time is fixed at -1 and
     * loadStoreSuccess is set to true. The flag set here switches setFrontMeasures to additive
     * merging.
     */
    public void setCreateTpl() {
        body.put(CREATE_TPL, true);
        // 如果是创建模版，手动设置加载核心包的耗时为 -1
        setLoadStoreTime(-1);
        frontMeasureAdd = true;
    }

    public void setCreateTplFromReuse() {
        body.put(CREATE_TPL_FROM_REUSE, true);
    }

    private void setTotalOpenTime(long b) {
        body.put("totalOpenTime", b);

    }

    public void setOpenSuccess(boolean isOpenSuccess) {
        body.put(OPEN_SUCCESS, isOpenSuccess);
    }

    public void setCloseManual(boolean isCloseManual) {
        body.put(CLOSE_MANUAL, isCloseManual);
    }

    /**
     * Recording a time also marks the engine load as successful; without the timer the flag stays
     * false.
     */
    private void setLoadJxbrowserTime(long b) {
        body.put(LOAD_JXBROWSER_SUCCESS, true);
        body.put("loadJxbrowserTime", b);

    }

    public void setNeedStartEmbedServer(boolean isStartEmbedServer) {
        body.put(NEED_START_EMBED_SERVER, isStartEmbedServer);
    }

    /**
     * Like the engine timer, a recorded time implies that the embedded server started.
     */
    private void setStartEmbedServerTime(long b) {
        body.put(START_EMBED_SERVER_SUCCESS, true);
        body.put("startEmbedServerTime", b);

    }

    private void setLoadStoreTime(long b) {
        body.put(LOAD_STORE_SUCCESS, true);
        body.put("loadStoreTime", b);
    }

    private void setReadTplTime(long b) {
        body.put("readTplTime", b);

    }

    private void setTotalEditTime(long b) {
        body.put("totalEditTime", b);

    }

    /**
     * The enum object itself is stored; its JSON form depends on the mapper used in printMap.
     */
    public void setTerminationStatus(TerminationStatus terminationStatus) {
        body.put("terminationStatus", terminationStatus);

    }

    public void setExitCode(int exitCode) {
        body.put("exitCode", exitCode);

    }

    /**
     * Declared here but read only by setFrontMeasures; it turns true only through setCreateTpl.
     */
    private boolean frontMeasureAdd = false;// 前端传递的指标是否是新建模版时的指标

    /**
     * The argument must be a JSON object string; keys from the front end share the namespace of
     * the keys set in Java.
     */
    public void setFrontMeasures(String s) {
        Map<String, Object> map = (new JSONObject(s)).toMap();
        if (frontMeasureAdd) {
            map.forEach((k, v) -> {
                // 新建模版时，数值指标与已有值相加，否则直接覆盖
                Number n1 = GeneralUtils.objectToNumber(v, true);
                Number old = GeneralUtils.objectToNumber(body.get(k), true);
                // The sum uses intValue, which truncates decimals: a front loadStoreTime of 350
                // plus the stored -1 gives 349, and 1.5 plus 2 gives 3. When either side yields no
                // Number, the front value's conversion is stored as is.
                body.put(k, (n1 != null) && (old != null) ? n1.intValue() + old.intValue() : n1);
            });
        } else {
            // Plain overwrite: any existing key, including the flags, takes the front-end value.
            body.putAll(map);
        }
    }
}
