/*
 * Holds a resource's descriptive metadata as a flat map from XML tag names to string values, and
 * converts it to and from XML. Each child element of the ResourceInfo tag becomes one map entry,
 * and writing emits one child element per entry. Typed access goes through PropertyKeyV2, whose
 * XML names are the map keys. The read/write locks are handed to callers through getReadLock and
 * getWriteLock; no method here acquires them itself.
 */
package com.lorbenex.app.reuse.core.resource;

import com.lorbenex.app.reuse.bean.ReuseInfoBean;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLTools;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 资源描述信息类
 */
public class ReuseInfo implements XMLable {

    private static final long serialVersionUID = 1187791256197739088L;

    public static final String ITEM_TAG = "ResourceInfo";
    /**
     * Keys are XML element names, normally PropertyKeyV2.getNameInXML values. The same map
     * instance is shared with the constructor argument, getPropsMap and toBean.
     */
    private Map<String, String> propsMap = new HashMap<>();
    /**
     * 读写锁
     */
    private final ReadWriteLock LOCK = new ReentrantReadWriteLock();
    /**
     * 读
     */
    private final Lock READ = LOCK.readLock();
    /**
     * 写
     */
    private final Lock WRITE = LOCK.writeLock();

    public ReuseInfo() {
    }

    public ReuseInfo(Map<String, String> propsMap) {
        // Stores the caller's map itself rather than a copy, so later changes made through this
        // object are visible to the caller and the reverse.
        this.propsMap = propsMap;
    }

    public Lock getReadLock() {
        return READ;
    }

    public Lock getWriteLock() {
        return WRITE;
    }

    public String getID() {
        return get(PropertyKeyV2.ID);
    }

    public String getName() {
        return get(PropertyKeyV2.NAME);
    }

