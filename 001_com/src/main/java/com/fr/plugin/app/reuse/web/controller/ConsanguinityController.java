/*
 * Builds a template from posted data and answers with its lineage map as JSON. produceTemplate
 * hands the work to an anonymous AbstractDuchampHttpHandler whose handle override receives session
 * info. Inside it, the template factory is prepared with the session and the posted data, and
 * lineage is produced for the requested id. The lineage is then built into a map bean against the
 * session's form and filter types, encoded and printed, and the factory is finished last.
 */
package com.fr.plugin.app.reuse.web.controller;

import com.lorbenex.consanguinity.ConsanguinityCenter;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.json.revise.EmbedJson;
import com.fr.plugin.app.reuse.web.consanguinity.bean.ConsanguinityMapBean;
import com.fr.plugin.app.reuse.web.consanguinity.bean.ConsanguinityTemplateRequestBean;
import com.fr.plugin.app.reuse.web.consanguinity.convert.ConsanguinityMapBuilder;
import com.fr.plugin.app.reuse.web.consanguinity.create.FvsTemplateCreateFactory;
import com.fr.plugin.app.reuse.web.consanguinity.create.FvsTemplateData;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.controller.AbstractDuchampHttpHandler;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.web.utils.WebUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取血缘关系
 *
 */
@Controller("ConsanguinityController")
@RequestMapping(path = "/view/duchamp/consanguinity")
public class ConsanguinityController {

    /**
     * 模板创建
     * @param req 请求
     * @param res 响应
     * @param templateRequestBean bean
     * @throws Exception 异常
     */
    @RequestMapping(path = "/template", method = RequestMethod.POST)
    @TemplateAuth(product = TemplateProductType.FVS)
    public void produceTemplate(final HttpServletRequest req, final HttpServletResponse res,
                                @RequestBody final ConsanguinityTemplateRequestBean templateRequestBean) throws Exception {

        (new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                // The try/finally ensures that finish runs after prepare even when producing
                // lineage, building the map or printing throws. It also runs if prepare itself
                // fails.
                try {
                    // The request body supplies three inputs: raw data for prepare, the id for
                    // lineage production and the filter types for building the map.
                    String data = templateRequestBean.getData();
                    //使用模板创建工厂创建模版
                    FvsTemplateCreateFactory.prepare(new FvsTemplateData(sessionIDInfo, data));
                    String id = templateRequestBean.getId();
                    List<Consanguinity> consanguinityList = ConsanguinityCenter.produceTemplate(id);
                    //按过滤类型构建血缘关系图
                    ConsanguinityMapBean consanguinityMapBean = ConsanguinityMapBuilder.build(sessionIDInfo.getForm(), consanguinityList, templateRequestBean.getFilterTypes());
                    // EmbedJson.encode turns the bean into a JSON string, which is printed
                    // unchanged as the response body.
                    WebUtils.printAsString(res, EmbedJson.encode(consanguinityMapBean));
                } finally {
                    FvsTemplateCreateFactory.finish();
                }
            }
        }).handle(req, res);
    }
}
