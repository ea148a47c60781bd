/*
 * Chooses the ReuseResourceOperator for a resource type by scanning a shared list of registered
 * operators. The static block registers the file-based operator when the class loads, and a lookup
 * returns the first operator whose acceptTypes contains the type.
 */
package com.lorbenex.resource.center.operate;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.operate.impl.FileReuseResourceOperator;
import com.fr.module.tool.ActivatorToolBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 复用资源操作实现类的依赖分发层, 根据复用资源来分发具体的复用资源操作接口
 *
 * 比如, 复用资源类型是file的话, 则分发给FileReuseResourceOperator
 */
public class ReuseResourceOperateFactory {

    public static final List<ReuseResourceOperator> OPERATE_LIST = ActivatorToolBox.sandbox(new ArrayList<>(), new ReuseResourceOperator[0]);

    static {
        OPERATE_LIST.add(FileReuseResourceOperator.KEY);
    }

    public static ReuseResourceOperator getReuseResourceOperate(ReuseResourceType reuseResourceType) {
        for (ReuseResourceOperator reuseResourceOperator : OPERATE_LIST) {
            // Types are matched by reference (==), and list order decides the winner if two
            // operators accept the same type.
            if (Arrays.stream(reuseResourceOperator.acceptTypes()).anyMatch(type -> type == reuseResourceType)) {
                return reuseResourceOperator;
            }
        }
        throw new RuntimeException(String.format("resource type:%s is not support", reuseResourceType.fileExt()));
    }

}
