/*
 * Shared helpers for searchers that collect data-connection names as strings from report objects.
 * Each helper walks one kind of object and returns a new list. Script helpers recurse into
 * callbacks and nested database jobs, and chart hyperlinks are handed to ChartCollectionSearcher.
 * Objects of unmatched types contribute nothing, so helpers return empty lists for them rather
 * than failing.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.connection;

import com.lorbenex.consanguinity.custom.search.ChartCollectionSearcher;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.AbstractSearchExecutor;
import com.fr.base.chart.BaseChartCollection;
import com.fr.data.Dictionary;
import com.fr.data.SubmitJob;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DatabaseDictionary;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.form.event.Listener;
import com.fr.form.event.Observer;
import com.fr.js.ChartHyperlink;
import com.fr.js.Commit2DBJavaScript;
import com.fr.js.JavaScript;
import com.fr.js.NameJavaScript;
import com.fr.js.NameJavaScriptGroup;
import com.fr.script.Calculator;
import com.fr.write.DBManipulation;
import com.fr.write.DMLConfigJob;
import com.fr.write.config.DMLConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractConnectionSearchExecutor<T> extends AbstractSearchExecutor<T, String> {
    /**
     * 直接从字典中获取数据连接
     * @param dictionary Dictionary
     * @return List<String>
     */
    protected List<String> searchByDictionary(Dictionary dictionary) {
        List<String> result = new ArrayList<>();
        // Only a DatabaseDictionary whose connection is a NameDatabaseConnection yields a name;
        // any other dictionary, or null, gives an empty list.
        if (dictionary instanceof DatabaseDictionary) {
            DatabaseDictionary databaseDictionary = (DatabaseDictionary) dictionary;
            Connection connection = databaseDictionary.getDatabaseConnection();
            if (connection instanceof NameDatabaseConnection) {
                NameDatabaseConnection nameDatabaseConnection = (NameDatabaseConnection) connection;
                result.add(nameDatabaseConnection.getName());
            }
        }
        return result;
    }

    /**
     * 直接从DBManipulation中获取数据连接
     *
     * @param dbManipulation DBManipulation
     * @return List<String>
     */
    protected List<String> searchByDBManipulation(DBManipulation dbManipulation) {
        List<String> result = new ArrayList<>();
        DMLConfig dmlConfig = dbManipulation.getDmlConfig();
        // The manipulation's own database name is added first, computed with a fresh Calculator,
        // before any names from nested jobs.
        result.add(dbManipulation.getDBName(Calculator.createCalculator()));
        for (int i = 0; i < dmlConfig.getSubmitJobCount(); i++) {
            SubmitJob submitJob = dmlConfig.getSubmitJob(i);
            if (submitJob instanceof DMLConfigJob) {
                DMLConfigJob dmlConfigJob = (DMLConfigJob) submitJob;
                DBManipulation subDBManipulation = dmlConfigJob.getDBManipulation();
                if (subDBManipulation != null) {
                    // Recursion is depth first: a manipulation A with one job holding B returns
                    // [nameA, nameB], and B's own jobs follow B.
                    result.addAll(searchByDBManipulation(subDBManipulation));
                }
            }
        }
        return result;
    }


    /**
     * Walks each listener of the observer in index order and searches its action script.
     */
    protected List<String> searchByObserver(Observer observer) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < observer.getListenerSize(); i++) {
            Listener listener = observer.getListener(i);
            JavaScript javaScript = listener.getAction();
            // Listeners without an action are skipped.
            if (javaScript != null) {
                result.addAll(searchByJavaScript(javaScript));
            }
        }
        return result;
    }

    protected List<String> searchByJavaScript(JavaScript javaScript) {
        List<String> result = new ArrayList<>();
        // Only commit-to-database scripts carry connections here; any other script type, including
        // null, gives an empty list.
        if (javaScript instanceof Commit2DBJavaScript) {
            result.addAll(searchAllByCommit2DBJavaScript((Commit2DBJavaScript) javaScript));
        }
        return result;
    }

    private List<String> searchAllByCommit2DBJavaScript(Commit2DBJavaScript commit2DBJavaScript) {
        List<String> result = new ArrayList<>();
        // The callback goes back through searchByJavaScript, so a chain of commit callbacks is
        // followed before this script's own manipulations are added.
        if (commit2DBJavaScript.getCallBack() != null) {
            result.addAll(searchByJavaScript(commit2DBJavaScript.getCallBack()));
        }
        List<?> list = commit2DBJavaScript.getDBManipulation();
        if (list != null) {
            for (Object o : list) {
                // Entries that are not DBManipulation are skipped.
                if (o instanceof DBManipulation) {
                    result.addAll(searchByDBManipulation((DBManipulation) o));
                }
            }
        }
        return result;
    }


    protected List<String> searchByNameJavaScriptGroup(NameJavaScriptGroup nameJavaScriptGroup) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < nameJavaScriptGroup.size(); i++) {
            NameJavaScript nameJavaScript = nameJavaScriptGroup.getNameHyperlink(i);
            if (nameJavaScript != null) {
                JavaScript javaScript = nameJavaScript.getJavaScript();
                // Only chart hyperlinks are searched; other hyperlink types in the group add
                // nothing.
                if (javaScript instanceof ChartHyperlink) {
                    ChartHyperlink chartHyperlink = (ChartHyperlink) javaScript;
                    BaseChartCollection baseChartCollection = chartHyperlink.getChartCollection();
                    if (baseChartCollection != null) {
                        // The result list itself is passed to the searcher instead of merging a
                        // returned list.
                        ChartCollectionSearcher.searchConnNames(baseChartCollection, result);
                    }
                }
            }
        }
        return result;
    }
}
