/*
 * Contract for listing a user's report-template file nodes under a parent path.
 */
package com.talmeria.plugin.app.encapsulation.service;

import com.fr.decision.webservice.bean.entry.FileNodeBean;

import java.util.List;

public interface ReportEntryService {
    List<FileNodeBean> getReportTplNodes(String userName, String parentPath, String key) throws Exception;
}
