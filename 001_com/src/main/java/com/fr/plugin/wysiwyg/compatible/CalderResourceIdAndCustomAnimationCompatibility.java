/*
 * Migrates stored 3D model widget data so that each custom mesh model instance, and each of its
 * nodes, carries a structureId matching a generated tree kept in the store's resource metadata. It
 * also rewrites transition animation targets from index paths into node ids. compatible(template)
 * runs only when the template's version mark asks for it: it reads every .json widget file and
 * keeps the first instance seen per resource id. The map overload then replaces each instance with
 * a structure tree, stamps the ids into the options, copies the trees into store.resources, and
 * writes the options back. In preview, compatibleWidgetJsonWhenPreview reads trees already in
 * store.resources instead of generating new ones.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.decision.base.util.UUIDUtil;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

/**
 * Every member is static and the class keeps no state of its own; the maps and JSON objects passed
 * in are mutated in place and shared between the steps.
 */
public class CalderResourceIdAndCustomAnimationCompatibility {
    /**
     * Its minor version gives the default version that compatible(template) compares against, and
     * needCompatibleWidgetJsonWhenPreview hands it to CompatibleHelper.
     */
    private static final CompatibleVersion VERSION = CompatibleVersion.CALDER_RESOURCE_ID;


    /**
     * The value under this key decides where instances are looked up: CalderModel reads
     * customMeshModels, CalderCustomModel reads nodes, and any other type yields no instances.
     */
    private static final String MODEL_TYPE = "$modelType";
    // widget json 数据结构。
    private static final String CALDER_MODEL = "calder/CalderModel";
    private static final String CALDER_CUSTOM_MODEL = "calder/CalderCustomModel";

    /**
     * Entries of customMeshModels are taken as they are, while entries of nodes must themselves be
     * tagged CustomMeshModel to count.
     */
    private static final String CUSTOM_MESH_MODELS = "customMeshModels";
    private static final String CUSTOM_MESH_MODEL = "calder/CustomMeshModel";
    private static final String NODES = "nodes";

    private static final String RESOURCE_ID = "resourceId";

    /**
     * Read only in preview when resourceId is empty, and matched against the name field of store
     * resources.
     */
    private static final String OLD_RESOURCE_ID = "url";

    /**
     * A node with a non-empty copyId is a copy node: it gets no entry of its own in the generated
     * tree and is skipped when counting index paths, but it receives the structureIds of the node
     * its copyId names.
     */
    private static final String COPY_ID = "copyId";

    private static final String STRUCTURE_ID = "structureId";

    private static final String CHILDREN = "children";

    private static final String STRUCTURE = "structure";

    private static final String CUSTOM_ANIMATIONS = "customAnimations";

    /**
     * Only animations whose type equals this value have their targets rewritten.
     */
    private static final String TYPE = "type";
    private static final String TRANSITION = "transition";
    private static final String TARGETS = "targets";

    /**
     * Targets starting with this prefix hold an index path through non-copy children rather than a
     * node id.
     */
    private static final String DISSOLVE_ROOT = "_dissolve_root";

    // fvs data 数据结构
    private static final String ID = "id";

    /**
     * The trees are stored at store.resources, then each resource's payload.metadata.structure.
     */
    private static final String RESOURCES = "resources";

    private static final String PAYLOAD = "payload";

    private static final String METADATA = "metadata";

