/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design;

import com.fr.design.env.DesignerWorkspaceInfo;
import com.fr.design.mainframe.simple.SimpleDesignerConfig;
import com.fr.log.FineLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The designer's own settings (debug mode, login, recent choices, the plug-in's settings group),
 * read from and saved to {@code designer_env.properties} in the work folder (system property
 * {@code fvs.work.dir}, default the current folder).
 */
public class DesignerEnvManager {

    private static final String FILE_NAME = "designer_env.properties";
    private static final String FVS_PREFIX = "fvs.";
    private static volatile DesignerEnvManager instance;

    private final Properties props = new Properties();
    private final SimpleDesignerConfig fvsDesignerConfig = new SimpleDesignerConfig("fvsDesignerConfig");
    private final Map<String, DesignerWorkspaceInfo> workspaces = new LinkedHashMap<>();

    private DesignerEnvManager() {
        load();
    }

    public static DesignerEnvManager getEnvManager() {
        DesignerEnvManager m = instance;
        if (m == null) {
            synchronized (DesignerEnvManager.class) {
                if (instance == null) {
                    instance = new DesignerEnvManager();
                }
                m = instance;
            }
        }
        return m;
    }

    private static File settingsFile() {
        return new File(System.getProperty("fvs.work.dir", System.getProperty("user.dir")), FILE_NAME);
    }

    private void load() {
        File f = settingsFile();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                props.load(in);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        for (String key : props.stringPropertyNames()) {
            if (key.startsWith(FVS_PREFIX)) {
                fvsDesignerConfig.addAttr(key.substring(FVS_PREFIX.length()), props.getProperty(key));
            }
        }
        String envName = getCurEnvName();
        workspaces.put(envName, new DesignerWorkspaceInfo(envName,
                System.getProperty("fvs.work.dir", System.getProperty("user.dir")), null));
    }

    /** Writes the settings back to the settings file. */
    public synchronized void saveXMLFile() {
        for (Map.Entry<String, String> e : fvsDesignerConfig.getAttrs().entrySet()) {
            props.setProperty(FVS_PREFIX + e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        File f = settingsFile();
        try (OutputStream out = new FileOutputStream(f)) {
            props.store(out, "designer settings");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private String get(String key, String def) {
        return props.getProperty(key, def);
    }

    public boolean isOpenDebug() {
        return Boolean.parseBoolean(get("openDebug", System.getProperty("fvs.designer.debug", "false")));
    }

    public void setOpenDebug(boolean openDebug) {
        props.setProperty("openDebug", String.valueOf(openDebug));
    }

    public String getEncryptionKey() {
        return get("encryptionKey", "");
    }

    public String getDesignerLoginUsername() {
        return get("designerLoginUsername", "");
    }

    public void setDesignerLoginUsername(String name) {
        props.setProperty("designerLoginUsername", name == null ? "" : name);
    }

    public int getDesignerLoginUid() {
        try {
            return Integer.parseInt(get("designerLoginUid", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setDesignerLoginUid(int uid) {
        props.setProperty("designerLoginUid", String.valueOf(uid));
    }

    public SimpleDesignerConfig getFvsDesignerConfig() {
        return fvsDesignerConfig;
    }

    public String getRecentSelectedConnection() {
        return get("recentSelectedConnection", "");
    }

    public void setRecentSelectedConnection(String name) {
        props.setProperty("recentSelectedConnection", name == null ? "" : name);
    }

    public String getCurEnvName() {
        return get("curEnvName", "default");
    }

    public DesignerWorkspaceInfo getWorkspaceInfo(String name) {
        return workspaces.get(name);
    }

    public void putWorkspaceInfo(DesignerWorkspaceInfo info) {
        workspaces.put(info.getName(), info);
    }

    public int getEmbedServerPort() {
        try {
            return Integer.parseInt(get("embedServerPort", System.getProperty("fvs.server.port", "8075")));
        } catch (NumberFormatException e) {
            return 8075;
        }
    }

    public int getMaxNumberOrPreviewRow() {
        try {
            return Integer.parseInt(get("maxNumberOrPreviewRow", "200"));
        } catch (NumberFormatException e) {
            return 200;
        }
    }

    public boolean isOracleSystemSpace() {
        return Boolean.parseBoolean(get("oracleSystemSpace", "false"));
    }

    /** Points the recent-file entries of a renamed file or folder to its new path. */
    public synchronized void replaceRecentOpenedFilePath(boolean isDirectory, String oldPath, String newPath) {
        String recent = get("recentOpenedFiles", "");
        if (recent.isEmpty() || oldPath == null || newPath == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String p : recent.split(";")) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            if (p.equals(oldPath) || (isDirectory && p.startsWith(oldPath + "/"))) {
                sb.append(newPath).append(p.substring(oldPath.length()));
            } else {
                sb.append(p);
            }
        }
        props.setProperty("recentOpenedFiles", sb.toString());
    }
}
