package com.fr.plugin.wysiwyg.web.compute.result;

import java.util.Optional;

/**
 * 按计算键获取预先计算好的结果
 */
public interface ComputeResultResolver {

    /**
     * A resolver that never holds any result, to use when no precomputed results exist.
     */
    ComputeResultResolver NONE = key -> Optional.empty();

    /**
     * @param computeKey 计算键
     * @return 对应的计算结果，不存在时为空
     */
    Optional<Object> resolve(String computeKey);
}
