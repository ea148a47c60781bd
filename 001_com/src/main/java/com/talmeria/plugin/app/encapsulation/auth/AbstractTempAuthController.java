/*
 * Lists report templates under the 'reportlets' root, builds an AuthorityTreeNode tree that
 * mirrors them, and collects a FileNodeBean for each entry keyed by its relative path.
 * getTemplateIds drives a listing, and createAuthorityTreeNode runs a TreeNodeTask on this
 * instance's ForkJoinPool and waits for its map. Callers then narrow the ids with filterByKeyword
 * and turn them into sorted beans, optionally with ancestors, through
 * getAllFileNodeWithParentIfNeed. The map the caller passes in is filled in place, and later steps
 * look beans up in it.
 */
package com.talmeria.plugin.app.encapsulation.auth;

import com.fr.base.FRContext;
import com.fr.base.extension.FileExtension;
import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.controller.TemplateAuthorityController;
import com.fr.decision.authority.type.TempAuthAuthorityType;
import com.fr.decision.webservice.bean.entry.FileNodeBean;
import com.fr.decision.webservice.utils.FileNodeBeanComparator;
import com.fr.decision.webservice.utils.FileNodeUtils;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.file.filetree.FileNode;
import com.fr.log.FineLoggerFactory;
import com.fr.module.ModuleContext;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;
import java.util.stream.Collectors;

public abstract class AbstractTempAuthController implements TempAuthController {
    private static final FileNodeBeanComparator COMPARATOR = new FileNodeBeanComparator();
    /**
     * Cap on how many ids filterByKeyword returns.
     */
    private static final int MAX_NUM = 100;
    /**
     * One pool per controller instance, used for every listing this controller runs.
     */
    private final ForkJoinPool pool = ModuleContext.getExecutor().newForkJoinPool();
    protected static final String FILE_PATH_SEPARATOR = "/";

    // 根据路径获取子节点
    private static class TreeNodeTask extends RecursiveTask<Map<String, FileNodeBean>> {

        String path;
        AuthorityTreeNode root;
        FileExtension[] fileExtensions;
        boolean recursion = false;

        public static TreeNodeTask newInstance() {
            return new TreeNodeTask();
        }

        public TreeNodeTask path(String path) {
            this.path = path;
            return this;
        }

        public TreeNodeTask authorityTreeNode(AuthorityTreeNode root) {
            this.root = root;
            return this;
        }

        public TreeNodeTask fileExtensions(FileExtension... fileExtensions) {
            this.fileExtensions = fileExtensions;
            return this;
        }

        public TreeNodeTask recursion(boolean recursion) {
            this.recursion = recursion;
            return this;
        }

        /**
         * Lists the direct children of path, attaches one AuthorityTreeNode per child to this
         * task's root, and records a bean per child keyed by its relative path. With recursion on,
         * each directory gets a forked subtask that owns its own child node, so no two tasks add
         * children to the same node. The subtasks are joined only after the loop, so they run in
         * parallel, and their maps are merged into this one.
         */
        @Override
        protected Map<String, FileNodeBean> compute() {
            List<TreeNodeTask> subTasks = new CopyOnWriteArrayList<>();
            Map<String, FileNodeBean> fileNodeBeanMap = new ConcurrentHashMap<>();
            String envPath = FileNodeUtils.getFileNodeEnvPath(path, "reportlets");
            FileNode[] fileNodes = FRContext.getFileNodes().list(envPath, fileExtensions);
            if (fileNodes != null) {
                for (FileNode fileNode : fileNodes) {
                    String child = FileNodeUtils.getFileNodeRelativePath(fileNode.getEnvPath(), "reportlets");

                    AuthorityTreeNode childNode = new AuthorityTreeNode(child);
                    root.addChild(childNode);
                    // The bean gets the child's relative path and the listed directory's relative
                    // path; the child's path is also the key that ids refer to later.
                    fileNodeBeanMap.put(child, new FileNodeBean(fileNode.isDirectory(), child, FileNodeUtils.getFileNodeRelativePath(path, "reportlets"), child, fileNode.getName()));


                    if (recursion && fileNode.isDirectory()) {
                        TreeNodeTask subTask = newInstance()
                                .path(fileNode.getEnvPath())
                                .authorityTreeNode(childNode)
                                .fileExtensions(fileExtensions)
                                .recursion(recursion);

                        subTasks.add(subTask);
                        subTask.fork();
                    }
                }
            }
            for (TreeNodeTask subTask : subTasks) {
                fileNodeBeanMap.putAll(subTask.join());
            }
            return fileNodeBeanMap;
        }
    }


    //由于模板树的权限路径只有模板绝对路径，对于模板所在第一级目录的路径需要根据模板的绝对路径构建一颗单向树便于之后nodeId的计算；
    protected Set<String> getTemplateIds(String parentPath, String key, Map<String, FileNodeBean> fileNodeBeanIDCache) {
        // Without a key, only the children of parentPath are listed, hung under the one-way chain,
        // and every listed id is returned. With a key, the whole subtree under parentPath is
        // scanned recursively, and only beans whose getIsParent is false are returned, ready for
        // keyword filtering.
        AuthorityTreeNode root = new AuthorityTreeNode("reportlets");
        AuthorityTreeNode parentNode = buildParentOneWayNode(root, parentPath);
        Set<String> ids ;
        if (StringUtils.isEmpty(key)) {
            calOneLevelAuthorityTreeNode(parentPath, fileNodeBeanIDCache, parentNode);
            ids = fileNodeBeanIDCache.values().stream().map(FileNodeBean::getId).collect(Collectors.toSet());
        } else {
            createAuthorityTreeNode(parentPath, fileNodeBeanIDCache, root, true);
            ids = fileNodeBeanIDCache.values().stream().filter(fileNodeBean -> !fileNodeBean.getIsParent()).map(FileNodeBean::getId).collect(Collectors.toSet());
        }
        return ids;
    }

