/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.stable.script.CalculatorProvider;

/**
 * Receives the pieces of a query with old-style [?name|default?] parameters.
 */
public interface SegmentHandler {

    void dealWithText(String text);

    void dealWithParameter(String name, String defaultValue);

    /**
     * Rebuilds the query with each parameter replaced by its value, or its default when the
     * calculator has none.
     */
    class QueryCreator implements SegmentHandler {

        private final CalculatorProvider calculator;
        private final StringBuilder query = new StringBuilder();

        public QueryCreator(CalculatorProvider calculator) {
            this.calculator = calculator;
        }

        @Override
        public void dealWithText(String text) {
            query.append(text);
        }

        @Override
        public void dealWithParameter(String name, String defaultValue) {
            Object value = null;
            try {
                value = calculator == null ? null : calculator.evalValue(name);
            } catch (Exception ignore) {
                // an unknown parameter takes its default
            }
            query.append(value == null ? (defaultValue == null ? "" : defaultValue) : value);
        }

        public String getNewQuery() {
            return query.toString();
        }
    }
}
