/*
 * Marker key type; createNewKey returns a new anonymous instance, distinct by identity on each
 * call.
 */
package com.fr.plugin.wysiwyg.replace.factory;

/**
 * 配置key值，防止map存在覆盖
 */
public interface ReplaceKey {

    static ReplaceKey createNewKey(){
        return new ReplaceKey() {};
    }

}
