/*
 * Maps element-case widget names to widget IDs and exposes an ECUnit view over widget and result
 * storage held by a delegate provider. The static build method reads an array of JSON objects with
 * id and name into the name-to-ID map, uppercasing the names. It returns an anonymous subclass
 * that asks a supplier for the delegate on every call and throws if the supplier yields null.
 * Name-based calls go through getIdByName, which asks the delegate's tryFindECWidgetIDAgain when a
 * name is missing and the retry flag is on. Widgets and results are then read or written by ID in
 * the delegate's storage.
 */
package com.fr.plugin.wysiwyg.component;

import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Base current thread ec unit.
 *
 */
public abstract class BaseCurrentThreadECUnit implements ECUnit, Cloneable{
    /**
     * Keys are uppercased widget names and values are widget IDs as given. reset sets the field to
     * null, and getName2IdMap recreates it lazily.
     */
    private Map<String, String> name2IdMap = new HashMap<>();
    /**
     * When true, a name missing from name2IdMap is looked up again through the delegate, and each
     * such miss logs at info level.
     */
    private boolean tryFindWidgetIDAgain = true;

    /**
     * Instances come only from build, which supplies getRealDelegateProvider through an anonymous
     * subclass nested in this class.
     */
    private BaseCurrentThreadECUnit() {}

    @Override
    public ConcurrentHashMap<String, FormElementCaseResultProvider> getResultECMap() {
        // Each call returns a new empty NameResultMap whose put, get and remove work on the
        // delegate's ID-keyed result map.
        return buildNameResultECMap();
    }

    private ConcurrentHashMap<String, FormElementCaseResultProvider> buildNameResultECMap() {
        return new NameResultMap();
    }

    /**
     * 如果在name2IdMap中没有找到id，是否要再次尝试查找
     *
     * @param tryFindWidgetIDAgain 再次尝试查找标记
     * @return this
     */
    public BaseCurrentThreadECUnit tryFindWidgetIDAgain(boolean tryFindWidgetIDAgain) {
        // getIdByName reads the flag on every lookup, so the change also affects NameResultMap and
        // every other name-based call made afterwards.
        this.tryFindWidgetIDAgain = tryFindWidgetIDAgain;
        return this;
    }

    /**
     * 对原有的IdResultECMap进行了增强，可以支持name直接获取/删除/插入结果
     */
    private class NameResultMap extends ConcurrentHashMap<String, FormElementCaseResultProvider> {
        public NameResultMap() {
            // Initial capacity 0 because put, get and remove redirect to the delegate's ID-keyed
            // map. Inherited methods that are not overridden here, such as size or containsKey,
            // act on this map's own table.
            super(0);
        }

        /**
         * put的时候name无法映射则重新取 ID，找到了Id再插入结果
         *
         * @param name widget name
         * @param ecResult 填报结果
         * @return the previous
         */
        @Override
        public FormElementCaseResultProvider put(@NotNull String name, @NotNull FormElementCaseResultProvider ecResult) {
            // Returns null in two cases: the name cannot be resolved or the delegate has no result
            // map, so nothing is stored; or the ID had no previous result.
            FormElementCaseResultProvider result = null;
            String widgetID = getIdByName(name);
            if (widgetID != null && getIdResultECMap() != null) {
                result = getIdResultECMap().put(widgetID, ecResult);
            }
            return result;
        }

        /**
         * 先从nameToID获取ID，再用ID从IDToWidget中获取结果
         *
         * @param name the name
         * @return the result provider
         */
        @Override
        public FormElementCaseResultProvider get(Object name) {
            FormElementCaseResultProvider result = null;
            if (name != null) {
                // The key is converted with toString and resolved case-insensitively through
                // getIdByName.
                String widgetID = getIdByName(name.toString());
                if (widgetID != null && getIdResultECMap() != null) {
                    result = getIdResultECMap().get(widgetID);
                }
            }
            return result;
        }

        /**
         * 根据name对应的id来移除result
         *
         * @param name widget name
         * @return the provider
         */
        @Override
        public FormElementCaseResultProvider remove(@NotNull Object name) {
            FormElementCaseResultProvider ecResult = null;
            // Unlike get, this has no null check, so a null key throws NullPointerException from
            // toString.
            String widgetID = getIdByName(name.toString());
            if (widgetID != null && getIdResultECMap() != null) {
                ecResult = getIdResultECMap().remove(widgetID);
            }
            return ecResult;
        }


    }

