/*
 * Contract for the reuse plugin's stored settings: the export switch, the inner-database storage
 * switch and the set of app init file paths.
 */
package com.lorbenex.app.reuse.config;

import java.util.Set;

public interface IReuseConfig {
    Boolean isExportEnable();

    void setExportEnable(Boolean exportEnable);

    Boolean isInnerDBStorage();

    void setInnerDBStorage(Boolean innerDBStorage);

    Set<String> getAppInitFilePath();

    void addAppInitFilePath(String initFilePath);
}
