package com.lorbenex.app.reuse.core.check;

import com.lorbenex.app.reuse.core.extension.ExtensionPoint;

/**
 * A check that first says whether it takes a parameter and then runs on it.
 */
public interface ReuseChecker extends ExtensionPoint {

    /**
     * 判断数据是否受控制
     *
     * @param param 校验数据参数
     * @return true为受理，false为不受理
     */
    boolean accept(ReuseCheckParam param);

    /**
     * 校验并填充校验结果
     *
     * @param param 校验数据参数
     */
    void check(ReuseCheckParam param);
}
