/*
 * Export check that fails when any analyzed file target lacks a fork id. It scans the context's
 * analysis map, keeps the entries whose target is an IOFile, and gathers the keys of those whose
 * fork id is empty into one comma-joined string.
 */
package com.lorbenex.app.reuse.fr.check.export;

import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.check.export.BizExportChecker;
import com.lorbenex.app.reuse.core.exception.ForkIdNotExistException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.fr.utils.ForkIdUtils;
import com.fr.base.io.IOFile;
import com.fr.stable.StringUtils;

import java.util.Map;
import java.util.stream.Collectors;

public class ForkIdChecker extends BizExportChecker {

    public static final ForkIdChecker INSTANCE = new ForkIdChecker();

    @Override
    public void check(ReuseExportContext exportContext) throws ReuseRuntimeException {
        final Map<String, BizExportAnalysis> analysisMap = exportContext.getAnalysisMap();
        // Targets that are not files are skipped. For example, if keys a.cpt and b.frm both lack
        // ids, the result is "a.cpt,b.frm".
        final String noIdTemplatePaths = analysisMap.entrySet().stream()
                .filter(entry -> entry.getValue().getTarget() instanceof IOFile)
                .filter(entry -> !existForkId((IOFile) entry.getValue().getTarget()))
                .map(Map.Entry::getKey)
                .collect(Collectors.joining(","));
        // An empty string means every file target had an id, so nothing is thrown.
        if (StringUtils.isNotEmpty(noIdTemplatePaths)) {
            throw new ForkIdNotExistException(noIdTemplatePaths);
        }
    }

    private boolean existForkId(IOFile ioFile) {
        return StringUtils.isNotEmpty(ForkIdUtils.getForkId(ioFile));
    }
}
