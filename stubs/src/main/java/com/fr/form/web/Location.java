/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.web;

/**
 * Where a tool bar sits: above or below the report, or embedded at a given position.
 */
public abstract class Location {

    /**
     * Embedded in the report; position 1 is the top, anything else the bottom.
     */
    public static class Embed extends Location {

        private int position;

        public Embed() {
        }

        public Embed(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
