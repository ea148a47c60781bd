/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

import com.fr.third.org.apache.http.client.config.RequestConfig;
import com.fr.third.org.apache.http.client.methods.CloseableHttpResponse;
import com.fr.third.org.apache.http.client.methods.HttpGet;
import com.fr.third.org.apache.http.impl.client.CloseableHttpClient;
import com.fr.third.org.apache.http.impl.client.HttpClients;
import com.fr.third.org.apache.http.util.EntityUtils;
import com.fr.workspace.WorkContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The cloud centre's URL settings. A setting is read from the system property of the same name,
 * else from config/cloud-center.properties in the work folder (read once), else the caller's
 * default. The sites whose config can be pulled are the comma-separated system property
 * "fvs.cloud.sites"; "fvs.cloud.disable=true" turns the cloud centre off.
 */
public class CloudCenter {

    private static final String SETTINGS_PATH = "config/cloud-center.properties";

    private static final String[] SITE_SOURCE = splitSites(System.getProperty("fvs.cloud.sites", ""));

    private static volatile CloudCenter instance;

    private final Map<String, String> map;

    private CloudCenter() {
        this.map = loadSettings();
    }

    public static CloudCenter getInstance() {
        if (instance == null) {
            synchronized (CloudCenter.class) {
                if (instance == null) {
                    instance = new CloudCenter();
                }
            }
        }
        return instance;
    }

    public boolean isDisable() {
        return Boolean.getBoolean("fvs.cloud.disable");
    }

    public String acquireConf(String key, String defaultValue) {
        String value = map.get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /**
     * The URL setting of the kind; empty when unknown.
     */
    public String acquireUrlByKind(String kind) {
        return acquireConf(kind, "");
    }

    /**
     * The config text served by the site, or null when it can not be had.
     */
    private String pullConfig(String site, RequestConfig config) {
        HttpGet get = new HttpGet(site);
        get.setConfig(config);
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(get)) {
            if (response.getStatusLine().getStatusCode() >= 400 || response.getEntity() == null) {
                return null;
            }
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String[] splitSites(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new String[0];
        }
        String[] parts = text.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * The settings as the cloud centre holds them: a setting is the system property of its name,
     * else the entry of the settings file.
     */
    private static Map<String, String> loadSettings() {
        Map<String, String> settings = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String value = System.getProperty(String.valueOf(key));
                return value == null || value.isEmpty() ? super.get(key) : value;
            }
        };
        try {
            byte[] data = WorkContext.getWorkResource().readFully(SETTINGS_PATH);
            if (data != null) {
                Properties properties = new Properties();
                properties.load(new ByteArrayInputStream(data));
                for (String name : properties.stringPropertyNames()) {
                    settings.put(name, properties.getProperty(name));
                }
            }
        } catch (IOException | RuntimeException ignore) {
            // no readable settings: every setting falls back to the system property or default
        }
        return settings;
    }
}
