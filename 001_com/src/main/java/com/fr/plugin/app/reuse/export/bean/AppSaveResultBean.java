/*
 * Carries one Boolean save flag, which stays null if the constructor is given null.
 */
package com.fr.plugin.app.reuse.export.bean;

public class AppSaveResultBean {
    private Boolean saveSuccess;

    public AppSaveResultBean(Boolean saveSuccess) {
        this.saveSuccess = saveSuccess;
    }

    public Boolean getSaveSuccess() {
        return saveSuccess;
    }

    public void setSaveSuccess(Boolean saveSuccess) {
        this.saveSuccess = saveSuccess;
    }
}
