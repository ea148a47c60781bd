/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.permission.callback;

import com.teamdev.jxbrowser.permission.PermissionType;

/** Decides whether a page gets a permission it asks for. */
@FunctionalInterface
public interface RequestPermissionCallback {

    void on(Params params, Action action);

    final class Params {

        private final PermissionType permissionType;

        public Params(PermissionType permissionType) {
            this.permissionType = permissionType;
        }

        public PermissionType permissionType() {
            return permissionType;
        }
    }

    interface Action {

        void grant();

        void deny();
    }
}
