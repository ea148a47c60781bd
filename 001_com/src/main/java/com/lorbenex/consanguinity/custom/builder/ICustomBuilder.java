package com.lorbenex.consanguinity.custom.builder;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;

/**
 * 自定义 Builder 需要实现的接口， 只有一个 <code>buildNewConsanguinity</code>接口用于返回<code>Consanguinity</code>。
 */
public interface ICustomBuilder {

    /**
     * 根据流程中参数，创建Consanguinity血缘对象
     *
     * @param parentId   父血缘对应的信息
     * @param name       当前名字
     * @param id         当前血缘对应的信息
     * @param parentType 父血缘类型
     * @param type       当前血缘类型
     * @return Consanguinity
     */
    Consanguinity buildNewConsanguinity(String parentId, String name, String id, String parentType, String type);
}
