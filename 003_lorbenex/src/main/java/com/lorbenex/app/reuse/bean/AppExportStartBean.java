/*
 * Parses entity beans from an export-start request map and keeps them in a set, making the first
 * parsed bean the target. beanToBizEntities converts the whole set, so the inherited id hash
 * covers every bean and not only the target.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.utils.ReuseAppDataParseHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AppExportStartBean extends BizExportStartBean {
    private static final long serialVersionUID = 2120912032873599653L;
    /**
     * A HashSet, so beans equal under BizEntityBean's equals are kept once, and iteration order is
     * not the parse order.
     */
    private final Set<BizEntityBean> bizEntityBeans = new HashSet<>();
    private final Map<String, Object> props;

    public AppExportStartBean() {
        props = new HashMap<>();
    }

    public AppExportStartBean(Map<String, Object> props) {
        this.props = props;
        updateFields();
    }

    private void updateFields() {
        List<BizEntityBean> beans = ReuseAppDataParseHelper.getBizEntityBeans(props);
        if (beans.size() != 0) {
            this.bizEntityBeans.addAll(beans);
            // Taken from the parsed list rather than the set, so the target is the first bean in
            // parse order. setTarget here resolves to BizExportStartBean's override, which stores
            // the bean in that class's own field.
            setTarget(beans.get(0));
        }
    }

    public Set<BizEntityBean> getBizEntityBeans() {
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
