/*
 * A strategy receives a data model through addData and then returns rows through getExtractValues,
 * and DataExtractor calls them in that order. The nested holder keeps one factory in a static
 * field, and get returns null until set is called.
 */
package com.lorbenex.app.reuse.core.data.extract;

import com.fr.cbb.dialect.type.value.ValueWrapper;

import java.util.List;

public interface ExtractStrategy {
    List<List<ValueWrapper>> getExtractValues();

    /**
     * 提取数据
     *
     * @param dataModel DataModel
     * @throws Exception
     */
    void addData(ExtractDataModel dataModel) throws Exception;

    interface ExtractFactory {
        ExtractStrategy create(int extractSize);
    }

    class ExtractFactoryHolder {
        private static ExtractFactory factory;

        public static void set(ExtractFactory factory) {
            ExtractFactoryHolder.factory = factory;
        }

        public static ExtractFactory get() {
            return factory;
        }
    }
}
