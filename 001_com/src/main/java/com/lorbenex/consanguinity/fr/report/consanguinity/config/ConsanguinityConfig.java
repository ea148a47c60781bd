/*
 * Persistent plugin settings kept through the platform's Configuration base: the most templates
 * searched for lineage (default 200), the time limit per template in milliseconds (default 30*1000
 * = 30000, i.e. 30 s), and a flag that records whether initialization ran. Each setting sits in a
 * Conf holder, and getInstance caches the instance fetched from ConfigContext in a volatile static
 * field.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * 配置类
 */
public class ConsanguinityConfig extends Configuration {


    /**
     * 查询血缘关系时最多检索模板数量
     */
    private Conf<Integer> maxUpdates = Holders.simple(200);
    /**
     * 服务器启动检索报表时，检索一张模板的最大用时，默认30s
     */
    private Conf<Long> updateTimeLimit = Holders.simple(30*1000L);
    /**
     * 是否初始化过
     */
    private Conf<Boolean> init = Holders.simple(false);

    private volatile static ConsanguinityConfig consanguinityConfig = null;

    public static ConsanguinityConfig getInstance() {
        if (consanguinityConfig == null) {
            consanguinityConfig = ConfigContext.getConfigInstance(ConsanguinityConfig.class);
        }
        return consanguinityConfig;
    }

    @Override
    public String getNameSpace() {
        // Renaming this class changes the namespace, since it is the simple class name.
        return ConsanguinityConfig.class.getSimpleName();
    }

    public int getMaxUpdates() {
        return maxUpdates.get();
    }

    public void setMaxUpdates(int maxUpdates) {
        this.maxUpdates.set(maxUpdates);
    }

    public long getUpdateTimeLimit() {
        return updateTimeLimit.get();
    }

    public void setUpdateTimeLimit(long timeLimitPerTpl) {
        this.updateTimeLimit.set(timeLimitPerTpl);
    }

    public boolean isInit() {
        return init.get();
    }

    public void setInit(boolean init) {
        this.init.set(init);
    }
}
