/*
 * Maps widget type strings to adapter classes and builds an adapter for a given widget by
 * reflection. A static block fills the type map once, when the class loads, and register can add
 * or overwrite entries later. getWidgetAdapter looks up the adapter class by the widget's XType
 * and finds a public one-argument constructor whose parameter accepts the widget's runtime class.
 * It caches that constructor per adapter class and calls it with the widget. Any exception along
 * this path is logged and yields an EmptyWidgetAdapter.
 */
package com.fr.plugin.transform.adapter;

import com.fr.form.ui.Widget;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.transform.adapter.impl.AbsoluteLayoutAdapter;
import com.fr.plugin.transform.adapter.impl.ChartEditorAdapter;
import com.fr.plugin.transform.adapter.impl.CheckBoxGroupAdapter;
import com.fr.plugin.transform.adapter.impl.ClockWidgetAdapter;
import com.fr.plugin.transform.adapter.impl.ComboBoxAdapter;
import com.fr.plugin.transform.adapter.impl.ComboCheckBoxAdapter;
import com.fr.plugin.transform.adapter.impl.DateEditorAdapter;
import com.fr.plugin.transform.adapter.impl.ElementCaseEditorAdapter;
import com.fr.plugin.transform.adapter.impl.EmptyWidgetAdapter;
import com.fr.plugin.transform.adapter.impl.LabelAdapter;
import com.fr.plugin.transform.adapter.impl.PictureWidgetAdapter;
import com.fr.plugin.transform.adapter.impl.RHIFrameAdapter;
import com.fr.plugin.transform.adapter.impl.RadioGroupAdapter;
import com.fr.plugin.transform.adapter.impl.TabLayoutAdapter;
import com.fr.plugin.transform.adapter.impl.TextEditorAdapter;
import com.fr.plugin.transform.adapter.impl.TreeComboBoxEditorAdapter;
import com.fr.plugin.transform.adapter.impl.TreeEditorAdapter;
import com.fr.plugin.transform.adapter.impl.WFitLayoutAdapter;
import com.fr.plugin.transform.adapter.impl.WParameterLayoutAdapter;
import com.fr.plugin.transform.adapter.impl.WScaleLayoutAdapter;
import com.fr.plugin.transform.adapter.impl.WTitleLayoutAdapter;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WidgetAdapterFactory {
    /**
     * Keys are XType strings, and several keys can share one adapter; for example, "text" and
     * "textarea" both map to TextEditorAdapter.
     */
    private static final Map<String, Class<? extends WidgetAdapter>> widgetAdapterMap = new HashMap<>();
    /**
     * Constructor cache keyed by adapter class, filled lazily the first time each class is used;
     * both maps are shared static state.
     */
    private static final Map<Class, Constructor> cacheMap = new HashMap<>();
    /**
     * Private constructor, since the class is used only through its static members.
     */
    private WidgetAdapterFactory() {
    }
    static {
        register("title", WTitleLayoutAdapter.class);
        register("elementcase", ElementCaseEditorAdapter.class);
        register("chartwidget", ChartEditorAdapter.class);
        register("text", TextEditorAdapter.class);
        register("textarea", TextEditorAdapter.class);
        register("label", LabelAdapter.class);
        register("combo", ComboBoxAdapter.class);
        register("tagcombocheckbox", ComboCheckBoxAdapter.class);
        register("combocheckbox", ComboCheckBoxAdapter.class);
        register("datetime", DateEditorAdapter.class);
        register("treecombobox", TreeComboBoxEditorAdapter.class);
        register("newcomboboxtree", TreeComboBoxEditorAdapter.class);
        register("tree", TreeEditorAdapter.class);
        register("radiogroup", RadioGroupAdapter.class);
        register("checkboxgroup", CheckBoxGroupAdapter.class);
        register("picture", PictureWidgetAdapter.class);
        register("rh.iframe", RHIFrameAdapter.class);
        register("clock", ClockWidgetAdapter.class);
        register("parameter", WParameterLayoutAdapter.class);
        register("absolute", AbsoluteLayoutAdapter.class);
        register("cardborder", TabLayoutAdapter.class);
        register("fit", WFitLayoutAdapter.class);
        register("scale", WScaleLayoutAdapter.class);
    }

    /**
     * A repeated widgetType replaces the earlier mapping, because HashMap.put overwrites the
     * existing value.
     */
    public static void register(String widgetType, Class<? extends WidgetAdapter> widgetAdapter) {
        widgetAdapterMap.put(widgetType, widgetAdapter);
    }

    @NotNull
    public static WidgetAdapter getWidgetAdapter(Widget widget) {
        WidgetAdapter widgetAdapter = null;
        if (widget != null) {
            String widgetXType = widget.getXType();
            // An XType with no entry gives null here; getConstructor then throws on the null
            // class, and the catch block below handles it.
            Class<? extends WidgetAdapter> adapterClass = widgetAdapterMap.get(widgetXType);
            try {
                // A cache hit skips the constructor scan; the lookup key is the adapter class
                // alone, not the widget class.
                Constructor constructor = cacheMap.get(adapterClass);
                if (constructor == null) {
                    constructor = getConstructor(adapterClass, widget.getClass());
                    cacheMap.put(adapterClass, constructor);
                }

                // The adapter receives the widget itself as its only constructor argument.
                widgetAdapter = (WidgetAdapter)constructor.newInstance(widget);
            } catch (Exception e) {
                // unregistered or unconstructable types fall back to the empty adapter
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                return new EmptyWidgetAdapter(widget);
            }
        }

        return widgetAdapter;
    }

    // finds a single-argument public constructor that accepts the given widget class
    private static Constructor getConstructor(Class adapterClass, Class argClass) throws NoSuchMethodException {
        // getConstructors returns only public constructors, in no specified order, so the first
        // match found wins.
        Constructor[] constructors = adapterClass.getConstructors();
        for (Constructor constructor : constructors) {
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            // isAssignableFrom accepts a parameter of the widget's exact class or of any supertype
            // or interface of it; for example, a constructor taking Widget matches every widget
            // subclass.
            if (parameterTypes.length == 1 && parameterTypes[0].isAssignableFrom(argClass)) {
                return constructor;
            }
        }
        // Reached when no public constructor fits; getWidgetAdapter catches this exception and
        // falls back.
        throw new NoSuchMethodException();
    }
}
