/*
 * Picks rows from a table by scoring how much each row resembles its neighbours, using a random
 * subset of columns. addData drives the flow. The model's update decides whether anything happens,
 * and small first batches are kept whole. Otherwise initRandomColumn fixes the column set once,
 * addData0 scores rows into similarityQueue, and data is rebuilt from the queue for
 * getExtractValues. indexSet and similarityQueue persist across calls, so rows from later batches
 * are ranked together with rows already scored.
 */
package com.lorbenex.app.reuse.core.data.extract.strategy;

import com.lorbenex.app.reuse.core.data.extract.DataExtractor;
import com.lorbenex.app.reuse.core.data.extract.ExtractDataModel;
import com.lorbenex.app.reuse.core.data.extract.ExtractStrategy;
import com.lorbenex.app.reuse.text.CosineSimilarity;
import com.fr.cbb.dialect.type.value.ValueWrapper;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 基于随机列的cosine的相似性度量
 *
 */
public class CosineExtractStrategy implements ExtractStrategy {

    /**
     * 随机列集合
     */
    private Set<Integer> indexSet = null;

    /**
     * 抽取的大小
     */
    private final int limit;

    /**
     * 抽取的数据集合
     */
    private List<List<ValueWrapper>> data = null;

    /**
     *  top heap 实现
     */
    private final DataExtractor.SimilarityQueue similarityQueue;

    /**
     * 余弦相似度算法
     */
    private final CosineSimilarity cosineSimilarity = new CosineSimilarity();

    public static CosineExtractStrategy create(int limit) {
        return new CosineExtractStrategy(limit);
    }

    public static CosineExtractStrategy create() {

        // The no-argument factory uses a limit of 6000 rows.
        return new CosineExtractStrategy(6000);
    }

    private CosineExtractStrategy(int limit) {
        this.limit = limit;
        // Reversing the weight comparator puts heavier rows first in comparator order; the queue
        // is also given limit as its size.
        this.similarityQueue = new DataExtractor.SimilarityQueue(Comparator.comparing(DataExtractor.Element::getWeight).reversed(), limit);
    }

    @Override
    public void addData(ExtractDataModel extractDataModel) throws Exception {
        // When update returns false, data keeps whatever an earlier call set, which is null if no
        // call has set it yet.
        boolean update = extractDataModel.update(limit);
        if (update) {
            int rowCount = extractDataModel.getRowCount();
            // Fewer rows than limit with nothing scored yet means nothing needs scoring, so every row is kept as is.
            if (rowCount < limit && !similarityQueue.stream().findAny().isPresent()) {
                data = extractDataModel.getValues();
                return;
            }
            // indexSet must be chosen before addData0 runs, because addData0 reads it for every
            // row.
            initRandomColumn(extractDataModel);
            addData0(extractDataModel);
            // data is rebuilt from the whole queue on each scoring call, so it reflects every row
            // scored so far, not just this batch.
            data = similarityQueue.stream().map(DataExtractor.Element::getData).collect(Collectors.toList());
        }

    }

    /**
     * 初始化随机列
     * @param extractDataModel 数据
     */
    private void initRandomColumn(ExtractDataModel extractDataModel) {

        // Columns are drawn only on the first scoring call, so every later batch is compared on
        // the same columns; a column count of 0 would make nextInt throw.
        if (indexSet == null) {
            // 获取列的数量
            int columnCount = extractDataModel.getColumnCount();
            Random random = new Random();
            // 随机出列数量/5 + 1 的元素，当重复时，会去重，所以随机的列数量可能会小于取整得到的列数量
            int length = (columnCount / 5) + 1;
            this.indexSet = new HashSet<>();
            for (int columnIndex = 0; columnIndex < length; columnIndex++) {
                indexSet.add(random.nextInt(columnCount));
            }
        }
    }

    /**
     * 每三行一组，两两计算相似度后累加作为权重
     * @param extractDataModel 抽取的数据
     */
    private void addData0(ExtractDataModel extractDataModel) {
        int rowCount = extractDataModel.getRowCount();
        List<List<ValueWrapper>> values = extractDataModel.getValues();
        final int range = 3;
        // Rows are taken in groups of three, and the last group may be shorter; for 7 rows the
        // groups are 0-2, 3-5 and 6.
        for (int i = 0; i < rowCount; i+= range) {
            String[] texts = new String[range];
            @SuppressWarnings("unchecked") // generic array creation
            List<ValueWrapper>[] rows = new List[range];
            // 计算得到有效的抽取长度
            int validTextLength = Math.min(rowCount - i, range);
            int textMaxIndex = i + validTextLength;
            for (int x = i; x < textMaxIndex; x++) {
                List<ValueWrapper> row = values.get(x);
                // Because i is always a multiple of 3, x % range maps the group's rows to slots 0,
                // 1 and 2.
                rows[x % range] = row;
                StringBuilder sb = new StringBuilder();
                // Values are concatenated in the set's iteration order, which stays the same
                // because the set is never changed after creation; null wrappers and null raw data
                // add nothing, so a row's text can be empty.
                for (Integer randomIndex : this.indexSet) {
                    ValueWrapper valueWrapper = row.get(randomIndex);
                    if (valueWrapper == null) {
                        continue;
                    }
                    if (valueWrapper.getRawData() != null) {
                        sb.append((Object) valueWrapper.getRawData());
                    }
                }
                String currentText = sb.toString();
                texts[x % range] = currentText;
            }
            // A row's weight is 1 for itself plus its similarity to each other row in its group. A
            // lone tail row therefore scores exactly 1, and a full group row scores 1 + sim(a, b)
            // + sim(a, c).
            for (int y = 0; y< validTextLength; y++) {
                if (texts[y] == null) {
                    continue;
                }
                double sim = 0;
                for (int x = 0; x < validTextLength; x++) {
                    // 与自身的计算，直接返回1
                    if (y == x) {
                        sim += 1;
                    } else {
                        sim+= cosineSimilarity.getSimilarity(texts[y], texts[x]);
                    }
                }
                // Each row is queued with its concatenated text, its original values and its
                // weight.
                this.similarityQueue.add(new DataExtractor.Element(texts[y], rows[y], sim));
            }
        }
    }

    @Override
    public List<List<ValueWrapper>> getExtractValues() {
        // Returns the rows from the latest update, or null before any update has set them.
        return this.data;
    }
}
