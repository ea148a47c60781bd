package com.lorbenex.app.reuse.core.obfuscator.core.rule.prepare;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.executor.DataSliceInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * rule 相关的init准备操作
 */
public class RulePreparer {
    private final boolean needPrepare;
    private final AtomicBoolean completePrepare;
    private final CountDownLatch startLatch;
    private final Consumer<DataSliceInfo> prepareAction;

    /**
     * 构造prepare对象
     *
     * @param needPrepare    need prepare
     * @param prepareConsumer prepare consumer
     */
    public RulePreparer(boolean needPrepare, Consumer<DataSliceInfo> prepareConsumer) {
        this.needPrepare = needPrepare;
        this.prepareAction = prepareConsumer;
        this.completePrepare = new AtomicBoolean(false);
        // 不需要prepare初始化为0，需要则为1
        this.startLatch = new CountDownLatch(needPrepare ? 1 : 0);
    }

    /**
     * 等待prepare完成，第一个调用者负责执行prepare
     */
    public void awaitPrepreComplete(DataSliceInfo dataSliceInfo) {
        try {
            // Only the first caller to flip the flag runs the prepare action; every later caller
            // skips it and blocks on the latch until that run counts down.
            if (needPrepare && completePrepare.compareAndSet(false, true)) {
                try {
                    prepareAction.accept(dataSliceInfo);
                } finally {
                    // The latch is counted down even if the prepare action throws, so other callers
                    // waiting below are released.
                    startLatch.countDown();
                }
            }
            // With no prepare needed the latch starts at zero, so this returns at once.
            startLatch.await();
        } catch (Exception e) {
            // Any exception, including interruption while waiting, is logged and swallowed, so
            // callers continue as if prepare had finished.
            AppReuseLogger.getLogger().error(e, "PrepareExecutor awaitPrepreComplete failed", new Supplier[0]);
        }
    }

    /**
     * if need prepare
     *
     * @return bool
     */
    public boolean needPrepare() {
        return needPrepare;
    }

    /**
     * if prepare complete.
     *
     * @return bool
     */
    public boolean prepareComplete() {
        // Reports true once a thread has claimed the prepare run, not when the action has
        // finished.
        return needPrepare && completePrepare.get();
    }
}