    @Override
    public void clearResultElementCase(String widgetName) {
        // Removes only that widget's result. A name that also fails the retry lookup leaves the
        // result map unchanged.
        String widgetID = getIdByName(widgetName);
        if (widgetID != null && getIdResultECMap() != null) {
            getIdResultECMap().remove(widgetID);
        }
    }

    @Override
    public void clearResultElementCase() {
        // The delegate's default getIdResultECMap logs a warning and returns null, and in that
        // case nothing is cleared.
        if (getIdResultECMap() != null) {
            // Only IDs registered through addName2IdMap are cleared. IDs found by the retry lookup
            // are never added to name2IdMap, so their results remain.
            Collection<String> widgetIDs = getName2IdMap().values();
            for (String widgetID : widgetIDs) {
                getIdResultECMap().remove(widgetID);
            }
        }
    }


    /**
     * 添加名称-widgetID 到Map中，名称全部变为大写存储
     *
     * @param widgetName widget name
     * @param widgetID   the widget id
     */
    public void addName2IdMap(String widgetName, String widgetID) {
        // A null name or ID is ignored. Names that differ only in case share one key: adding
        // "Report1" and then "REPORT1" leaves the single key REPORT1 mapped to the second ID.
        if (widgetName != null && widgetID != null) {
            getName2IdMap().put(widgetName.toUpperCase(), widgetID);
        }
    }

    /**
     * Gets id by name.
     * 将name全部置为大写再查询
     *
     * @param widgetName the widget name
     * @return the id by name
     */
    private String getIdByName(String widgetName) {
        if (widgetName == null) {
            return null;
        }
        // Example: after addName2IdMap("sales", "w1"), getIdByName("Sales") uppercases the name to
        // SALES and returns w1.
        String widgetID = getName2IdMap().get(widgetName.toUpperCase());
        if (widgetID == null && tryFindWidgetIDAgain) {
            // name2IdMap 中找不到时交给代理提供者再次查找
            FineLoggerFactory.getLogger().info("widgetName: {} not found in name2IdMap, try find again", widgetName);
            // The ID found here is returned but not cached, so the next lookup of the same name
            // repeats the delegate call and the log line.
            widgetID = tryFindWidgetIDAgain(widgetName);
        }
        return widgetID;
    }

    protected String tryFindWidgetIDAgain(String name) {
        // The delegate's default implementation returns null, so unless it is overridden a miss
        // stays a miss.
        return getRealDelegateProvider().tryFindECWidgetIDAgain(name);
    }

    private Map<String, String> getName2IdMap() {
        // Recreates the map after reset has set it to null, so the unit stays usable after a
        // reset.
        if (name2IdMap == null) {
            name2IdMap = new HashMap<>();
        }
        return name2IdMap;
    }

    public void reset() {
        // Clears only the name mapping; widgets and results held by the delegate are left as they
        // are.
        if (name2IdMap != null) {
            name2IdMap.clear();
            //help for GC.
            name2IdMap = null;
        }
    }

    @Override
    public ElementCaseEditor getElementCaseEditorByName(String widgetName) {
        // Replaces the ECUnit default scan over getECMap with a direct ID lookup, so it also finds
        // widgets reachable only through the retry lookup.
        String id = getIdByName(widgetName);
        if (id != null) {
            DuchampElementCaseWidget duchampElementCaseWidget = getECWidget(id);
            if(duchampElementCaseWidget != null){
                return duchampElementCaseWidget.getEditor();
            }
        }
        return null;
    }

    /**
     * The result map is fetched from the delegate on every call, which is why each caller checks
     * it for null. A delegate that does not override this method yields null.
     */
    protected ConcurrentHashMap<String, FormElementCaseResultProvider> getIdResultECMap() {
        return getRealDelegateProvider().getIdResultECMap();
    }

    /**
     * 返回ECWidgets的拷贝，改map的变化不会影响源map，而map中的对象本身的改变会影响源对象
     *
     * @return ID 到元素格组件的映射
     */
    @Override
    public Map<String, DuchampElementCaseWidget> getECMap() {
        // Builds a new HashMap on each call from the IDs in name2IdMap, skipping any ID for which
        // the delegate holds no widget.
        Map<String, DuchampElementCaseWidget> map = new HashMap<>();
        Collection<String> widgetIDs = getName2IdMap().values();
        for (String widgetID : widgetIDs) {
            DuchampElementCaseWidget duchampElementCaseWidget = getECWidget(widgetID);
            if (duchampElementCaseWidget != null) {
                map.put(widgetID, duchampElementCaseWidget);
            }
        }
        return map;
    }

    @Override
    public DuchampElementCaseWidget getECWidget(String widgetID) {
        return getRealDelegateProvider().getECWidget(widgetID);
    }

