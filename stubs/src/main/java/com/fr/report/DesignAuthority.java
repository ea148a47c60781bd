/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report;

import java.io.Serializable;

/**
 * What a remote designer user may edit: template paths (a folder path covers what is under it).
 */
public class DesignAuthority implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String username;
    private Item[] items = new Item[0];

    public DesignAuthority() {
    }

    public DesignAuthority(String userId, String username, Item[] items) {
        this.userId = userId;
        this.username = username;
        this.items = items == null ? new Item[0] : items;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public Item[] getItems() {
        return items;
    }

    public void setItems(Item[] items) {
        this.items = items == null ? new Item[0] : items;
    }

    /**
     * One path the user may edit.
     */
    public static class Item implements Serializable {

        private static final long serialVersionUID = 1L;

        private String path;
        private boolean fileType;

        public Item() {
        }

        public Item(String path, boolean fileType) {
            this.path = path;
            this.fileType = fileType;
        }

        public String getPath() {
            return path;
        }

        public boolean getFileType() {
            return fileType;
        }
    }
}
