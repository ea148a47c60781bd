/*
 * Picks and builds the adapter for a widget. A static map ties each xType string to an adapter
 * class. getWidgetAdapter looks up that class, finds a public one-argument constructor that
 * accepts the widget, caches it per adapter class and invokes it. Any exception on that path is
 * logged and replaced by an EmptyWidgetAdapter, so callers get an adapter for every non-null
 * widget.
 */
package com.fr.plugin.wysiwyg.clipboard.transform;

import com.fr.form.ui.Widget;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.clipboard.transform.impl.ChartEditorAdapter;
import com.fr.plugin.wysiwyg.clipboard.transform.impl.ElementCaseEditorAdapter;
import com.fr.plugin.wysiwyg.clipboard.transform.impl.EmptyWidgetAdapter;
import com.fr.plugin.wysiwyg.clipboard.transform.impl.WTitleLayoutAdapter;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class WidgetAdapterFactory {

    private static final Map<String, Class<? extends WidgetAdapter>> widgetAdapterMap = new HashMap<>();
    /**
     * Keyed by adapter class only, so the constructor found for the first widget class seen is
     * reused for later widgets of that adapter.
     */
    private static final Map<Class, Constructor> cacheMap = new HashMap<>();

    /**
     * 其他widgetAdapter注册时在这里加一行语句就可以了
     */
    static {
        register("title", WTitleLayoutAdapter.class);
        register("elementcase", ElementCaseEditorAdapter.class);
        register("chartwidget", ChartEditorAdapter.class);
    }

    private WidgetAdapterFactory() {

    }

    public static void register(String widgetType, Class<? extends WidgetAdapter> widgetAdapter) {
        widgetAdapterMap.put(widgetType, widgetAdapter);
    }

    public static WidgetAdapter getWidgetAdapter(Widget widget) {
        WidgetAdapter widgetAdapter = null;
        if (widget != null) {
            final String widgetXType = widget.getXType();
            // An unregistered xType gives null here; getConstructor then fails on the null class,
            // and the catch below returns an EmptyWidgetAdapter.
            Class<? extends WidgetAdapter> adapterClass = widgetAdapterMap.get(widgetXType);
            try {
                //对于同一个WidgetAdapter的构造方法，缓存住获取到的Constructor
                Constructor constructor = cacheMap.get(adapterClass);
                if (constructor == null) {
                    constructor = getConstructor(adapterClass, widget.getClass());
                    cacheMap.put(adapterClass, constructor);
                }
                widgetAdapter = (WidgetAdapter) constructor.newInstance(widget);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                widgetAdapter = new EmptyWidgetAdapter();
            }
        }
        // Null only when the widget itself was null.
        return widgetAdapter;
    }

    private static Constructor getConstructor(Class adapterClass, Class argClass) throws NoSuchMethodException {
        Constructor[] constructors = adapterClass.getConstructors();
        for (Constructor constructor : constructors) {
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            // Takes the first public constructor whose single parameter type is the widget's class
            // or a supertype of it.
            if (parameterTypes.length == 1 && parameterTypes[0].isAssignableFrom(argClass)) {
                return constructor;
            }
        }
        throw new NoSuchMethodException();
    }
}
