/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.file.FILE;
import com.fr.workspace.WorkContext;
import com.fr.workspace.resource.WorkResource;

import java.io.InputStream;

/** The designer's template store: the workspace's resource store. */
public class TemplateResourceManager {

    private static final TemplateResource RESOURCE = new TemplateResource() {

        private WorkResource store() {
            return WorkContext.getWorkResource();
        }

        @Override
        public InputStream readTemplate(String path) {
            return store().openStream(path);
        }

        @Override
        public void saveTemplate(String path, byte[] data) {
            store().write(path, data);
        }

        @Override
        public boolean delete(FILE file) {
            return file != null && store().delete(file.getPath());
        }

        @Override
        public boolean exist(String path) {
            return store().exist(path);
        }

        @Override
        public boolean copy(String from, String to) {
            if (!store().exist(from) || store().isDirectory(from)) {
                return false;
            }
            store().write(to, store().readFully(from));
            return true;
        }

        @Override
        public boolean rename(String from, String to) {
            return store().rename(from, to);
        }
    };

    private TemplateResourceManager() {
    }

    public static TemplateResource getResource() {
        return RESOURCE;
    }
}
