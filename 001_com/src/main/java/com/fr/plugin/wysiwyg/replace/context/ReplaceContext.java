/*
 * Keeps one shared instance that stores a list of dataset names and an entrance code between
 * calls; clear resets both.
 */
package com.fr.plugin.wysiwyg.replace.context;

import java.util.ArrayList;
import java.util.List;

/**
 * 替换数据集上下文
 */
public class ReplaceContext {


    private static final ReplaceContext INSTANCE = new ReplaceContext();

    public static ReplaceContext getInstance() {
        return INSTANCE;
    }


    private final List<String> dsNames = new ArrayList<>();

    private String entrance;

    public List<String> getDsNames() {
        return dsNames;
    }

    /**
     * Copies into the existing list instead of keeping the argument, so a list obtained earlier
     * from getDsNames stays live.
     */
    public void setDsNames(List<String> dsNames) {
        this.dsNames.clear();
        this.dsNames.addAll(dsNames);
    }

    public void clear() {
        this.dsNames.clear();
        this.entrance = null;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getEntrance() {
        return entrance;
    }
}
