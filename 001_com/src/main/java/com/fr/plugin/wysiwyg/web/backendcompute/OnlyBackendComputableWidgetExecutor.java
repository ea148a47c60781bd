/*
 * Keeps per-thread state while all controller widgets run in backend-only computing, so each
 * controller runs with the EC unit of the story that holds it. beforeExecuteAllControllers records
 * each upper-cased widget name with its story index and saves the current EC unit. During the run,
 * setCurrentECUnitWhenExecuteAllControllers switches the unit for each controller.
 * afterExecuteAllControllers removes the map and restores the saved unit. The map being non-null
 * is what marks a run in progress, so the before and after calls must be paired on the same
 * thread.
 */
package com.fr.plugin.wysiwyg.web.backendcompute;

import com.fr.form.ui.Widget;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.component.BaseCurrentThreadECUnit;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.stable.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 这个类的作用是仅后台计算时，
 * 对控件执行的时候一些特殊操作
 */
public class OnlyBackendComputableWidgetExecutor {
    // controller name 到 所属故事的index的映射
    public static ThreadLocal<Map<String, Integer>> controllerNameAndStoryIndexMap = ThreadLocal.withInitial(() -> null);
    /**
     * Holds the EC unit that was current before the run, so the after step can restore it.
     */
    public static ThreadLocal<BaseCurrentThreadECUnit> lastECUnitThreadLocal = ThreadLocal.withInitial(() -> null);

    public static void beforeExecuteAllControllers(DuchampTemplate duchampTemplate, Collection<Widget> controlWidgets) {
        controllerNameAndStoryIndexMap.set(new HashMap<>());
        lastECUnitThreadLocal.set(DuchampTemplateHelper.getCurrentECUnit());

        controlWidgets.forEach(widget -> {
            int index = DuchampTemplateHelper.findStoryIndexByID(duchampTemplate, widget.getWidgetID());
            // When the main jar flag is set, a JSONWidget is keyed by its real widget's name
            // rather than its own.
            if (CompatibleMainJarHelper.mainJarFixControllerDefaultValue && widget instanceof JSONWidget) {
                widget = ((JSONWidget) widget).getRealWidget();
            }
            controllerNameAndStoryIndexMap.get().put(widget.getWidgetName().toUpperCase(), index);
        });
    }

    public static void afterExecuteAllControllers() {
        controllerNameAndStoryIndexMap.remove();
        DuchampTemplateHelper.setCurrentThreadECUnit(lastECUnitThreadLocal.get());
        lastECUnitThreadLocal.remove();
    }

    private static boolean executingAllControllersNow() {
        return controllerNameAndStoryIndexMap.get() != null;
    }

    public static void setCurrentECUnitWhenExecuteAllControllers(String controllerName, DuchampSessionIDInfo sessionIDInfo) {
        if (executingAllControllersNow() && StringUtils.isNotEmpty(controllerName)) {
            // The name must have been recorded in the before step; an unknown name yields null,
            // and unboxing it to int throws NullPointerException.
            int storyIndex = controllerNameAndStoryIndexMap.get().get(controllerName.toUpperCase());
            DuchampTemplateHelper.setCurrentThreadECUnit(BaseCurrentThreadECUnit.build(sessionIDInfo, DuchampTemplateHelper.findECDepWidgetsByStoryIndex(sessionIDInfo.getForm(), storyIndex)));
        }
    }
}