    /**
     * The edit mode flag is read once here; it picks the file source and is passed down to decide
     * which steps run.
     */
    public static void compatible(DuchampTemplate template) {
        boolean editMode = TemplateVisitModeUtils.isEditMode();
        // Returns without touching anything when the template's TemplateVersionAttrMark does not
        // need processing for this version.
        if (FVSVersionManager.getInstance()
                .needProcessDataCompatible((TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark"),
                        FVSVersionManager.getInstance().getDefaultVersion(VERSION.getMinorVersion()))) {
            FVSFileOperate fvsFileOperate = fvsFileOperate(editMode);
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calder resource id and custom animations start: {}", template.getTplPath());
            String tplPath = template.getTplPath();
            // Directory entries and names not ending in .json are dropped later in
            // collectCustomModelInstances.
            String[] list = fvsFileOperate.list(tplPath);

            // 收集所有 modelUrlMap。
            // key - modelUrl, value - custom model instance
            Map<String, JSONObject> modelUrlMap = new HashMap<>();
            // key - jsonPath(edit模式下), value - normal model json obj。
            Map<String, JSONObject> optionsMap = new LinkedHashMap<>();
            // Fills both maps; only files that parsed and held an instance array end up in
            // optionsMap, so other files are never rewritten.
            collectCustomModelInstances(list, fvsFileOperate, tplPath, modelUrlMap, optionsMap, template);

            // isReuseComponent is false, so store.resources is treated as an object keyed by
            // resource; in preview this updates only the in-memory store and writes no files.
            compatible(modelUrlMap, optionsMap, template.getStoreJO(), editMode, false,
                    template.getTplPath());
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calder resource id and custom animations success: {}", template.getTplPath());
        }
    }

    /**
     * 兼容之后要做的事情。
     *
     * @param modelUrlMap
     *            - key - resourceId, - value 模型实例数据
     * @param optionsMap
     *            - key - path. value 数据
     * @param storeJO
     *            - store 数据
     * @param isEditMode
     *            - 是否是编辑模式
     * @param isReuseComponent
     *            - 是否是复用组件
     * @param path
     *            - path - dcm 模板路径
     */
    public static void compatible(Map<String, JSONObject> modelUrlMap, Map<String, JSONObject> optionsMap,
                                   JSONObject storeJO, boolean isEditMode, boolean isReuseComponent, String path) {

        // Replacing the value under an existing key is not a structural change to a HashMap, so
        // this forEach is not disturbed; afterwards every value is a structure tree rather than an
        // instance.
        modelUrlMap.forEach((url, modelInstance) -> {
            // 生成树形结构。
            JSONObject structure = generateStructure(modelInstance);
            modelUrlMap.put(url, structure);
        });
        // 给 json option 的数据结构中添加 structure。
        if (isEditMode) {
            // Each instance with the same resource id receives the same shared tree, so they all
            // end up with identical structureIds.
            optionsMap.forEach((file, option) -> {
                tryAssignStructureId(option, modelUrlMap::get);
            });
        }

        // 给 fvs 的数据结构中添加 structure。
        if (isReuseComponent) {
            // Reuse components keep resources as a JSON array, while regular templates keep an
            // object keyed by resource, so each shape needs its own walk.
            updateResourcesOfStore4JSONArray(storeJO, modelUrlMap);
        } else {
            updateResourcesOfStore(storeJO, modelUrlMap);
        }

        // custom animation 自定义动画兼容。
        if (isEditMode) {
            // Only edit mode rewrites animation targets here; preview does the same work per
            // widget in compatibleWidgetJsonWhenPreview.
            compatibleWithCustomAnimations(optionsMap);
        }

        // Reuse components are persisted in either mode, edit templates go to the edit cache, and
        // preview persists nothing; the options are serialized as UTF-8 JSON text.
        if (isReuseComponent) {
            optionsMap.forEach((file, option) -> {
                ReuseResourceInfoManager.writeInnerResource(path, file, option.toString().getBytes(StandardCharsets.UTF_8));
            });
        } else if (isEditMode) {
            optionsMap.forEach((file, option) -> {
                DuchampIO.EDIT_CACHE.write(path, file, option.toString().getBytes(StandardCharsets.UTF_8));
            });
        }
    }

    /**
     * 收集到的数据写入到 modelUrlMap 中，并返回解析后的 option。
     *
     * @param dataStr
     *            - widget json data obj string
     * @param modelUrlMap
     *            - key - modelUrl, value - model instance
     * @param template
     *            - 当前请求模板
     * @return options
     */
    public static JSONObject collectCustomModelInstancesAndReturnNewOptions(String dataStr,
            Map<String, JSONObject> modelUrlMap, DuchampTemplate template) {
        // Returns null for an empty string, for JSON that fails to parse, or when the model type
        // yields no instance array; an empty array still returns the parsed option.
        if (StringUtils.isNotEmpty(dataStr)) {
            JSONObject option;
            try {
                option = new JSONObject(dataStr);
            } catch (Exception e) {
                return null;
            }

            JSONArray customModelInstances = customModelInstances(option);
            if (customModelInstances != null) {
                int len = customModelInstances.length();
                for (int i = 0; i < len; i++) {
                    // Non-object entries come back as null and are ignored by dealModelInstance.
                    JSONObject customModelInstance = customModelInstances.optJSONObject(i);
                    dealModelInstance(modelUrlMap, template, customModelInstance);
                }

                return option;
            }
        }

        return null;
    }

    /**
     * 收集 custom model instance。
     *
     * @param modelUrlMap
     *            - key - resourceId, - value 模型实例数据
     * @param template
     *            - template
     * @param customModelInstance
     *            - custom model instance
     */
    private static void dealModelInstance(Map<String, JSONObject> modelUrlMap, DuchampTemplate template,
                                           JSONObject customModelInstance) {
        if (customModelInstance != null) {
            String modelUrl = customModelInstance.optString(RESOURCE_ID);
            // The name lookup runs only when a template is given and the visit is not in edit
            // mode.
            if (template != null && StringUtils.isEmpty(modelUrl) && !TemplateVisitModeUtils.isEditMode()) {
                modelUrl = findResourceIdByOldUrlWhenPreview(template, customModelInstance);
            }
            if (StringUtils.isNotEmpty(modelUrl)) {
                // The first instance for a resource id wins; later instances with that id still
                // get the tree through their resourceId in tryAssignStructureId.
                if (!modelUrlMap.containsKey(modelUrl)) {
                    modelUrlMap.put(modelUrl, customModelInstance);
                }
            }
        }
    }

    /**
     * 收集 custom model instance。
     *
     * @param list
     *            - list
     * @param fvsFileOperate
     *            - 模板操作对象
     * @param tplPath
     *            - path - dcm 模板路径
     * @param modelUrlMap
     *            - key - resourceId, - value 模型实例数据
     * @param optionsMap
     *            - key - jsonPath(edit模式下), value - model json obj
     * @param template
     *            - template
     */
    private static void collectCustomModelInstances(String[] list, FVSFileOperate fvsFileOperate, String tplPath,
                                                     Map<String, JSONObject> modelUrlMap,
                                                     Map<String, JSONObject> optionsMap, DuchampTemplate template) {
        for (String file : list) {
            // Each listed entry is read fully as UTF-8, and only results that are not null are
            // kept under their file name.
            if (!fvsFileOperate.isDirectory(tplPath, file) && file.endsWith(".json")) {
                byte[] data = fvsFileOperate.readFully(tplPath, file);
                String dataStr = new String(data, StandardCharsets.UTF_8);
                JSONObject option = collectCustomModelInstancesAndReturnNewOptions(dataStr, modelUrlMap, template);
                if (option != null) {
                    optionsMap.put(file, option);
                }
            }
        }
    }

    /**
     * 预览状态下 resource id 为空时，使用旧的 url 按资源名在 store.resources 中查找 resource id。
     *
     * @param template
     *            - template
     * @param customModelInstance
     *            - custom model instance
     * @return 找到的 resource id
     */
    private static String findResourceIdByOldUrlWhenPreview(DuchampTemplate template, JSONObject customModelInstance) {
        // Scans store.resources in key order and returns the id of the first resource whose name
        // equals the old url; an empty result makes dealModelInstance skip the instance.
        String oldUrl = customModelInstance.optString(OLD_RESOURCE_ID);
        if (StringUtils.isNotEmpty(oldUrl)) {
            JSONObject storeJO = template.getStoreJO();
            JSONObject resourcesJo = storeJO.optJSONObject(RESOURCES);
            if (resourcesJo != null) {
                Iterator<String> keyIterator = resourcesJo.keys();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    JSONObject resource = resourcesJo.optJSONObject(key);
                    if (resource != null) {
                        String name = resource.optString("name");
                        if (StringUtils.equals(oldUrl, name)) {
                            return resource.optString(ID);
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 给 option 中的数据加上 structure。
     *
     * @param option
     *            - json obj option
     * @param structureFunc
     *            - 生成 structure 的函数
     */
    private static void tryAssignStructureId(JSONObject option, Function<String, JSONObject> structureFunc) {
        // Instances are left unchanged when resourceId is empty or structureFunc gives no tree for
        // it.
        JSONArray customModelInstances = customModelInstances(option);
        if (customModelInstances != null) {
            int len = customModelInstances.length();
            for (int i = 0; i < len; i++) {
                JSONObject modelInstance = customModelInstances.optJSONObject(i);
                if (modelInstance != null) {
                    String resourceId = modelInstance.optString(RESOURCE_ID);
                    if (StringUtils.isNotEmpty(resourceId)) {
                        JSONObject structure = structureFunc.apply(resourceId);
                        if (structure != null) {
                            assignStructureId(modelInstance, structure);
                        }
                    }
                }
            }
        }
    }

    /**
     * Edit mode reads and writes through the edit cache; otherwise files come from the preview
     * package.
     */
    private static FVSFileOperate fvsFileOperate(boolean editMode) {
        return editMode ? DuchampIO.EDIT_CACHE : DuchampIO.PREVIEW_ZIP;
    }

    /**
     * 将 modelId map 中的 structure 和 store.resources 中对应的 model structure 做替换。
     *
     * @param storeJO
     *            - store.json obj
     * @param modelUrlMap
     *            - key - resourceId, value - structure
     */
    private static void updateResourcesOfStore4JSONArray(
            JSONObject storeJO,
            Map<String, JSONObject> modelUrlMap
    ) {
        // 复用组件 resources 是 json array，与原来不一样。需要兼容
        JSONArray resourcesJo = storeJO.optJSONArray(RESOURCES);

        if (resourcesJo != null) {
            // Each element is cast to JSONObject, so the array is expected to hold only objects.
            Iterator iterator = resourcesJo.iterator();
            while (iterator.hasNext()) {
                JSONObject resource = (JSONObject) iterator.next();
                updateResource(resource, modelUrlMap);
            }
        }
    }

    /**
     * 替换单个资源中的结构。
     *
     * @param resource - 待替换资源
     * @param modelUrlMap - modelUrlMap
     */
    private static void updateResource(
            JSONObject resource,
            Map<String, JSONObject> modelUrlMap
    ) {
        if (resource != null) {
            // The stored structure is replaced only when the resource id has a tree and
            // payload.metadata already exists; missing objects are not created.
            String resourceId = resource.optString(ID);
            if (StringUtils.isNotEmpty(resourceId) && modelUrlMap.containsKey(resourceId)) {
                JSONObject payloadJo = resource.optJSONObject(PAYLOAD);
                if (payloadJo != null) {
                    JSONObject metadataJo = payloadJo.optJSONObject(METADATA);
                    if (metadataJo != null) {
                        metadataJo.put(STRUCTURE, modelUrlMap.get(resourceId));
                    }
                }
            }
        }
    }

    /**
     * 将 modelId map 中的 structure 和 store.resources 中对应的 model structure 做替换。
     *
     * @param storeJsonObject
     *            - store.json obj
     * @param modelUrlMap
     *            - key - resourceId, value - structure
     */
    private static void updateResourcesOfStore(
            JSONObject storeJsonObject,
            Map<String, JSONObject> modelUrlMap
    ) {
        JSONObject resourcesJo = storeJsonObject.optJSONObject(RESOURCES);
        if (resourcesJo != null) {
            Iterator<String> keys = resourcesJo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject resource = resourcesJo.optJSONObject(key);
                updateResource(resource, modelUrlMap);
            }
        }
    }

    // 以下为所有 widget json 中关于 model、custom model instance 数据的增删数据。

    /**
     * 从 widget json option 中找到 custom model instance json array。
     *
     * @param option
     *            - option
     * @return [modelInstance]
     */
    private static JSONArray customModelInstances(JSONObject option) {
        // For CalderCustomModel the result is a new array built from the filtered nodes; for
        // CalderModel it is the customMeshModels array itself.
        String modelType = option.optString(MODEL_TYPE);
        JSONArray customModelInstances = null;
        if (StringUtils.equals(CALDER_MODEL, modelType)) {
            customModelInstances = option.optJSONArray(CUSTOM_MESH_MODELS);
        } else if (StringUtils.equals(CALDER_CUSTOM_MODEL, modelType)) {
            customModelInstances = option.optJSONArray(NODES);
            if (customModelInstances != null) {
                JSONArray newCustomModelInstances = JSONArray.create();
                int len = customModelInstances.length();
                for (int i = 0; i < len; i++) {
                    JSONObject customModelInstance = customModelInstances.optJSONObject(i);
                    if (customModelInstance != null) {
                        String nodeModelType = customModelInstance.optString(MODEL_TYPE);
                        if (StringUtils.equals(CUSTOM_MESH_MODEL, nodeModelType)) {
                            newCustomModelInstances.add(customModelInstance);
                        }
                    }
                }
                customModelInstances = newCustomModelInstances;
            }
        }
        return customModelInstances;
    }

    // 为 custom model instance 生成只包含 structureId 和 children 的树形结构，copy node 不参与生成。
    private static JSONObject generateStructure(JSONObject modelInstance) {
        // 用栈做遍历处理。
        JSONObject structureRoot = JSONObject.create();
        Stack<Pair<JSONObject, JSONObject>> stack = new Stack<>();
        stack.push(new Pair<>(modelInstance, structureRoot));
        while (!stack.empty()) {
            Pair<JSONObject, JSONObject> pair = stack.pop();
            modelInstance = pair.getFirst();
            JSONObject structure = pair.getSecond();
            // Child tree objects are appended before being filled, so tree children keep source
            // order minus copy nodes, even though the stack visits them in reverse.
            handleStructure(modelInstance, structure, stack);
        }
        return structureRoot;
    }

    // 跳过 copy node，为其余节点生成 structureId 和 children。
    private static void handleStructure(JSONObject modelInstance, JSONObject structure,
            Stack<Pair<JSONObject, JSONObject>> stack) {
        if (modelInstance != null && structure != null) {
            // If the instance itself is a copy node, the root stays an empty object.
            if (isCopyNode(modelInstance)) {
                return;
            }
            JSONArray childrenNew = JSONArray.create();
            // A fresh UUID is drawn for each node, so every run of the generation gives new ids.
            structure.put(STRUCTURE_ID, UUIDUtil.generate())
                    .put(CHILDREN, childrenNew);
            JSONArray children = modelInstance.optJSONArray(CHILDREN);
            if (children != null) {
                int len = children.length();
                for (int i = 0; i < len; i++) {
                    JSONObject child = children.optJSONObject(i);
                    if (child != null) {
                        if (isCopyNode(child)) {
                            continue;
                        }
                        JSONObject emptyStructure = JSONObject.create();
                        childrenNew.add(emptyStructure);
                        stack.push(new Pair<>(child, emptyStructure));
                    }
                }
            }
        }
    }

    /**
     * 将 structure 结构赋值给 modelInstance 的 structureId。
     *
     * @param modelInstance
     *            - modelInstance
     * @param structure
     *            - structure，和 modelInstance 对应
     */
    private static void assignStructureId(JSONObject modelInstance, JSONObject structure) {
        // Works in two phases: first non-copy nodes get their ids while node id to tree mappings
        // and copy children are recorded; then each copy node is resolved against that complete
        // map, so a copy may refer to any non-copy node in the instance regardless of order.
        if (modelInstance != null) {
            if (isCopyNode(modelInstance)) { return; }
            List<JSONObject> copyNodes = new ArrayList<>();
            Map<String, JSONObject> nodeIdToStructureMap = new HashMap<>();
            assignStructureIdSkipChildCopyNode(modelInstance, structure, (node, struct) -> {
                // If two nodes share an id, the one visited later overwrites the earlier mapping.
                JSONObject object = nodeIdToStructureMap.put(node.optString(ID), struct);
            }, copyNodes::add);
            if (!copyNodes.isEmpty()) {
                for (JSONObject copyNode : copyNodes) {
                    assignStructureId4CopyNode(copyNode, nodeIdToStructureMap);
                }
            }
        }
    }

    /**
     * Nested copy nodes found under a copy are pushed onto the same stack and resolved from the
     * same map; since this pass adds nothing to the map, a copyId naming another copy node or an
     * unknown id leaves that copy without a structureId.
     */
    private static void assignStructureId4CopyNode(JSONObject copyNode, Map<String, JSONObject> nodeIdToStructureMap) {
        Stack<JSONObject> copyNodeStack = new Stack<>();
        copyNodeStack.push(copyNode);
        while (!copyNodeStack.isEmpty()) {
            copyNode = copyNodeStack.pop();
            String copyId = copyNode.optString(COPY_ID);
            if (StringUtils.isNotEmpty(copyId)) {
                JSONObject structureById = nodeIdToStructureMap.get(copyId);
                if (structureById != null) {
                    assignStructureIdSkipChildCopyNode(copyNode, structureById, null, copyNodeStack::add);
                }
            }
        }
    }

    /**
     * Pairs nodes with tree nodes, counting only non-copy children so the two stay aligned.
     * Example: children [A, C with copyId, B] against tree children [sA, sB] give A to sA at index
     * 0, hand C to the consumer, and give B to sB at index 1.
     */
    private static void assignStructureIdSkipChildCopyNode(JSONObject modelInstance, JSONObject structure,
                                                            BiConsumer<JSONObject, JSONObject> nodeAndStructureConsumer,
                                                            Consumer<JSONObject> childCopyNodeConsumer) {
        Stack<Pair<JSONObject, JSONObject>> stack = new Stack<>();
        stack.push(new Pair<>(modelInstance, structure));
        while (!stack.isEmpty()) {
            Pair<JSONObject, JSONObject> pair = stack.pop();
            modelInstance = pair.getFirst();
            structure = pair.getSecond();
            if (modelInstance != null && structure != null) {
                // The root is stamped even when it is a copy node; a tree without an id stamps an
                // empty string.
                modelInstance.put(STRUCTURE_ID, structure.optString(STRUCTURE_ID));
                if (nodeAndStructureConsumer != null) {
                    nodeAndStructureConsumer.accept(modelInstance, structure);
                }
                JSONArray children = modelInstance.optJSONArray(CHILDREN);
                JSONArray structChildren = structure.optJSONArray(CHILDREN);
                if (children != null && structChildren != null) {
                    int len = children.length();
                    int index = 0;
                    for (int i = 0; i < len; i++) {
                        JSONObject child = children.optJSONObject(i);
                        if (child != null) {
                            if (isCopyNode(child)) {
                                if (childCopyNodeConsumer != null) {
                                    childCopyNodeConsumer.accept(child);
                                }
                                continue;
                            }
                            JSONObject structChild = structChildren.optJSONObject(index);
                            // When the tree has fewer children than the node, the extra children
                            // get nothing, but index still advances.
                            if (structChild != null) {
                                stack.push(new Pair<>(child, structChild));
                            }
                            index++;
                        }
                    }
                }
            }
        }
    }

    private static boolean isCopyNode(JSONObject modelInstance) {
        String copyId = modelInstance.optString(COPY_ID);
        return StringUtils.isNotEmpty(copyId);
    }

    /**
     * 自定义动画信息兼容。
     *
     * @param optionsMap
     *            - optionsMap
     */
    private static void compatibleWithCustomAnimations(Map<String, JSONObject> optionsMap) {
        optionsMap.forEach((file, option) -> {
            tryCompatibleWithCustomAnimations(option);
        });
    }

    /**
     * 自定义动画信息兼容。
     *
     * @param option
     *            - option
     */
    private static void tryCompatibleWithCustomAnimations(JSONObject option) {
        // Only animations that are objects are passed on; the instances come from the same lookup
        // used for structure assignment.
        JSONArray customModelInstances = customModelInstances(option);
        if (customModelInstances != null) {
            int len = customModelInstances.length();
            for (int i = 0; i < len; i++) {
                JSONObject modelInstance = customModelInstances.optJSONObject(i);
                if (modelInstance != null) {
                    JSONArray customAnimations = modelInstance.optJSONArray(CUSTOM_ANIMATIONS);
                    if (customAnimations != null && !customAnimations.isEmpty()) {
                        int lenOfAnimations = customAnimations.length();
                        for (int j = 0; j < lenOfAnimations; j++) {
                            JSONObject animation = customAnimations.optJSONObject(j);
                            if (animation != null) {
                                modifyTargetsOfAnimation(modelInstance, animation);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 将 transition 动画 targets 中以 _dissolve_root 开头的索引路径替换为对应节点的 id。
     *
     * @param modelInstance
     *            modelInstance
     * @param animation
     *            animation
     */
    private static void modifyTargetsOfAnimation(JSONObject modelInstance, JSONObject animation) {
        String type = animation.optString(TYPE);
        if (StringUtils.equals(TRANSITION, type)) {
            JSONObject transition = animation.optJSONObject(TRANSITION);
            if (transition != null) {
                JSONArray targets = transition.optJSONArray(TARGETS);
                if (targets != null && !targets.isEmpty()) {
                    // The targets array is rebuilt in the same order, with targets lacking the
                    // prefix kept unchanged.
                    JSONArray targetsNew = JSONArray.create();
                    int len = targets.length();
                    for (int i = 0; i < len; i++) {
                        String target = targets.optString(i);
                        target = modifyTarget(modelInstance, target);
                        targetsNew.add(target);
                    }
                    transition.put(TARGETS, targetsNew);
                }
            }
        }
    }

    @Nullable
    private static String modifyTarget(JSONObject modelInstance, String target) {
        // The first element after splitting is dropped, so a remainder such as "_0_2" becomes the
        // path [0, 2]; a segment that is not numeric makes Integer.parseInt throw, and nothing
        // here catches it.
        if (StringUtils.isNotEmpty(target) && target.startsWith(DISSOLVE_ROOT)) {
            String targetCutRoot = StringUtils.cutStringStartWith(target, DISSOLVE_ROOT);
            String[] indexPath = targetCutRoot.split("_");
            target = replaceWithNodeID(modelInstance, Arrays.copyOfRange(indexPath, 1, indexPath.length));
        }
        return target;
    }

    /**
     * An empty path returns the instance's own id. Example [0, 2]: the instance's first non-copy
     * child, then that child's third non-copy child, whose id is returned. An index out of range
     * stops the walk and returns the id of the deepest node reached.
     */
    private static String replaceWithNodeID(JSONObject modelInstance, String[] indexPath) {
        String resourceId = modelInstance.optString(ID);
        for (String s : indexPath) {
            int index = Integer.parseInt(s);
            JSONArray children = getChildrenFilteredCopy(modelInstance);
            JSONObject child = children.optJSONObject(index);
            if (child == null) {
                break;
            }
            resourceId = child.optString(ID);
            modelInstance = child;
        }
        return resourceId;
    }

    /**
     * 获取 children 节点中排除 copy node。index path 中从 1 开始对 copy node 忽略。
     *
     * @param modelInstance 数据节点
     * @return 过滤后的 children
     */
    private static JSONArray getChildrenFilteredCopy(JSONObject modelInstance) {
        JSONArray children = modelInstance.optJSONArray(CHILDREN);
        return filterCopyNode(children);
    }

    /**
     * 剔除 children 中的 copy node。
     *
     * @param children 待过滤节点
     * @return 过滤后的 children
     */
    private static JSONArray filterCopyNode(JSONArray children) {
        JSONArray childrenNew = JSONArray.create();
        if (children == null) {
            return childrenNew;
        }
        int len = children.length();
        for (int i = 0; i < len; i++) {
            JSONObject child = children.optJSONObject(i);
            // Null entries are kept, so positions of non-object entries still count toward an
            // index; landing on one ends the walk in replaceWithNodeID.
            if (child == null || !isCopyNode(child)) {
                childrenNew.add(child);
            }
        }
        return childrenNew;
    }

    /**
     * True only when CompatibleHelper reports this version as needed and the visit is not in edit
     * mode.
     */
    public static boolean needCompatibleWidgetJsonWhenPreview(DuchampTemplate template) {
        return CompatibleHelper.needCompatible(template, VERSION) && !TemplateVisitModeUtils.isEditMode();
    }

    /**
     * 预览时兼容 widget json：补充 structureId 并转换自定义动画的 targets。
     *
     * @param template
     *            - template
     * @param widgetJo
     *            - widget json，为空时从预览包中读取
     * @param resourcePath
     *            - widget json 资源路径
     * @return 兼容后的 widget json
     */
    public static JSONObject compatibleWidgetJsonWhenPreview(DuchampTemplate template, @Nullable JSONObject widgetJo,
                                                             String resourcePath) {
        // A missing widget is read from the preview package; empty content leaves it null and null
        // is returned, while content that fails to parse throws here.
        if (widgetJo == null) {
            String tplPath = template.getTplPath();
            byte[] data = DuchampIO.PREVIEW_ZIP.readFully(tplPath, resourcePath);
            String widgetStr = new String(data, StandardCharsets.UTF_8);
            if (StringUtils.isNotEmpty(widgetStr)) {
                widgetJo = new JSONObject(widgetStr);
            }
        }
        if (widgetJo != null) {
            JSONObject storeJo = template.getStoreJO();
            JSONObject resourcesJo = storeJo.optJSONObject(RESOURCES);
            // No trees are generated in preview; they must already sit in store.resources as an
            // object, and instances whose tree is missing, or whose store has no resources, stay
            // unchanged.
            tryAssignStructureId(widgetJo, resourceId -> findStructureFromResources(resourcesJo, resourceId));
            tryCompatibleWithCustomAnimations(widgetJo);
        }
        return widgetJo;
    }

    /**
     * 从 store.resources 中找到对应 resource id 的 structure。
     *
     * @param resourcesJo
     *            - store.resources
     * @param resourceId
     *            - resource id
     * @return structure
     */
    @Nullable
    private static JSONObject findStructureFromResources(JSONObject resourcesJo, String resourceId) {
        // Each lookup scans all resources and takes the first whose id matches, returning null
        // when payload, metadata or structure is absent.
        if (resourcesJo != null) {
            Iterator<String> keys = resourcesJo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject resource = resourcesJo.optJSONObject(key);
                if (resource != null && StringUtils.equals(resourceId, resource.optString(ID))) {
                    JSONObject payloadJo = resource.optJSONObject(PAYLOAD);
                    if (payloadJo != null) {
                        JSONObject metadataJo = payloadJo.optJSONObject(METADATA);
                        if (metadataJo != null) {
                            return metadataJo.optJSONObject(STRUCTURE);
                        }
                    }
                }
            }
        }
        return null;
    }
}