    protected AuthorityTreeNode buildParentOneWayNode(AuthorityTreeNode root, String fullPath) {
        // Adds one node per path prefix, each the child of the one before, and returns the
        // deepest. For 'a/b/c' the chain is 'a', 'a/b', 'a/b/c', and the 'a/b/c' node comes back.
        AuthorityTreeNode preNode = root;
        StringBuilder pathBuffer = new StringBuilder();
        String[] parentNames = fullPath.split(FILE_PATH_SEPARATOR);
        for (String parentName : parentNames) {
            if (pathBuffer.length() > 0) {
                pathBuffer.append(FILE_PATH_SEPARATOR);
            }
            pathBuffer.append(parentName);
            AuthorityTreeNode curNode = new AuthorityTreeNode(pathBuffer.toString());
            preNode.addChild(curNode);
            preNode = curNode;
        }
        return preNode;
    }

    protected void calOneLevelAuthorityTreeNode(String path, Map<String, FileNodeBean> fileNodeBeanMap, AuthorityTreeNode root, FileExtension... fileExtensions) {
        createAuthorityTreeNode(path, fileNodeBeanMap, root, false, fileExtensions);
    }

    protected void createAuthorityTreeNode(String path, Map<String, FileNodeBean> fileNodeBeanMap, AuthorityTreeNode root, boolean recursion, FileExtension... fileExtensions) {
        try {
            // Null and unknown extensions are dropped, and if none remain all
            // FileNodeUtils.FILE_EXTENSIONS are used, so an empty argument means every supported
            // type.
            fileExtensions = Arrays.stream(fileExtensions).filter(f -> f != null && ArrayUtils.contains(FileNodeUtils.FILE_EXTENSIONS, f)).toArray(FileExtension[]::new);

            if (ArrayUtils.isEmpty(fileExtensions)) {
                fileExtensions = FileNodeUtils.FILE_EXTENSIONS;
            }

            // Callers pass paths relative to 'reportlets': an empty path means the root itself,
            // and 'x/y' becomes 'reportlets/x/y'.
            if (StringUtils.isEmpty(path)) {
                path = "reportlets";
            } else {
                path = "reportlets" + FILE_PATH_SEPARATOR + path;
            }

            // get() blocks until the whole task tree has finished, so the map is complete when
            // this returns.
            fileNodeBeanMap.putAll(pool.submit(TreeNodeTask.newInstance()
                    .authorityTreeNode(root)
                    .path(path)
                    .fileExtensions(fileExtensions)
                    .recursion(recursion)).get());

        } catch (InterruptedException | ExecutionException e) {
            // On interruption or a failed task the error is only logged, and the map gets none of
            // this listing's entries.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    protected Set<String> getAllAuthTemplateId(AuthorityTreeNode root) throws Exception {
        // 以第一个管理员的身份计算权限树中所有节点的Id
        String adminId = UserService.getInstance().getAdminUserIdList().get(0);
        return ((TemplateAuthorityController) AuthorityContext.getInstance().getAuthorityController(TemplateAuthorityController.class))
                .calculateIdByAuthorityTreeNode(adminId, TempAuthAuthorityType.TYPE, root);
    }

    protected List<FileNodeBean> getAllFileNodeWithParentIfNeed(Set<String> ids, Map<String, FileNodeBean> fileNodeBeanMap, boolean needParent) {
        List<FileNodeBean> result = new ArrayList<>();
        Set<String> allIds = new HashSet<>(ids);
        // With needParent, each id's pId chain is followed through the map and every ancestor id
        // is added. The walk stops at a null pId, or at a pId with no bean, which is added but
        // dropped below. For 'a/b/t' with pId 'a/b', and 'a/b' with pId 'a' not in the map, the
        // set gains 'a/b' and 'a'.
        if (needParent) {
            for (String id : ids) {
                if (fileNodeBeanMap.containsKey(id)) {
                    FileNodeBean node = fileNodeBeanMap.get(id);
                    String pid = node.getpId();
                    while (pid != null) {
                        allIds.add(pid);
                        node = fileNodeBeanMap.get(pid);
                        if (node == null) {
                            break;
                        }
                        pid = node.getpId();
                    }
                }
            }
        }

        // Ids without a bean are skipped, then the beans are ordered by FileNodeBeanComparator.
        for (String id : allIds) {
            if (fileNodeBeanMap.containsKey(id)) {
                result.add(fileNodeBeanMap.get(id));
            }
        }
        Collections.sort(result, COMPARATOR);
        return result;
    }

    protected Set<String> filterByKeyword(Set<String> ids, String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            // With an empty keyword the caller's own set comes back, not a copy, so later changes
            // to the result also change that set.
            return ids;
        }

        keyword = keyword.toLowerCase();

        Set<String> keywordIds = new HashSet<>();
        int size = 0;

        // Matches are case-insensitive substrings of the id, and the loop stops at the 100th
        // match, so which matches are kept depends on the set's iteration order.
        for (String id : ids) {
            if (id.toLowerCase().contains(keyword)) {
                size++;
                keywordIds.add(id);
            }
            if (size == MAX_NUM) {
                break;
            }
        }
        return keywordIds;
    }
}
