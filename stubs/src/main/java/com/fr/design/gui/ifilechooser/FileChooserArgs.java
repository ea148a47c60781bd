/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ifilechooser;

/** What a file chooser shows: what can be chosen, its tip and its filter. */
public final class FileChooserArgs {

    private final FileSelectionMode fileSelectionMode;
    private final boolean multiSelectionEnabled;
    private final String tipText;
    private final String filterDes;
    private final String[] filters;

    private FileChooserArgs(Builder builder) {
        this.fileSelectionMode = builder.fileSelectionMode;
        this.multiSelectionEnabled = builder.multiSelectionEnabled;
        this.tipText = builder.tipText;
        this.filterDes = builder.filterDes;
        this.filters = builder.filters;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public FileSelectionMode getFileSelectionMode() {
        return fileSelectionMode;
    }

    public boolean isMultiSelectionEnabled() {
        return multiSelectionEnabled;
    }

    public String getTipText() {
        return tipText;
    }

    public String getFilterDes() {
        return filterDes;
    }

    public String[] getFilters() {
        return filters == null ? new String[0] : filters.clone();
    }

    public static final class Builder {

        private FileSelectionMode fileSelectionMode = FileSelectionMode.FILE;
        private boolean multiSelectionEnabled;
        private String tipText;
        private String filterDes;
        private String[] filters;

        public Builder setFileSelectionMode(FileSelectionMode mode) {
            this.fileSelectionMode = mode;
            return this;
        }

        public Builder setMultiSelectionEnabled(boolean enabled) {
            this.multiSelectionEnabled = enabled;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public Builder setFilter(String des, String[] extensions) {
            this.filterDes = des;
            this.filters = extensions;
            return this;
        }

        public FileChooserArgs build() {
            return new FileChooserArgs(this);
        }
    }
}
