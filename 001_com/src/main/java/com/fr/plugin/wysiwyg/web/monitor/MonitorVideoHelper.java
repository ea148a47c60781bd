/*
 * Bridge to a media plugin that handles monitor video streams and uploaded video files. getBridge
 * looks for a running plugin under two IDs in a fixed order and returns the object WeakTypeContext
 * creates for it, or throws NotMediaPluginException. The method bodies here are defaults: each
 * init returns JSONObject.EMPTY, the void methods do nothing, and the file helpers return false,
 * true or null. MonitorVideoService calls these methods on the object that getBridge returns.
 */
package com.fr.plugin.wysiwyg.web.monitor;

import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.wysiwyg.web.monitor.exception.NotMediaPluginException;
import com.fr.stable.collections.combination.Pair;
import com.tptj.tool.hg.open.tool.proxy.WeakType;
import com.tptj.tool.hg.open.tool.proxy.WeakTypeContext;

import javax.servlet.http.HttpServletResponse;

@WeakType("com.fr.plugin.wysiwyg.web.monitor")
public class MonitorVideoHelper {
    /**
     * The first ID is tried first, so when both plugins run it wins. Any exception during the
     * lookup is logged and ends in the same NotMediaPluginException as when neither plugin runs.
     */
    public static MonitorVideoHelper getBridge() throws NotMediaPluginException {
        try {
            MonitorVideoHelper helper = getBridge("com.fr.plugin.wysiwyg.media.v11");
            if (helper == null) {
                helper = getBridge("com.fr.plugin.wysiwyg.media.adapter.low.linux.v11");
            }
            if (helper != null) {
                return helper;
            }

        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        throw new NotMediaPluginException();

    }

    /**
     * Returns null when the plugin is absent or not running, so the caller moves on to the next
     * ID.
     */
    private static MonitorVideoHelper getBridge(String pluginId) throws Exception {
        PluginContext pluginContext = PluginManager.getContext(pluginId);
        if (pluginContext != null && pluginContext.isRunning()) {
            return (MonitorVideoHelper) WeakTypeContext.getInstance().createWeakObject(pluginId, MonitorVideoHelper.class);
        }
        return null;
    }


    /**
     * 初始化视频流鉴权等信息
     *
     * @param url       视频流地址
     * @param sessionID 会话id
     * @param transport 视频流传输协议
     * @return 初始化结果
     */
    @Deprecated
    public JSONObject init(String url, String sessionID, String transport) {
        // MonitorVideoService reaches this overload only after init(JSONObject) returns EMPTY, and
        // it treats EMPTY here as a cue to try the two-argument form.
        return JSONObject.EMPTY;
    }

    /**
     * 初始化视频流鉴权等信息
     *
     * @param jsonObject 参数
     * @return 初始化结果
     */
    public JSONObject init(JSONObject jsonObject) {
        return JSONObject.EMPTY;
    }

    @Deprecated
    public JSONObject init(String url, String sessionID) {
        // Called directly when EnvManager selects HTTP transport, and used as the last fallback
        // otherwise.
        return JSONObject.EMPTY;
    }

    /**
     * 播放视频流
     *
     * @param id        视频流唯一标识
     * @param sessionID 会话id
     * @param response  返回体
     */
    public void play(String id, String sessionID, HttpServletResponse response) {

    }

    /**
     * 开始视频流
     *
     * @param clientID 客户端id
     * @param id       视频流唯一标识
     */
    public void start(String clientID, String id) {

    }

    /**
     * 结束视频流
     *
     * @param clientID 客户端id
     * @param id       视频流唯一标识
     */
    public void end(String clientID, String id) {

    }

    /**
     * 关闭会话
     *
     * @param sessionID 会话id
     */
    public void close(String sessionID) {

    }

    public boolean moveMoovToBegin(String inPath, String outPath) {
        return false;
    }

    /**
     * 视频是否支持的编码格式
     * @param path 视频路径
     * @return 是否支持
     */
    public boolean supportedCodec(String path){
        // The default accepts every path as having a supported codec.
        return true;
    }

    public Pair<byte[], Double> generateVideoCoverImage(String path) {
        // The default returns null rather than a pair, so callers must handle null.
        return null;
    }

}
