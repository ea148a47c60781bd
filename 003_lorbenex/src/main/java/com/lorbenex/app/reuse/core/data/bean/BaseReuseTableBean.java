/*
 * Abstract base for beans that each rebuild a ReuseTable from their stored fields through
 * toReuseTable.
 */
package com.lorbenex.app.reuse.core.data.bean;

import com.lorbenex.app.reuse.bean.BaseReuseBean;
import com.lorbenex.app.reuse.core.data.ReuseTable;

public abstract class BaseReuseTableBean extends BaseReuseBean {
    private static final long serialVersionUID = -2262210599745843959L;

    public abstract ReuseTable toReuseTable();
}
