/*
 * Buffers lineage records and passes them on in batches of BATCH_SIZE. Records with a name, object
 * id or parent id longer than 100 characters are dropped with a warning before the lock is taken.
 * Accepted records are appended to CACHE, and template-type object ids are also kept in
 * TPL_PATH_SET. When the unsent count reaches BATCH_SIZE, that slice is handed to
 * doSubmitConsanguinity. flush sends what is left, hands on the template info, then empties both
 * collections. Records under the threshold stay buffered until flush runs.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConsanguinitySubmitter {
    /**
     * 使用分页的方式 导入，每批导入的大小
     */
    private static final int BATCH_SIZE = 32768;
    /**
     * {@link Consanguinity}的缓存
     */
    private final List<Consanguinity> CACHE = new ArrayList<>();
    /**
     * 模板ID的集合
     */
    private final Set<String> TPL_PATH_SET = new LinkedHashSet<>();
    /**
     * Index in CACHE of the first record not yet handed on. Records already sent stay in CACHE
     * until flush clears it.
     */
    private int offset = 0;

    private final Lock submitLock = new ReentrantLock();

    private static final int MAX_COL_LENGTH = 100;

    /**
     * Each element takes the lock on its own, so records from concurrent callers can interleave in
     * CACHE.
     */
    public void submit(List<Consanguinity> consanguinityList) {
        for (Consanguinity consanguinity : consanguinityList) {
            submit(consanguinity);
        }
    }

    public void flush() {
        submitLock.lock();
        try {
            // 剩余的未达到阈值的行数据，应该被刷到数据库里
            List<Consanguinity> consanguinityList = new ArrayList<>();
            // Example: after 70000 accepted records, batches went out at 32768 and 65536, offset
            // is 65536, and this loop sends the last 4464.
            for (int i = offset; i < CACHE.size(); i++) {
                consanguinityList.add(CACHE.get(i));
            }
            doSubmitConsanguinity(consanguinityList);
            // Template paths gathered since the last flush are handed on here, then TPL_PATH_SET is
            // cleared.
            doSubmitTplChangeInfo();
            TPL_PATH_SET.clear();
            // 防止内存泄漏
            CACHE.clear();
            // offset returns to 0 together with the cleared CACHE, so the next batch is counted
            // from the start again.
            offset = 0;
        } finally {
            submitLock.unlock();
        }
    }

    /**
     * 缓存上报的血缘，缓存中未提交的数据达到 BATCH_SIZE 时，从offset开始取出对应的行批量提交。
     *
     * @param consanguinity 上报信息
     */
    private void submit(Consanguinity consanguinity) {
        if (consanguinity == null) {
            return;
        }
        if (!checkConsanguinityValid(consanguinity)) {
            return;
        }
        submitLock.lock();
        try {
            // A LinkedHashSet keeps the first-seen order and stores a repeated template id only
            // once.
            if (ConsanguinityFactory.isTemplateType((consanguinity.getType()))) {
                TPL_PATH_SET.add(consanguinity.getObjectId());
            }
            CACHE.add(consanguinity);
            // The check runs after every single add, so the unsent count never goes past
            // BATCH_SIZE, and the batch is always exactly that size.
            if (CACHE.size() - offset >= BATCH_SIZE) {
                // 进行批量插入数据库
                List<Consanguinity> consanguinityList = new ArrayList<>();
                for (int i = offset; i < offset + BATCH_SIZE; i++) {
                    consanguinityList.add(CACHE.get(i));
                }
                doSubmitConsanguinity(consanguinityList);
                // 移动指针
                offset += BATCH_SIZE;
            }
        } finally {
            submitLock.unlock();
        }
    }

    private void doSubmitConsanguinity(List<Consanguinity> consanguinityList) {
        // 导入到数据库中
        // do import depending on your project.
    }

    private void doSubmitTplChangeInfo() {
        // do import depending on your project.
    }

    /**
     * 检查血缘数据是否合法，血缘数据中的三个字段任一长度超过 {@link ConsanguinitySubmitter#MAX_COL_LENGTH} 该血缘将被丢弃，
     * 并输出日志说明原因。
     *
     * @param consanguinity 报表的血缘数据
     * @return true 如果血缘数据是合法的，否则返回false
     */
    private boolean checkConsanguinityValid(Consanguinity consanguinity) {
        // The limit is strict: a field of exactly 100 characters passes.
        if (StringUtils.getLength(consanguinity.getName()) > ConsanguinitySubmitter.MAX_COL_LENGTH
                || StringUtils.getLength(consanguinity.getObjectId()) > ConsanguinitySubmitter.MAX_COL_LENGTH
                || StringUtils.getLength(consanguinity.getParentId()) > ConsanguinitySubmitter.MAX_COL_LENGTH) {
            FineLoggerFactory.getLogger().warn("The length of consanguinity {} exceeds the limit.", consanguinity.getObjectId());
            return false;
        }
        return true;
    }
}
