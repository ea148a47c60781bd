/*
 * Replaces datasets inside a JSON compute attribute by dispatching on its "type" field to a
 * private handler enum. Each public method parses the type anew and forwards to the chosen
 * handler, so lookups and replacement pick the same handler as long as the type is unchanged.
 * Handlers rewrite the object in place and return it: the dataset handler renames the dataset and
 * its columns, the tree handler rewrites an encoded config string, and the formula, dataset and
 * database handlers rewrite each column formula through ReplaceHelper with the FORMULA key. Types
 * with no match fall to DEFAULT, which reports no dependencies and leaves the object untouched.
 */
package com.fr.plugin.wysiwyg.replace.impl;

import com.fr.base.Formula;
import com.fr.form.ui.TreeComboBoxEditor;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.component.convert.TreeDictionaryConvertHelper;
import com.fr.plugin.wysiwyg.replace.ReplaceHelper;
import com.fr.plugin.wysiwyg.replace.api.ReplaceProvider;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.constant.ReplaceObjKey;
import com.fr.plugin.wysiwyg.replace.util.DesignReplaceUtils;
import com.fr.plugin.wysiwyg.web.compute.database.DatabaseAttribute;
import com.fr.plugin.wysiwyg.web.compute.dataset.DatasetAttribute;
import com.fr.plugin.wysiwyg.web.compute.dataset.TreeDatasetAttribute;
import com.fr.plugin.wysiwyg.web.compute.formula.FormulaAttribute;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ComputeAttributeReplaceProviderImpl extends AbstractReplaceProvider<JSONObject> {


    @Override
    public Set<String> getDependenceFormulas(JSONObject jsonObject) {
        return ReplaceHandler.parse(jsonObject).getDependenceFormulas(jsonObject);
    }

    @Override
    public Set<String> getDependenceTables(JSONObject jsonObject) {
        return ReplaceHandler.parse(jsonObject).getDependenceTables(jsonObject);
    }

    @Override
    public JSONObject replace(JSONObject jsonObject, Map<String, TableReplacementEntity> replacement) {
        return ReplaceHandler.parse(jsonObject).replace(jsonObject, replacement);
    }


    /**
     * Each constant is itself a provider; any method a constant does not override falls back to
     * the enum-level bodies below, which return empty sets and the unchanged object. So FORMULA
     * and DATABASE report no tables, and WATERMARK behaves exactly like DEFAULT apart from its
     * type string.
     */
    private enum ReplaceHandler implements ReplaceProvider<JSONObject> {

        FORMULA("formula") {
            @Override
            public Set<String> getDependenceFormulas(JSONObject jsonObject) {
                return new HashSet<>(FormulaAttribute.parseFormulas(jsonObject));
            }

            @Override
            public JSONObject replace(JSONObject jsonObject, Map<String, TableReplacementEntity> replacement) {
                return this.replace0(jsonObject, replacement);
            }

            // Walks the optional columns array and rewrites the formula of each object column; a
            // missing array or non-object entries are skipped, and nothing else in the attribute
            // changes.
            private JSONObject replace0(JSONObject attributeJO, Map<String, TableReplacementEntity> replacement) {
                JSONArray columns = attributeJO.optJSONArray("columns");
                if (columns != null) {
                    int size = columns.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject column = columns.optJSONObject(i);
                        if (column != null) {
                            replaceColumnFormula(column, replacement);
                        }
                    }
                }
                return attributeJO;
            }
        },
        DATASET("dataset") {
            @Override
            public Set<String> getDependenceFormulas(JSONObject jsonObject) {
                return new HashSet<>(DatasetAttribute.parseFormulas(jsonObject));
            }

            @Override
            public Set<String> getDependenceTables(JSONObject jsonObject) {
                return new HashSet<>(DatasetAttribute.parseTableDataNames(jsonObject));
            }

            @Override
            public JSONObject replace(JSONObject jsonObject, Map<String, TableReplacementEntity> replacement) {
                return this.replace0(jsonObject, replacement);
            }

            // Renames the dataset only when the replacement map holds its current name, and then
            // maps column names through that entity's field map. Example: datasetName "ds1" with
            // replacement {"ds1" → entity named "ds2" whose fields map "id" to "uid"} becomes
            // "ds2", and column "id" becomes "uid". When the dataset is not being replaced,
            // columns keep their names but their formulas are still rewritten.
            private JSONObject replace0(JSONObject attributeJO, Map<String, TableReplacementEntity> replacement) {
                String datasetName = attributeJO.getString("datasetName");
                TableReplacementEntity tableReplacementEntity = null;
                if (replacement.containsKey(datasetName)) {
                    tableReplacementEntity = replacement.get(datasetName);
                    attributeJO.put("datasetName", tableReplacementEntity.getName());
                }

                JSONArray columns = attributeJO.getJSONArray("columns");
                int size = columns.size();
                for (int i = 0; i < size; i++) {
                    JSONObject column = columns.optJSONObject(i);
                    if (column != null) {
                        String name = column.optString("name");
                        // Renaming needs both a non-empty column name and a matched entity;
                        // otherwise the name stays as it is.
                        if (StringUtils.isNotEmpty(name) && tableReplacementEntity != null) {
                            column.put("name", (String) tableReplacementEntity.getFields().get(name));
                        }
                        replaceColumnFormula(column, replacement);
                    }
                }
                return attributeJO;
            }
        },
        DATA_TREE("dataTree") {
            @Override
            public Set<String> getDependenceFormulas(JSONObject jsonObject) {
                return new HashSet<>(TreeDatasetAttribute.parseFormulas(jsonObject));
            }

            @Override
            public Set<String> getDependenceTables(JSONObject jsonObject) {
                return new HashSet<>(TreeDatasetAttribute.parseTableDataNames(jsonObject));
            }

            @Override
            public JSONObject replace(JSONObject jsonObject, Map<String, TableReplacementEntity> replacement) {
                return this.replace0(jsonObject, replacement);
            }

            // The config holds the tree dictionary as a string: it is decoded into a
            // TreeComboBoxEditor, rewritten by DesignReplaceUtils, and encoded back under the same
            // key. An absent or empty config skips this round trip and returns the object as is.
            private JSONObject replace0(JSONObject attributeJO, Map<String, TableReplacementEntity> replacement) {
                String dataDictionaryStr = attributeJO.optString("config", "");
                if (StringUtils.isNotEmpty(dataDictionaryStr)) {
                    TreeComboBoxEditor editor = TreeDictionaryConvertHelper.convert(dataDictionaryStr);
                    DesignReplaceUtils.replaceTreeEditor(editor, replacement);
                    attributeJO.put("config", TreeDictionaryConvertHelper.convert2String(editor));
                }
                return attributeJO;
            }
        },
        DATABASE("database") {
            @Override
            public Set<String> getDependenceFormulas(JSONObject jsonObject) {
                return new HashSet<>(DatabaseAttribute.parseFormulas(jsonObject));
            }

            @Override
            public JSONObject replace(JSONObject jsonObject, Map<String, TableReplacementEntity> replacement) {
                return this.replace0(jsonObject, replacement);
            }

            // Same column walk as the formula handler: only column formulas are rewritten, and
            // dataset or column names are left alone.
            private JSONObject replace0(JSONObject attributeJO, Map<String, TableReplacementEntity> replacement) {
                JSONArray columns = attributeJO.optJSONArray("columns");
                if (columns != null) {
                    int size = columns.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject column = columns.optJSONObject(i);
                        if (column != null) {
                            replaceColumnFormula(column, replacement);
                        }
                    }
                }
                return attributeJO;
            }
        },
        WATERMARK("watermark"),
        DEFAULT("default");


        ReplaceHandler(String type) {
            this.type = type;
        }

        private final String type;

        /**
         * Compares the "type" string with each constant's type in declaration order and returns
         * the first equal one; a null or unknown type gives DEFAULT. For example "dataTree"
         * selects DATA_TREE, while "DataTree" does not match, because the comparison is
         * case-sensitive, and so falls to DEFAULT.
         */
        static ReplaceHandler parse(JSONObject jsonObject) {
            String type = jsonObject.optString("type");
            if (type != null) {
                for (ReplaceHandler value : values()) {
                    if (value.type.equals(type)) {
                        return value;
                    }
                }
            }
            return DEFAULT;
        }

        @Override
        public Set<String> getDependenceFormulas(JSONObject jsonObject) {
            return Collections.emptySet();
        }

        @Override
        public Set<String> getDependenceTables(JSONObject jsonObject) {
            return Collections.emptySet();
        }

        @Override
        public JSONObject replace(JSONObject jsonObject, Map<String, TableReplacementEntity> replacement) {
            return jsonObject;
        }
    }


    /**
     * Only strings that StableUtils.canBeFormula accepts are rewritten; any other value, including
     * a missing formula, leaves the column unchanged. The string is wrapped in a Formula, replaced
     * through ReplaceHelper under the FORMULA key, and the resulting content is written back over
     * the old text.
     */
    private static void replaceColumnFormula(@NotNull JSONObject column, Map<String, TableReplacementEntity> replacement) {
        String formulaStr = column.optString("formula");
        if (StableUtils.canBeFormula(formulaStr)) {
            Formula formula = new Formula(formulaStr);
            Formula replace = ReplaceHelper.replace(ReplaceObjKey.FORMULA, formula, replacement);
            column.put("formula", replace.getContent());
        }
    }

}