    /**
     * 判断是否满足标签检索条件
     *
     * @param tags tag
     * @return true为满足
     */
    public boolean acceptTags(Map<String, String[]> tags) {
        // A null filter means no tag filtering at all, so every resource matches.
        if (tags == null) {
            return true;
        }
        for (Map.Entry<String, String[]> entry : tags.entrySet()) {
            String propertyKey = entry.getKey();
            String[] items = entry.getValue();
            if (!acceptTag(items, propertyKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A filter entry passes when its list is empty, when this resource lacks the property, or when
     * the property's value is in the list. For example, with filter industry=[retail, bank], a
     * resource with industry=bank passes, one with industry=energy fails, and one with no industry
     * passes.
     */
    private boolean acceptTag(String[] items, String propertyKey) {
        return ArrayUtils.isEmpty(items)
                || !propsMap.containsKey(propertyKey)
                || ArrayUtils.contains(items, propsMap.get(propertyKey));
    }

    /**
     * 更新单个key的value
     *
     * @param propertyKey key
     * @param value       value
     * @return boolean 是否有更新
     */
    public boolean updateProperty(String propertyKey, String value) {
        // Writing a value equal to the current one is reported as no change, so callers can skip
        // rewriting the info file.
        if (StringUtils.equals(value, propsMap.get(propertyKey))) {
            return false;
        } else {
            propsMap.put(propertyKey, value);
            return true;
        }
    }

    /**
     * 批量更新info文件
     */
    public boolean updateProperties(Map<String, String> propertyKVs) {
        // The AtomicBoolean only serves as a mutable holder the lambda can write to.
        // updateProperty is evaluated before the || so that every entry is applied even after an
        // earlier entry has already set the flag.
        AtomicBoolean needUpdate = new AtomicBoolean(false);
        propertyKVs.forEach((k, v) -> {
            needUpdate.set(updateProperty(k, v) || needUpdate.get());
        });
        return needUpdate.get();
    }

    public String get(String key) {
        return propsMap.get(key);
    }

    public String get(PropertyKeyV2 propertyKey) {
        return propsMap.get(propertyKey.getNameInXML());
    }

    @Override
    public void readXML(XMLableReader xmLableReader) {
        // Only child elements are recorded: the tag name becomes the key and the element text
        // becomes the value. The enclosing ResourceInfo tag itself adds nothing.
        if (xmLableReader.isChildNode()) {
            String name = xmLableReader.getTagName();
            String value = xmLableReader.getElementValue();
            propsMap.put(name, value);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        // The output has the form <ResourceInfo><name>…</name>…</ResourceInfo>. Child order
        // follows HashMap iteration order, so it can differ between runs.
        xmlPrintWriter.startTAG(ITEM_TAG);
        propsMap.forEach((key, value) ->
                xmlPrintWriter.startTAG(key)
                        .textNode(value)
                        .end());
        xmlPrintWriter.end();
    }

    @Override
    public ReuseInfo clone() throws CloneNotSupportedException {
        // Copies the entries into a new map so that edits to the clone do not reach this object.
        // The clone also gets its own locks.
        Map<String, String> clonedMap = new HashMap<>();
        propsMap.forEach(clonedMap::put);
        ReuseInfo resourceInfo = new ReuseInfo();
        resourceInfo.propsMap = clonedMap;
        return resourceInfo;
    }

    /**
     * 创建设置默认信息的资源描述信息
     *
     * @return reuseInfo
     */
    public static ReuseInfo create() {
        ReuseInfo reuseInfo = new ReuseInfo();
        // Only this factory stamps the structure version, so instances built with the constructors
        // or convert lack it unless the XML supplies it.
        reuseInfo.setStructureVersion();
        return reuseInfo;
    }

    public void setName(String name) {
        propsMap.put(PropertyKeyV2.NAME.getNameInXML(), name);
    }

    public String getEntityType() {
        return propsMap.get(PropertyKeyV2.ENTITY_TYPE.getNameInXML());
    }

    public void setEntityType(String entityType) {
        propsMap.put(PropertyKeyV2.ENTITY_TYPE.getNameInXML(), entityType);
    }

    public void setStructureVersion() {
        propsMap.put(PropertyKeyV2.STRUCTURE_VERSION.getNameInXML(), "2.0");
    }

    public void addForkId(String forkId) {
        // Appends to a comma-separated list. Starting empty, adding a gives "a" and then adding b
        // gives "a,b". Duplicates are not checked.
        String forkIds = propsMap.getOrDefault(PropertyKeyV2.FORK_IDS.getNameInXML(), "");
        if (StringUtils.isEmpty(forkIds)) {
            forkIds = forkId;
        } else {
            forkIds += "," + forkId;
        }
        propsMap.put(PropertyKeyV2.FORK_IDS.getNameInXML(), forkIds);
    }

    public byte[] toBytes() {
        // If writing fails, the error is logged with the resource ID and an empty array is
        // returned instead of throwing.
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            XMLTools.writeOutputStreamXML(this, outputStream);
            return outputStream.toByteArray();
        } catch (IOException e) {
            AppReuseLogger.getLogger()
                    .error(this.getID() + " write xml error");
            AppReuseLogger.getLogger()
                    .error(e.getMessage(), e);
            return new byte[0];
        }
    }

    public static ReuseInfo convert(InputStream inputStream) {
        ReuseInfo item = new ReuseInfo();
        // Both a null stream and a parse failure still return an instance. After a failure it
        // holds whatever entries were read before the error.
        if (inputStream == null) {
            AppReuseLogger.getLogger().info("{} not exist", "info.xml");
            return item;
        }
        try {
            XMLTools.readInputStreamXML(item, inputStream);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(" read xml {} error", "info.xml");
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
        return item;
    }

    public ReuseInfoBean toBean() {
        // Passes the live map to the bean rather than a copy.
        return new ReuseInfoBean(propsMap);
    }

    public Map<String, String> getPropsMap() {
        return propsMap;
    }

    /**
     * 资源发布依赖的元信息标签
     */
    public enum PropertyKeyV2 {
        /**
         * 资源id
         */
        ID("reuseID"),
        /**
         * 服务器资源id
         */
        UUID("id"),
        NAME("name"),
        CREATOR("creator"),
        CREATE_TIME("createTime"),
        /**
         * 环境版本号
         */
        ENV_VERSION("envVersion"),
        /**
         * 当前选中实体在工作空间下的类型标识
         */
        ENTITY_TYPE("entityType"),
        /**
         * 主内容在工作空间的路径
         */
        MAIN_CONTENT("mainContent"),
        /**
         * 其他版本id，以逗号分隔
         */
        FORK_IDS("forkIds"),
        /**
         * 结构版本
         */
        STRUCTURE_VERSION("structureVersion"),
        VERSION("version"),

        ENCRYPTION("encryption"),
        ;
        /**
         * The element name used both as the map key and as the XML child tag.
         */
        final String name4XML;

        public String getNameInXML() {
            return name4XML;
        }

        PropertyKeyV2(String name4XML) {
            this.name4XML = name4XML;
        }
    }

}
