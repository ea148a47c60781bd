package com.lorbenex.app.reuse.core.entity.type;

/**
 * 实体类型
 */
interface EntityType<T> {

    /**
     * Adds this type to the shared entity type registry.
     */
    void register();

    /**
     * 类型的唯一ID 默认由{@link #suffix()}作为key
     */
    default String key() {
        return suffix();
    }

    /**
     * 各模块的对应的后缀
     *
     * @return String
     */
    @Deprecated
    default String suffix() {
        return "";
    }

    /**
     * 文件夹名称
     *
     * @return String
     */
    String folder();

    /**
     * 打包后缀名
     *
     * @return String
     */
    String packSuffix();

    /**
     * 类型编号
     *
     * @return int
     */
    int type();

    /**
     * 对应的{@link ReuseResourceType}
     */
    ReuseResourceType reuseResourceType();

}
