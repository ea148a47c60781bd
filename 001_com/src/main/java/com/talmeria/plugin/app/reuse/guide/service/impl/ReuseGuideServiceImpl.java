/*
 * Reads and writes per-user guide state held in the ReuseGuideConfig singleton. The read check
 * looks at the completed-user list directly. Each write runs inside a Configurations.update
 * Worker, and the Worker's targets() names ReuseGuideConfig as the configuration being changed.
 * completeGuide only opens an update when the name is not yet stored.
 */
package com.talmeria.plugin.app.reuse.guide.service.impl;

import com.fr.config.Configuration;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;
import com.talmeria.plugin.app.reuse.guide.config.ReuseGuideConfig;
import com.talmeria.plugin.app.reuse.guide.service.ReuseGuideService;

public class ReuseGuideServiceImpl implements ReuseGuideService {


    /**
     * 判断当前用户是否需要引导
     * 判断标准：用户名是否在配置中
     *
     * @param userName 用户名
     * @return true：需要引导，false：不需要引导
     */
    @Override
    public boolean needGuide(String userName) {
        // A user is guided exactly while the name is absent from the completed list, so an empty
        // list means every user is guided.
        return !ReuseGuideConfig.getInstance().getCompletedGuideUsers().contains(userName);
    }

    /**
     * 完成引导，将当前用户名添加到完成引导列表中
     *
     * @param userName 用户名
     */
    @Override
    public void completeGuide(String userName) {
        // Returning early skips the update transaction and keeps the same name from being added
        // twice.
        if (ReuseGuideConfig.getInstance().getCompletedGuideUsers().contains(userName)) {
            return;
        }
        Configurations.update(new Worker() {
            @Override
            public void run() {
                // 完成引导，将当前用户名添加到完成引导列表中
                ReuseGuideConfig.getInstance().addCompletedGuideUser(userName);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                // targets() tells Configurations which configuration class run() changes; all
                // three workers in this class return this same single-class array.
                return new Class[]{ReuseGuideConfig.class};
            }
        });
    }

    @Override
    public void addNeedGuideApp(String userName, String appDir) {
        // The user and app directory pair goes straight to the config; this method does no check
        // for duplicates.
        Configurations.update(new Worker() {
            @Override
            public void run() {
                ReuseGuideConfig.getInstance().addNeedGuideApp(userName, appDir);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{ReuseGuideConfig.class};
            }
        });
    }

    @Override
    public void removeNeedGuideApp(String userName, String appDir) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                // No check is made here that the pair was added before; the config handles the
                // removal.
                ReuseGuideConfig.getInstance().removeNeedGuideApp(userName, appDir);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{ReuseGuideConfig.class};
            }
        });
    }
}
