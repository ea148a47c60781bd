/*
 * Walks FVS stores and stories. iteratePage passes each story in index order from 0 up to the
 * story count, and traversePageWidget gives each traversed widget to the handler only when its
 * acceptThisWidget filter returns true.
 */
package com.lorbenex.consanguinity.fvs.util;

import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.component.Store;
import com.fr.plugin.wysiwyg.component.Story;

import java.util.function.Consumer;

public class FvsTemplateTraverse {

    public static void traversePageWidget(Story story, JSONWidgetHandler widgetHandler){
        DuchampTemplateHelper.traversalJSONWidget(story, (widget) -> {
            if (widgetHandler.acceptThisWidget(widget)){
                widgetHandler.accept(widget);
            }
        });
    }

    public static void iteratePage(Store storeWidget, Consumer<Story> storyConsumer){
        for (int i = 0; i < storeWidget.getStoryCount(); ++i) {
            Story story = storeWidget.getStory(i);
            storyConsumer.accept(story);
        }
    }
}
