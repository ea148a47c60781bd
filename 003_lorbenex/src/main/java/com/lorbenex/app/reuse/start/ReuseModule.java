/*
 * The contract for modules that switch data reuse on and off.
 */
package com.lorbenex.app.reuse.start;

public interface ReuseModule {

    /**
     * 开启数据复用
     */
    void start();

    /**
     * 关闭数据复用
     */
    void stop();

}
