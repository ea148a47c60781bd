/*
 * Configuration that tracks guide state: the users who finished the guide, and for each user the
 * app directories still to be guided. getInstance loads the object from ConfigContext once and
 * caches it. getCompletedGuideUsers returns a copy, so the add and set methods are the way to
 * change stored users.
 */
package com.talmeria.plugin.app.reuse.guide.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.MapConf;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReuseGuideConfig extends Configuration {

    private static volatile ReuseGuideConfig reuseGuideConfig = null;

    /**
     * synchronized keeps concurrent first calls from loading the instance twice.
     */
    public static synchronized ReuseGuideConfig getInstance() {
        if (reuseGuideConfig == null) {
            reuseGuideConfig = (ReuseGuideConfig) ConfigContext.getConfigInstance(ReuseGuideConfig.class);
        }
        return reuseGuideConfig;
    }


    /**
     * 已经参与过引导的用户
     */
    @Identifier("completedGuideUsers")
    ColConf<Collection<String>> completedGuideUsers = Holders.collection(new HashSet<>(),String.class);


    /**
     * App引导
     * 用户->-数据复用目录集合
     */
    @Identifier("needGuideApps")
    MapConf<Map<String, Set>> needGuideApps = Holders.map(new HashMap<>(), String.class,Set.class);



    public Set<String> getCompletedGuideUsers() {
        return new HashSet<>((Collection) completedGuideUsers.get());
    }

    public void addCompletedGuideUser(String user) {
        completedGuideUsers.add(user);
    }

    public void setCompletedGuideUsers(Set<String> users) {
        completedGuideUsers.set(users);
    }


    public Map<String,Set<String>> getNeedGuideApps() {
        return (Map) needGuideApps.get();
    }


    public void setNeedGuideApps(Map<String,Set<String>> needGuideApps){
        this.needGuideApps.set((Map) needGuideApps);
    }

    /**
     * A missing map or user gives a new empty set that is not stored, so adding to it changes
     * nothing.
     */
    public Set<String> getNeedGuideApps(String userName) {
        Map<String,Set<String>> map = (Map) needGuideApps.get();
        if (map == null) {
            return new HashSet<>();
        }
        return map.getOrDefault(userName, new HashSet<>());
    }



    /**
     * Both branches end with put, so the updated set is written back through the holder; the first
     * app for a user creates the set.
     */
    public void addNeedGuideApp(String userName, String appDir) {
        if (needGuideApps.containsKey(userName)) {
            Set set = (Set) needGuideApps.get(userName);
            set.add(appDir);
            needGuideApps.put(userName, set);
        } else {
           Set set = new HashSet<>();
           set.add(appDir);
           needGuideApps.put(userName,set);
        }
    }



    public void removeNeedGuideApp(String userName, String appDir) {
        Map<String,Set<String>> map = (Map) needGuideApps.get();
        if (map == null) {
            return;
        }
        // The set inside the map is changed and the whole map is then stored again; an unknown
        // user leaves the config unchanged.
        if (map.containsKey(userName)) {
            map.get(userName).remove(appDir);
            setNeedGuideApps(map);
        }
    }


    public void clearNeedGuideApp(){
        this.needGuideApps.clear();
    }

    @Override
    public String getNameSpace() {
        // The simple class name serves as the namespace for these entries.
        return ReuseGuideConfig.class.getSimpleName();
    }


}
