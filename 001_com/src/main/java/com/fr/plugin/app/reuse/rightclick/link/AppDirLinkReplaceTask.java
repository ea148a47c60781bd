/*
 * Rewrites template links after content is placed from sourceFile at targetPath. run derives an
 * app directory from targetPath and collects each file under it whose suffix matches a registered
 * entity type as a business entity. fillReportletMappings records source-to-target path pairs in
 * the same context, and the context is then handed to BizTemplateLinkReplaceHandler.
 */
package com.fr.plugin.app.reuse.rightclick.link;

import com.lorbenex.app.reuse.core.exception.ReuseUnKnowException;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.base.FRContext;
import com.fr.file.filetree.FileNode;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.core.biz.AppShareBizContext;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBFileUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class AppDirLinkReplaceTask implements Runnable {

    private final String sourceFile;

    private final String targetPath;

    public AppDirLinkReplaceTask(String sourceFile, String targetPath) {
        this.sourceFile = sourceFile;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {
        // An empty or missing app directory skips all replacement and only logs.
        String appDir = ExampleDBFileUtils.getDBFileParentDirName(targetPath);
        if (!StringUtils.isEmpty(appDir) && WorkContext.getWorkResource().exist(appDir)) {
            // Recursive listing; directories are dropped and only files whose suffix matches an
            // entity type are kept.
            List<String> fileNodes = Arrays.stream(FRContext.getFileNodes().list(appDir, true))
                    .filter(fileNode -> !fileNode.isDirectory())
                    .map(FileNode::getEnvPath)
                    .filter(envPath -> ExtensionManager.ENTITY_TYPES.matchSuffix(envPath) != null)
                    .collect(Collectors.toList());
            AppShareBizContext context = new AppShareBizContext();
            fillReportletMappings(context);
            context.getBizEntities().addAll(fileNodes);
            try {
                BizTemplateLinkReplaceHandler.INSTANCE.handle(context);
            } catch (Exception e) {
                // run cannot throw checked exceptions, so any failure from handle is rethrown
                // wrapped.
                throw new ReuseUnKnowException(e);
            }
        } else {
            AppReuseLogger.getLogger().info("{} is not exist, will not replace link.", appDir);
        }
    }

    private void fillReportletMappings(AppShareBizContext context) {
        // A directory target maps each matching file inside it; a single file maps as one pair.
        if (WorkContext.getWorkResource().isDirectory(targetPath)) {
            List<String> fileNodes = Arrays.stream(FRContext.getFileNodes().list(targetPath, true))
                    .filter(fileNode -> !fileNode.isDirectory())
                    .map(FileNode::getEnvPath)
                    .filter(envPath -> ExtensionManager.ENTITY_TYPES.matchSuffix(envPath) != null)
                    .collect(Collectors.toList());
            for (String fileNode : fileNodes) {
                // The target path prefix is stripped and the remainder is joined onto sourceFile:
                // targetPath "new" and file "new/a/b.cpt" give "/a/b.cpt" appended to sourceFile.
                String sourceFileName = ReuseFileUtils.pathJoin(sourceFile,
                        com.fr.third.org.apache.commons.lang3.StringUtils.removeStart(fileNode, targetPath));
                context.getReportletMappings().reuseAdd(sourceFileName, fileNode);
            }
        } else {
            context.getReportletMappings().reuseAdd(sourceFile, targetPath);
        }
    }
}
