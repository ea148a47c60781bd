/*
 * Static entry point that forwards report-template and application calls to whatever
 * ReportEntryService or ApplicationService implementation the current workspace context holds.
 * Each method looks the service up again on every call instead of keeping a reference, so it uses
 * the context active at call time. Arguments, results and exceptions pass through unchanged.
 */
package com.talmeria.plugin.app.encapsulation.service;

import com.fr.decision.webservice.bean.entry.FileNodeBean;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.encapsulation.bean.ApplicationBean;

import java.util.List;
import java.util.Map;

public class ApplicationServiceBridge {
    public static ApplicationServiceBridge getInstance() {
        return Holder.INSTANCE;
    }
    /**
     * Holder idiom: the JVM creates INSTANCE when Holder is first loaded, which happens on the
     * first getInstance call, and class initialisation makes that creation happen once.
     */
    private static class Holder {
        private static final ApplicationServiceBridge INSTANCE =  new ApplicationServiceBridge();
    }

    public List<FileNodeBean> getReportTplNodes(String userName, String parentPath, String key) throws Exception {
        // The cast assumes the context has an implementation registered for this interface. The
        // application methods below repeat the same lookup-and-cast pattern.
        ReportEntryService entryService = (ReportEntryService)WorkContext.getCurrent().get(ReportEntryService.class);
        return entryService.getReportTplNodes(userName, parentPath, key);
    }

    public ApplicationBean addApp(Map<String, String> props, Map<String, Object> apps, Map<String, Object> extra, String userName) throws Exception {
        ApplicationService service = (ApplicationService)WorkContext.getCurrent().get(ApplicationService.class);
        return service.addApp(props, apps, extra, userName);
    }

    public ApplicationBean saveApp(Map<String, String> props, Map<String, Object> apps, Map<String, Object> extra, String userName) throws Exception {
        ApplicationService service = (ApplicationService)WorkContext.getCurrent().get(ApplicationService.class);
        return service.saveApp(props, apps, extra, userName);
    }

    public void deleteApp(String appId) throws Exception {
        ApplicationService service = (ApplicationService)WorkContext.getCurrent().get(ApplicationService.class);
        service.deleteApp(appId);
    }

    public ApplicationBean getAppData(boolean isEdit, String appId, String userId) throws Exception {
        ApplicationService service = (ApplicationService)WorkContext.getCurrent().get(ApplicationService.class);
        return service.getAppData(isEdit, appId, userId);
    }

    public List<ApplicationBean> getAppList(String userName, int terminal) throws Exception {
        ApplicationService service = (ApplicationService)WorkContext.getCurrent().get(ApplicationService.class);
        return service.getAppList(userName, terminal);
    }
}
