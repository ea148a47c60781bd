package com.lorbenex.consanguinity;

/**
 * Constants of the lineage graph handed to the web page.
 */
public class CustomConsanguinityConstants {

    private CustomConsanguinityConstants() {
    }

    /**
     * State of a node of the lineage graph.
     */
    public enum Status {
        /**
         * the node was analysed
         */
        SUCCESS(0),
        /**
         * the node could not be analysed
         */
        FAILED(1),
        /**
         * the analysis of the node ran out of time
         */
        TIMEOUT(2);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        /**
         * The number the web page receives for this state: 0 for SUCCESS, 1 for FAILED and 2 for
         * TIMEOUT.
         */
        public int getCode() {
            return code;
        }
    }
}
