/*
 * Widget consumer with an optional filter that accepts every widget unless overridden.
 */
package com.lorbenex.consanguinity.fvs.util;

import com.fr.plugin.wysiwyg.component.JSONWidget;

import java.util.function.Consumer;

public interface JSONWidgetHandler extends Consumer<JSONWidget> {

    default boolean acceptThisWidget(JSONWidget widget){
        return true;
    }

}