    @Override
    public void addECWidget(String widgetID, DuchampElementCaseWidget duchampElementCaseWidget) {
        // Stores the widget through the delegate only; name2IdMap is not updated, so the widget is
        // found by name only if its name was registered or the retry lookup finds it.
        getRealDelegateProvider().addECWidget(widgetID, duchampElementCaseWidget);
    }

    @Override
    public String findECWidgetIdByName(String ecName) {
        return getIdByName(ecName);
    }

    @Override
    public String[] getAllECWidgetIds() {
        // Lists IDs from the name map, not from the delegate's widgets, so the result can include
        // IDs whose widget was never added.
        return getName2IdMap().values().toArray(new String[0]);
    }

    @NotNull
    protected abstract RealDelegateProvider getRealDelegateProvider();

    /**
     * 真实的代理提供
     */
    public interface RealDelegateProvider {

        default ConcurrentHashMap<String, FormElementCaseResultProvider> getIdResultECMap() {
            FineLoggerFactory.getLogger().warn("getIdResultECMap is unsupported");
            return null;
        }

        void addECWidget(String widgetID, DuchampElementCaseWidget duchampElementCaseWidget);

        DuchampElementCaseWidget getECWidget(String widgetID);

        default String tryFindECWidgetIDAgain(String name) {
            // Returning null here means a name absent from name2IdMap resolves to no ID.
            return null;
        }

        /**
         * 获取提供者的安全型提供者
         *
         * @return SafeDelegateSupplier
         */
        @NotNull
        default Supplier<RealDelegateProvider> safeDelegateSupplier() {
            // The default supplier captures this provider, so the unit always delegates to the
            // same instance. An override can instead return a supplier that resolves the provider
            // anew on each delegated call.
            return () -> this;
        }
    }

    @Override
    public BaseCurrentThreadECUnit clone() throws CloneNotSupportedException {
        final BaseCurrentThreadECUnit clone = (BaseCurrentThreadECUnit) super.clone();
        // super.clone copies fields shallowly, so the name map is copied to keep the clone's
        // mappings independent, and a reset original yields an empty map. The supplier captured by
        // the anonymous subclass and the retry flag carry over unchanged.
        clone.name2IdMap = this.name2IdMap == null ? new HashMap<>() : new HashMap<>(this.name2IdMap);
        return clone;
    }

    /**
     * 构建一个基础的代理线程ECUnit
     *
     * @param realDelegateProvider the real delegate provider
     * @param dependenceWidgets    the dependence widgets
     * @return the current thread ec unit
     */
    public static BaseCurrentThreadECUnit build(@NotNull RealDelegateProvider realDelegateProvider, JSONArray dependenceWidgets) {
        // Wraps the provider through safeDelegateSupplier, so the returned unit resolves its
        // provider through that supplier on each call.
        return build(realDelegateProvider.safeDelegateSupplier(), dependenceWidgets);
    }

    /**
     * 构建一个基础的代理线程ECUnit
     *
     * @param realDelegateProviderSupplier the real delegate provider
     * @param dependenceWidgets            the dependence widgets
     * @return the current thread ec unit
     */
    private static BaseCurrentThreadECUnit build(@NotNull Supplier<RealDelegateProvider> realDelegateProviderSupplier, JSONArray dependenceWidgets) {
        // 构建出当前线程ECUnit
        BaseCurrentThreadECUnit ecUnitThreadLocal = new BaseCurrentThreadECUnit() {
            @NotNull
            @Override
            protected RealDelegateProvider getRealDelegateProvider() {
                // A supplier that returns null makes the delegated call fail here with a
                // RuntimeException.
                final RealDelegateProvider delegateProvider = realDelegateProviderSupplier.get();
                if (delegateProvider == null) {
                    throw new RuntimeException("realDelegateProviderSupplier.get() return null");
                }
                return delegateProvider;
            }
        };
        // A null or empty array still yields a usable unit, whose names then resolve only through
        // the retry lookup.
        if (dependenceWidgets == null || dependenceWidgets.isEmpty()) {
            return ecUnitThreadLocal;
        }
        for (int i = 0; i < dependenceWidgets.length(); i++) {
            // Entries that are not JSON objects are skipped.
            final JSONObject widget = dependenceWidgets.optJSONObject(i);
            if (widget != null) {
                String widgetId = widget.optString("id");
                String widgetName = widget.optString("name");
                // 名称-ID映射中名称以大写存储，ID保持原样
                ecUnitThreadLocal.addName2IdMap(widgetName, widgetId);
            }
        }
        return ecUnitThreadLocal;
    }
}
