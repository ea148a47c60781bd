/*
 * Looks up the form session by ID, takes its opening-video settings mark and prints it as JSON.
 * The JSON is either image data built through a report repository or plain settings localized to
 * the request's locale.
 */
package com.fr.plugin.wysiwyg.chart.openvideo;

import com.fr.json.JSONObject;
import com.fr.stable.fun.IOFileAttrMark;
import com.fr.stable.fun.Service;
import com.fr.stable.web.Repository;
import com.fr.web.core.FormSessionIDInfor;
import com.fr.web.core.ReportRepositoryDeal;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 返回当前表单的开场视频配置
 */
public class GetOpenVideoSettingsService implements Service {

    public GetOpenVideoSettingsService() {
    }

    @Override
    public String actionOP() {
        return "get_openVideo_settings";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
        FormSessionIDInfor sessionIDInfo = (FormSessionIDInfor) SessionPoolManager.getSessionIDInfor(sessionID, FormSessionIDInfor.class);
        // With no form session, or with no mark of type OpenVideoSettings, nothing is written and
        // the response body stays empty.
        if (sessionIDInfo == null) {
            return;
        }
        IOFileAttrMark attrMark = sessionIDInfo.getIOFileAttrMark("OpenVideoSettings");
        if(attrMark instanceof OpenVideoSettings) {
            if(((OpenVideoSettings) attrMark).invalidSetting()) {
                //无效配置的拒绝返回数据
                return;
            }
            // Only "true", in any letter case, selects the image form; a missing or any other
            // value gives false.
            boolean needImage = Boolean.parseBoolean(WebUtils.getHTTPRequestParameter(req, "needImage"));
            JSONObject result;
            if(needImage){
                Repository repo = new ReportRepositoryDeal(req, sessionIDInfo, 96);
                result = ((OpenVideoSettings) attrMark).toImageJSON(repo);
            } else {
                result = ((OpenVideoSettings) attrMark).toJSONWithoutImage(req.getLocale());
            }
            // The writer is flushed and closed after the single print, which ends the response
            // body.
            PrintWriter writer = WebUtils.createPrintWriter(res);
            writer.print(result);
            writer.flush();
            writer.close();
        }
    }
}
