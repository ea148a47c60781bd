/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;

public interface Dictionary {

    /** One entry of a dictionary: the actual value (model) and the text shown for it (view). */
    class MV {

        private final Object model;
        private final Object view;

        public MV(Object model, Object view) {
            this.model = model;
            this.view = view;
        }

        public Object getModel() {
            return model;
        }

        public Object getView() {
            return view;
        }
    }
}
