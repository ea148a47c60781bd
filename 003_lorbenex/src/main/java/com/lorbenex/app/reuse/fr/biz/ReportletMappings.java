/*
 * Maps each template's original workspace path to its import target path and to its path inside
 * the pack. The add method derives the target from the pack-relative export path, while reuseAdd
 * sets a target directly without recording an export path.
 */
package com.lorbenex.app.reuse.fr.biz;

import com.lorbenex.app.reuse.fr.bean.ReportletMappingBean;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.workspace.WorkContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class ReportletMappings {

    private final ReuseFileUtils.FileNameGenerator fileNameGenerator = ReuseFileUtils.uniqueFileNameGenerator();

    /**
     * Both maps are keyed by original path; a repeated origin overwrites the earlier entry.
     */
    private final Map<String, String> origin2Reuse = new HashMap<>();
    private final Map<String, String> origin2Export = new HashMap<>();

    public void add(String reuseName, ReportletMappingBean infoBean) {
        String originPath = infoBean.getOriginPath();
        String exportPath = infoBean.getExportPath();
        // The target is the join of reuseName, the export path's parent (or / when it has none),
        // and the original file name; for example, export path p/x.cpt with origin a/b.cpt joins
        // reuseName, p and b.cpt.
        String currentPath = ReuseFileUtils.pathJoin(reuseName,
                ReuseFileUtils.getParentPath(exportPath).orElse("/"),
                ReuseFileUtils.getName(originPath));
        origin2Reuse.put(originPath, currentPath);
        origin2Export.put(originPath, exportPath);
    }

    /**
     * Only the target map is updated, so getExportPath returns null for origins added this way.
     */
    public void reuseAdd(String originPath, String reusePath) {
        origin2Reuse.put(originPath, reusePath);
    }

    /**
     * Returns the live key set of the target map, so it reflects later additions.
     */
    public Set<String> getOriginPathList() {
        return origin2Reuse.keySet();
    }

    @Nullable
    public String getExportPath(String originPath) {
        return origin2Export.get(originPath);
    }

    @Nullable
    public String getReusePath(String originPath) {
        return origin2Reuse.get(originPath);
    }

    private String duplicateStrategy(String reuseName, String path) {
        String currentPath = ReuseFileUtils.pathJoin("reportlets", reuseName,
                fileNameGenerator.gen(path));
        if (WorkContext.getWorkResource().exist(currentPath)) {
            return duplicateStrategy(reuseName, path);
        }
        return currentPath;
    }
}
