/*
 * Wraps an app export request map. The map constructor parses the entity beans out of the map and
 * keeps them in parse order. It makes the first bean the export target, and marks the export as a
 * single-template export only when at most one bean was found. beanToBizEntities converts every
 * parsed bean, not just the target, so the id hash inherited from BizExportBean covers all of
 * them.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.utils.ReuseAppDataParseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AppExportBean extends BizExportBean {
    private static final long serialVersionUID = -4912689399076662637L;
    private final List<BizEntityBean> bizEntityBeans = new ArrayList<>();
    private final Map<String, Object> props;
    /**
     * 是否是个模板单个应用导出
     */
    private boolean templateExport = true;

    public AppExportBean() {
        props = new HashMap<>();
    }

    public AppExportBean(Map<String, Object> props) {
        this.props = props;
        updateFields();
    }

    /**
     * Runs once, from the map constructor, and appends to bizEntityBeans rather than replacing it.
     * With three parsed beans, all three are kept, templateExport becomes false and the first
     * becomes the target. With none, the list stays empty and target stays null.
     */
    private void updateFields() {
        List<BizEntityBean> beans = ReuseAppDataParseHelper.getBizEntityBeans(props);
        if (beans.size() > 0) {
            this.bizEntityBeans.addAll(beans);
            if (this.bizEntityBeans.size() > 1) {
                this.templateExport = false;
            }
            setTarget(this.bizEntityBeans.get(0));
        }
    }

    public boolean isTemplateExport() {
        return templateExport;
    }

    public List<BizEntityBean> getBizEntityBeans() {
        return bizEntityBeans;
    }

    public Map<String, Object> getProps() {
        return props;
    }

    @Override
    public Set<BizEntity> beanToBizEntities() {
        return bizEntityBeans.stream().map(BizEntityBean::convert).collect(Collectors.toSet());
    }
}
