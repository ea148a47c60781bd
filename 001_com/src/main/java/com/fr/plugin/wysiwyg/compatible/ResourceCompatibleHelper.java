/*
 * Turns widget snapshot JSON and ResourceInfo items into entries of a shared resourceInfos JSON
 * array, and rewrites the snapshots so they point at those entries by id through fields such as
 * "value", "configFile", "degradeSource" and "usedFileIds". The two public snapshot entry points
 * feed every snapshot through dealProps, which hands it to one handler per feature: borders,
 * popover actions, images, local videos, workbook and chart files, cover images, graphic radio
 * icons, Calder 3D data and unity configs. Every handler appends to the same array, and later
 * handlers find earlier entries by name, so a name that recurs can map to one shared entry. A
 * separate entry, compatible4ResourceInfo, sorts each ResourceInfo item by type and name and
 * builds entries for it. File checks, reads and writes use DuchampIO's edit cache in edit mode and
 * the preview zip otherwise, or ReuseResourceInfoManager for reuse content.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.resource.ResourceInfo;
import com.fr.plugin.wysiwyg.resource.ResourceItem;
import com.fr.plugin.wysiwyg.resource.ResourceType;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ResourceCompatibleHelper {
    /**
     * Path separator used in plain string work; replaceFirst in deal4Edit gets it as a pattern,
     * and since "/" has no special meaning there it strips one literal leading slash.
     */
    public static final String REGEX = "/";
    /**
     * Extension used to cut image sources right after ".png" and to build cover names from ".env"
     * names.
     */
    private static final String PNG = ".png";

    /**
     * Template entry point: tplPath is the template path for every file check, read and write, and
     * isReuse false means 3D JSON is read from the edit cache or preview zip and written back only
     * in edit mode.
     */
    public static void generateResourceInfosFromWidgetSnapshotInTpl(JSONArray widgetSnapshots, String folder, String tplPath, JSONArray resourceInfos, Set<String> allFiles) {
        generateResourceInfosFromWidgetSnapshot(widgetSnapshots, folder, tplPath, false, resourceInfos, allFiles);
    }

    /**
     * Reuse entry point: the reuse id takes the tplPath slot, and isReuse true routes 3D JSON
     * reads and writes through ReuseResourceInfoManager under the "content" folder.
     */
    public static void generateResourceInfosFromWidgetSnapshotInReuse(JSONArray widgetSnapshots, String folder, String reuseID, JSONArray resourceInfos, Set<String> allFiles) {
        generateResourceInfosFromWidgetSnapshot(widgetSnapshots, folder, reuseID, true, resourceInfos, allFiles);
    }

    /**
     * A null array adds nothing; each element that is an object goes through dealProps in array
     * order, and resourceInfos and allFiles are shared across all of them.
     */
    private static void generateResourceInfosFromWidgetSnapshot(JSONArray widgetSnapshots, String folder, String tplPath, boolean isReuse, JSONArray resourceInfos, Set<String> allFiles) {
        if (widgetSnapshots == null) {
            return;
        }
        for (int i = 0; i < widgetSnapshots.length(); i++) {
            JSONObject widgetSnapshot = widgetSnapshots.optJSONObject(i);
            if (widgetSnapshot == null) {
                continue;
            }
            JSONObject mobile = widgetSnapshot.optJSONObject("mobile");
            if (mobile == null) {
                mobile = new JSONObject();
            }
            // Either props object may be null here; each handler that reads them checks for null
            // itself.
            JSONObject props = widgetSnapshot.optJSONObject("props");
            JSONObject mobileProps = mobile.optJSONObject("props");
            dealProps(
                    folder,
                    tplPath,
                    isReuse,
                    resourceInfos,
                    allFiles,
                    widgetSnapshot,
                    mobile,
                    props,
                    mobileProps);
        }
    }

    /**
     * Runs the handlers in a fixed order, each appending to resourceInfos and writing ids back
     * into the snapshot. Entries added by an earlier handler can be returned by a later name
     * lookup, so two fields naming the same custom file in the same folder can end up sharing one
     * id.
     */
    private static void dealProps(String folder, String tplPath, boolean isReuse, JSONArray resourceInfos, Set<String> allFiles, JSONObject widgetSnapshot, JSONObject mobile, JSONObject props, JSONObject mobileProps) {
        dealBorderBack(folder, tplPath, resourceInfos, widgetSnapshot, mobile);
        dealEvent(tplPath, resourceInfos, widgetSnapshot, mobile);
        dealImage(folder, tplPath, resourceInfos, widgetSnapshot, props, mobileProps);
        if (CompatibleHelper.isLocalVideo(widgetSnapshot)) {
            dealWithVideoWidget(props, resourceInfos, folder, tplPath);
        }
        dealChartAndEC(folder, tplPath, resourceInfos, allFiles, widgetSnapshot, props);
        dealCoverImage(tplPath, resourceInfos, widgetSnapshot, props);
        // Desktop and mobile styleConfig are handled apart, so each side's icons get their own
        // lookups and id write-backs.
        if (CompatibleHelper.isRadioGroup(widgetSnapshot)) {
            if (CompatibleHelper.isGraphicRadioGroup(props)) {
                dealWithGraphicRadioGroupWidget(props.optJSONObject("styleConfig"), resourceInfos, tplPath);
            }
            if (CompatibleHelper.isGraphicRadioGroup(mobileProps)) {
                dealWithGraphicRadioGroupWidget(mobileProps.optJSONObject("styleConfig"), resourceInfos, tplPath);
            }
        }
        if (CompatibleHelper.isCalder(widgetSnapshot)) {
            // The snapshot id names the 3D JSON file, e.g. id "w1" reads and writes "w1.json".
            dealWith3DResources(widgetSnapshot, folder, resourceInfos, tplPath, isReuse, widgetSnapshot.optString("id"));
        }
        if (CompatibleHelper.isUnity(widgetSnapshot)) {
            dealWithUnity(props, resourceInfos, widgetSnapshot.optString("id"), tplPath);
        }
    }

    /**
     * True only for Calder or unity snapshots whose extras are missing or lack "imageSource"; the
     * cover source is then taken from props. Example: a Calder snapshot with extras {} uses props,
     * the same snapshot with extras.imageSource set uses extras, and any other widget always uses
     * extras.
     */
    private static boolean fromProps(JSONObject widgetSnapshot, JSONObject degradeSourceFrom) {
        return (CompatibleHelper.isCalder(widgetSnapshot) || CompatibleHelper.isUnity(widgetSnapshot)) && (degradeSourceFrom == null || !degradeSourceFrom.has("imageSource"));
    }

    private static void dealCoverImage(String tplPath, JSONArray resourceInfos, JSONObject widgetSnapshot, JSONObject props) {
        JSONObject extras = widgetSnapshot.optJSONObject("extras");
        JSONObject degradeSourceFrom = extras;
        // Extras stays the write target for degradeSource even when the image source is switched
        // to props.
        if (fromProps(widgetSnapshot, degradeSourceFrom)) {
            degradeSourceFrom = props;
        }
        // With no extras and no switch to props there is nothing to read, so no cover entry is
        // made.
        if (degradeSourceFrom != null) {
            dealCoverImage(tplPath, resourceInfos, widgetSnapshot, degradeSourceFrom, extras);
        }
    }

    private static void dealCoverImage(String tplPath, JSONArray resourceInfos, JSONObject widgetSnapshot, JSONObject degradeSourceFrom, JSONObject extras) {
        String imageSource = degradeSourceFrom.optString("imageSource");
        // Drops everything after the first ".png": "a.png?v=2" becomes "a.png", since indexOf plus
        // 4 (the length of ".png") ends right after the extension.
        if (StringUtils.isNotEmpty(imageSource) && imageSource.contains(PNG)) {
            imageSource = imageSource.substring(0, imageSource.indexOf(PNG) + 4);
        }
        FVSFileOperate fileOperate = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE : DuchampIO.PREVIEW_ZIP;
        // An entry is made only when the file exists under tplPath; an empty tplPath always skips.
        if (StringUtils.isNotEmpty(imageSource) && StringUtils.isNotEmpty(tplPath) && fileOperate.exist(tplPath, imageSource)) {
            JSONObject payload = new JSONObject();
            payload.put("isPrivate", true);
            payload.put("fileName", widgetSnapshot.optString("id"));
            // Uses an empty folder, no tags and an empty slice array, so payload gets an empty
            // imgSlice; payload also marks the entry private and uses the widget id as fileName.
            // If an entry with this name already exists, that entry comes back unchanged and this
            // payload is dropped.
            JSONObject resourceInfo = createImageResourceInfo(imageSource, new JSONArray(), resourceInfos, "", new String[0], payload);
            dealResourceInfo(widgetSnapshot, extras, resourceInfo);
        }
    }

    /**
     * A null resourceInfo leaves the snapshot as is; without extras a new extras object holding
     * only degradeSource is attached.
     */
    private static void dealResourceInfo(JSONObject widgetSnapshot, JSONObject extras, JSONObject resourceInfo) {
        if (resourceInfo != null) {
            if (extras == null) {
                widgetSnapshot.put("extras", JSONObject.create().put("degradeSource", resourceInfo.optString("id")));
            } else {
                extras.put("degradeSource", resourceInfo.optString("id"));
            }
        }
    }

    /**
     * Each workbook or chart snapshot gets a fresh entry with a random id and no name lookup,
     * named after the folder and the widget id plus the suffix, e.g. folder "content" and id "w1"
     * on a workbook join to a name ending "w1.ec". Its id goes into props.configFile when props
     * exists.
     */
    private static void dealChartAndEC(String folder, String tplPath, JSONArray resourceInfos, Set<String> allFiles, JSONObject widgetSnapshot, JSONObject props) {
        if (CompatibleHelper.isWorkBook(widgetSnapshot) || CompatibleHelper.isChart(widgetSnapshot)) {
            // The workbook check is made first, so a snapshot that passes both checks is treated
            // as a workbook.
            String suffix = CompatibleHelper.isWorkBook(widgetSnapshot) ? ".ec" : ".chart";
            JSONObject resourceInfo = new JSONObject();
            resourceInfo.put("id", UUID.randomUUID().toString());
            String name = StableUtils.pathJoin(folder, widgetSnapshot.optString("id") + suffix);
            // Runs before the entry is built so that, in edit mode, the named file exists in the
            // edit cache for later reads.
            deal4Edit(tplPath, allFiles, name);
            resourceInfo.put("type", CompatibleHelper.isWorkBook(widgetSnapshot) ? "ec" : "chart");
            resourceInfo.put("name", name);
            JSONObject payload = new JSONObject();
            payload.put("isPrivate", true);
            resourceInfo.put("payload", payload);
            resourceInfos.add(resourceInfo);
            if (props != null) {
                props.put("configFile", resourceInfo.optString("id"));
            }
        }
    }

    private static void deal4Edit(String tplPath, Set<String> allFiles, String name) {
        // allFiles holds names without a leading slash, so "/x/w1.chart" is checked as
        // "x/w1.chart"; when it is absent an empty file is written under that name. Nothing is
        // written outside edit mode or with an empty tplPath.
        if (TemplateVisitModeUtils.isEditMode() && StringUtils.isNotEmpty(tplPath) && !allFiles.contains(name.startsWith(REGEX) ? name.replaceFirst(REGEX, "") : name)) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(new byte[0]);
            DuchampIO.EDIT_CACHE.write(tplPath, name, inputStream);
        }
    }

    /**
     * Desktop and mobile assets are resolved separately; both can resolve to one entry when the
     * name lookup matches.
     */
    private static void dealImage(String folder, String tplPath, JSONArray resourceInfos, JSONObject widgetSnapshot, JSONObject props, JSONObject mobileProps) {
        if (CompatibleHelper.isImage(widgetSnapshot)) {
            dealWithImageWidget(props, resourceInfos, folder, tplPath);
            dealWithImageWidget(mobileProps, resourceInfos, folder, tplPath);
        }
    }

    /**
     * Popover borders are gathered from three places: the widget's actions, the mobile actions,
     * and the actions of each event in each widgetEvents item. Null arrays and items that are not
     * objects are skipped.
     */
    private static void dealEvent(String tplPath, JSONArray resourceInfos, JSONObject widgetSnapshot, JSONObject mobile) {
        JSONArray actions = widgetSnapshot.optJSONArray("actions");
        dealWithActions(actions, resourceInfos, tplPath);
        JSONArray mobileActions = mobile.optJSONArray("actions");
        dealWithActions(mobileActions, resourceInfos, tplPath);
        JSONArray widgetEvents = widgetSnapshot.optJSONArray("widgetEvents");
        if (widgetEvents != null) {
            for (int m = 0; m < widgetEvents.length(); m++) {
                JSONObject widgetEvent = widgetEvents.optJSONObject(m);
                if (widgetEvent == null) {
                    continue;
                }
                JSONArray events = widgetEvent.optJSONArray("events");
                if (events == null) {
                    continue;
                }
                for (int n = 0; n < events.length(); n++) {
                    JSONObject event = events.optJSONObject(n);
                    if (event != null) {
                        dealWithActions(event.optJSONArray("actions"), resourceInfos, tplPath);
                    }
                }
            }
        }
    }

    /**
     * Desktop and mobile borders are handled the same way and share the folder.
     */
    private static void dealBorderBack(String folder, String tplPath, JSONArray resourceInfos, JSONObject widgetSnapshot, JSONObject mobile) {
        JSONObject border = widgetSnapshot.optJSONObject("border");
        JSONObject mobileBorder = mobile.optJSONObject("border");
        dealWithBorder(border, resourceInfos, folder, tplPath);
        dealWithBorder(mobileBorder, resourceInfos, folder, tplPath);
    }

    /**
     * With no "selected" object the selected icons are an empty array; a "selected" object without
     * "icons" gives null, which the icon handler skips. Selected icons are processed before the
     * plain ones.
     */
    private static void dealWithGraphicRadioGroupWidget(JSONObject styleConfig, JSONArray resourceInfos, String tplPath) {
        if (styleConfig == null) {
            return;
        }
        JSONObject selected = styleConfig.optJSONObject("selected");
        JSONArray selectedIcons = new JSONArray();
        if (selected != null) {
            selectedIcons = selected.optJSONArray("icons");
        }
        JSONArray icons = styleConfig.optJSONArray("icons");
        dealWithGraphicRadioGroupIcons(selectedIcons, resourceInfos, tplPath);
        dealWithGraphicRadioGroupIcons(icons, resourceInfos, tplPath);
    }

    private static void dealWithImageWidget(JSONObject props, JSONArray resourceInfos, String folder, String tplPath) {
        if (props != null) {
            JSONObject asset = props.optJSONObject("asset");
            if (asset != null) {
                String type = asset.optString("type");
                // The tag only matters when a new entry is made; an existing entry found by name
                // is returned with its own tags.
                String[] tags = StringUtils.equalsIgnoreCase(type, "custom") ? new String[]{"image"} : new String[0];
                JSONObject resourceInfo = dealWithImage(asset, resourceInfos, tags, folder, tplPath);
                if (resourceInfo != null) {
                    // Replaces the value object with the resolved entry id string.
                    asset.put("value", resourceInfo.optString("id"));
                }
            }
        }
    }

    private static void dealWithVideoWidget(JSONObject props, JSONArray resourceInfos, String folder, String tplPath) {
        if (props != null) {
            JSONObject asset = props.optJSONObject("asset");
            if (asset != null) {
                // No tags are passed for videos; dealWithVideo builds them itself.
                JSONObject resourceInfo = dealWithVideo(asset, resourceInfos, folder, tplPath);
                if (resourceInfo != null) {
                    asset.put("value", resourceInfo.optString("id"));
                }
            }
        }
    }

    private static void dealWithActions(JSONArray actions, JSONArray resourceInfos, String tplPath) {
        if (actions == null) {
            return;
        }
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            if (action == null) {
                return;
            }
            String type = action.optString("type");
            // Only popover actions, matched without regard to case, carry borders here; the action
            // and its body are both scanned for a border and a mobileConfig border.
            if (StringUtils.equalsIgnoreCase(type, "webPagePopover") || StringUtils.equalsIgnoreCase(type, "popover")) {
                dealWithAction(action, resourceInfos, tplPath);
                JSONObject body = action.optJSONObject("body");
                if (body != null) {
                    dealWithAction(body, resourceInfos, tplPath);
                }
            }
        }
    }

    private static void dealWithAction(JSONObject action, JSONArray resourceInfos, String tplPath) {
        JSONObject border = action.optJSONObject("border");
        // An empty folder means names resolve with no folder prefix, unlike the widget-level
        // borders.
        dealWithBorder(border, resourceInfos, "", tplPath);
        JSONObject actionMobileConfig = action.optJSONObject("mobileConfig");
        if (actionMobileConfig != null) {
            JSONObject mobileConfigActionBorder = actionMobileConfig.optJSONObject("border");
            dealWithBorder(mobileConfigActionBorder, resourceInfos, "", tplPath);
        }
    }

    /**
     * Public border handler: a custom border is tagged "widget", and any resolved entry id
     * replaces border.value.
     */
    public static void dealWithBorder(JSONObject border, JSONArray resourceInfos, String folder, String tplPath) {
        if (border != null) {
            String type = border.optString("type");
            String[] tags = StringUtils.equalsIgnoreCase(type, "custom") ? new String[]{"widget"} : new String[0];
            JSONObject resourceInfo = dealWithImage(border, resourceInfos, tags, folder, tplPath);
            if (resourceInfo != null) {
                border.put("value", resourceInfo.optString("id"));
            }
        }
    }

    /**
     * 从JSArray中找出匹配的resourceInfo，没有则创建视频资源信息（及封面）
     */
    public static JSONObject createVideoResourceInfo(String videoSource, String imageSource, JSONArray resourceInfos, String folder, JSONObject payload) {
        // An existing entry with the same folder and name is returned unchanged, so the payload
        // and cover passed in are ignored for it.
        JSONObject resourceInfo = findResourceInfoFromCurrentResourceInfos(resourceInfos, folder, videoSource);
        if (resourceInfo != null) {
            return resourceInfo;
        }
        // 不存在的话，创建他
        resourceInfo = new JSONObject();
        // The id is the text before the first dot, e.g. "abc.mp4" gives "abc" and "dir/a.b.mp4"
        // gives "dir/a".
        String id = videoSource.split("\\.")[0];
        if (id.startsWith("__from__reuse__")) {
            // Drops the reuse prefix plus one more character, the separator: "__from__reuse__/abc"
            // has a 15-character prefix, so substring(16) gives "abc".
            id = id.substring("__from__reuse__".length() + 1);
        }
        resourceInfo.put("id", id);
        resourceInfo.put("name", StableUtils.pathJoin(folder, videoSource));
        resourceInfo.put("type", "video");
        resourceInfo.put("payload", payload);
        JSONArray tags = new JSONArray();
        tags.put("video");
        resourceInfo.put("tags", tags);

        // The cover is always a new image entry with id "<id>-cover" and no payload, and it is
        // added before the video entry, so it comes first in the array.
        if (StringUtils.isNotEmpty(imageSource)) {
            JSONObject cover = new JSONObject();
            cover.put("id", id + "-cover");
            cover.put("name", StableUtils.pathJoin(folder, imageSource));
            cover.put("type", "image");
            resourceInfos.add(cover);
            JSONObject subResource = new JSONObject();
            subResource.put("cover", cover.optString("id"));
            resourceInfo.put("subResource", subResource);
        }
        resourceInfos.add(resourceInfo);
        return resourceInfo;
    }

    /**
     * Handles only "custom" and "internal" types without regard to case; any other type, a missing
     * value object or an empty videoSource returns null.
     */
    public static JSONObject dealWithVideo(JSONObject options, JSONArray resourceInfos, String folder, String tplPath) {
        String type = options.optString("type");
        if (StringUtils.equalsIgnoreCase(type, "custom") || StringUtils.equalsIgnoreCase(type, "internal")) {
            JSONObject value = options.optJSONObject("value");
            if (value != null) {
                String videoSource = value.optString("videoSource");
                if (StringUtils.isEmpty(videoSource)) {
                    return null;
                }
                // The theme suffix is removed before any lookup or file check, so both use the
                // bare file name.
                boolean isFromTheme = isFromTheme(videoSource);
                if (isFromTheme) {
                    videoSource = removeThemeIDSuffix(videoSource);
                }
                String imageSource = value.optString("imageSource");
                double duration = value.optDouble("duration");
                // Stripping the theme suffix can empty the name, e.g. "&themeID=t1" becomes "",
                // which this check rejects.
                if (StringUtils.isNotEmpty(videoSource)) {
                    // Only custom sources outside the special folders go through the lookup and
                    // the existence check; internal sources go straight to
                    // createVideoResourceInfo, which still matches by name.
                    if (needFindReuseInfoFromExisting(type, folder)) {
                        // 从现有的resourceInfos中查找， 如果有就不用创建了
                        JSONObject existingResourceInfo = findResourceInfoFromCurrentResourceInfos(resourceInfos, folder, videoSource);
                        if (existingResourceInfo != null) {
                            return existingResourceInfo;
                        } else {
                            FVSFileOperate fileOperate = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE : DuchampIO.PREVIEW_ZIP;
                            // 放弃创建，仅当存在时创建
                            if (StringUtils.isNotEmpty(tplPath) && !fileOperate.exist(tplPath, videoSource)) {
                                return null;
                            }
                        }
                    }
                    JSONObject payload = new JSONObject();
                    // 系统时长类型需要放到payload里面
                    payload.put("duration", duration);
                    // Marks user-supplied videos; internal videos get a payload with only the
                    // duration.
                    if (StringUtils.equalsIgnoreCase(type, "custom")) {
                        payload.put("isCustom", true);
                    }
                    // createVideoResourceInfo已将资源信息加入resourceInfos
                    return createVideoResourceInfo(videoSource, imageSource, resourceInfos, folder, payload);
                }
            }
        }
        return null;
    }

    /**
     * 如果捕获到有资源，返回创建的图片资源信息，创建失败，返回null
     */
    public static JSONObject dealWithImage(JSONObject options, JSONArray resourceInfos, String[] tags, String folder, String tplPath) {
        // Handles "custom" and "internal" like dealWithVideo, plus a "backgroundStory" branch; all
        // other types return null.
        String type = options.optString("type");
        if (StringUtils.equalsIgnoreCase(type, "custom") || StringUtils.equalsIgnoreCase(type, "internal")) {
            JSONObject value = options.optJSONObject("value");
            if (value != null) {
                String imageSource = value.optString("imageSource");
                if (StringUtils.isEmpty(imageSource)) {
                    return null;
                }
                // Unlike dealWithVideo there is no empty check after removing the suffix, so a
                // name that is only a theme suffix goes on as an empty string.
                boolean isFromTheme = isFromTheme(imageSource);
                if (isFromTheme) {
                    imageSource = removeThemeIDSuffix(imageSource);
                }
                // May be null; createImageResourceInfo then adds no imgSlice to the payload.
                JSONArray imageSlice = value.optJSONArray("imageSlice");

                // Folder null, as passed for radio icons and 3D labels, is not one of the special
                // folders, so custom sources there still get the lookup.
                if (needFindReuseInfoFromExisting(type, folder)) {
                    // 从现有的resourceInfos中查找， 如果有就不用创建了
                    JSONObject existingResourceInfo = findResourceInfoFromCurrentResourceInfos(resourceInfos, folder, imageSource);
                    if (existingResourceInfo != null) {
                        return existingResourceInfo;
                    } else {
                        FVSFileOperate fileOperate = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE : DuchampIO.PREVIEW_ZIP;
                        // 放弃创建，仅当存在时创建
                        if (StringUtils.isNotEmpty(tplPath) && !fileOperate.exist(tplPath, imageSource)) {
                            return null;
                        }
                    }
                }
                JSONObject payload = new JSONObject();
                if (StringUtils.equalsIgnoreCase(type, "custom")) {
                    payload.put("isCustom", true);
                }
                // 是否来自主题，payload中都加上
                return createImageResourceInfo(imageSource, imageSlice, resourceInfos, folder, tags, payload);
            }
        } else if (StringUtils.equalsIgnoreCase(type, "backgroundStory")) {
            // For a backgroundStory only the first key of "widgets" is read; a missing or empty
            // imageSource returns null without creating anything.
            JSONObject value = options.optJSONObject("value");
            if (value != null) {
                JSONObject widgets = value.optJSONObject("widgets");
                if (widgets != null) {
                    Iterator<String> iterator = widgets.keys();
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject widget = widgets.optJSONObject(key);
                        if (widget == null) {
                            return null;
                        }
                        String imageSource = widget.optString("imageSource");
                        if (StringUtils.isEmpty(imageSource)) {
                            return null;
                        }
                        // The story entry is private and carries the caller's tags; a null slice
                        // keeps imgSlice out of the payload.
                        JSONObject resourceInfo = createImageResourceInfo(imageSource, null, resourceInfos, folder, tags, JSONObject.create().put("isPrivate", true));
                        // The id goes into the widget's degradeSource, not into options.value.
                        widget.put("degradeSource", resourceInfo.optString("id"));
                    }
                }
            }
        }
        // Also reached after a backgroundStory entry is made, so callers do not overwrite "value"
        // for that type.
        return null;
    }

    /**
     * Folder "__temp__copy__" and folder "content" skip the lookup; so does any non-custom type.
     */
    private static boolean needFindReuseInfoFromExisting(String type, String folder) {
        // 自定义类型，需要从当前存在的图片资源信息中查找
        return StringUtils.equalsIgnoreCase(type, "custom") && !StringUtils.equals(folder, "__temp__copy__") && !StringUtils.equals(folder, "content");
    }

    /**
     * 是否来自主题的判断逻辑
     */
    public static boolean isFromTheme(String name) {
        // Examples: "upload-1.png", "rc-upload-9.png" and "a.png&themeID=7" are theme names;
        // "a.png" and null are not.
        return StringUtils.isNotEmpty(name) && (name.startsWith("rc-upload") || name.startsWith("upload") || name.contains("&themeID="));
    }

    public static JSONObject createImageResourceInfo(String imageSource, JSONArray imageSlic, JSONArray resourceInfos, String folder, String[] tags, JSONObject payload) {
        // The lookup strips any theme suffix too, so "a.png&themeID=7" and "a.png" match the same
        // entry.
        JSONObject resourceInfo = findResourceInfoFromCurrentResourceInfos(resourceInfos, folder, imageSource);
        if (resourceInfo != null) {
            return resourceInfo;
        }
        // Callers that already removed the suffix only get the fromTheme flag if the name begins
        // with "upload" or "rc-upload".
        boolean isFromTheme = isFromTheme(imageSource);
        if (isFromTheme) {
            // Adds fields to the caller's payload object itself, so it must be a fresh object per
            // call.
            payload.put("fromTheme", true);
            imageSource = removeThemeIDSuffix(imageSource);
        }
        resourceInfo = new JSONObject();
        // Image ids are random UUIDs, unlike video ids, which come from the file name.
        String id = UUID.randomUUID().toString();
        resourceInfo.put("id", id);
        resourceInfo.put("name", StableUtils.pathJoin(folder, imageSource));
        resourceInfo.put("type", "image");
        if (imageSlic != null) {
            payload.put("imgSlice", imageSlic);
        }
        resourceInfo.put("payload", payload);
        // Tags are stored as the Java array given; an empty array means no tags.
        resourceInfo.put("tags", tags);
        resourceInfos.add(resourceInfo);
        return resourceInfo;
    }

    private static String removeThemeIDSuffix(String name) {
        // Cuts from the first "&themeID=" to the end: "a.png&themeID=7" becomes "a.png".
        if (StringUtils.isNotEmpty(name) && name.contains("&themeID=")) {
            name = name.substring(0, name.indexOf("&themeID="));
        }
        return name;
    }

    /**
     * Scans the whole array and returns the first entry whose name equals the joined folder and
     * resource name; null entries are skipped and no match gives null. Both sides use pathJoin, so
     * an entry only matches when it was built with the same folder.
     */
    private static JSONObject findResourceInfoFromCurrentResourceInfos(JSONArray resourceInfos, String folder, String resourceName) {
        // 是否来自主题的判断逻辑
        boolean isFromTheme = isFromTheme(resourceName);
        if (isFromTheme) {
            // 来自主题的图片名称会携带与主题绑定id，需要去掉
            resourceName = removeThemeIDSuffix(resourceName);
        }
        for (int i = 0; i < resourceInfos.length(); i++) {
            JSONObject resourceInfo = resourceInfos.optJSONObject(i);
            if (resourceInfo == null) {
                continue;
            }
            if (StringUtils.equals(resourceInfo.optString("name"), StableUtils.pathJoin(folder, resourceName))) {
                // 此时是同一条件添加的图片
                return resourceInfo;
            }
        }
        return null;
    }

    /**
     * Shorthand that always marks the cover private.
     */
    public static JSONObject createCoverImage(String name, JSONArray resourceInfos) {
        return createCoverImage(name, resourceInfos, true);
    }

    public static JSONObject createCoverImage(String name, JSONArray resourceInfos, boolean isPrivate) {
        // Always a new entry, with no name lookup and no "type" field; without isPrivate the
        // payload stays empty.
        JSONObject resourceInfo = new JSONObject();
        resourceInfo.put("id", UUID.randomUUID().toString());
        resourceInfo.put("name", name);
        JSONObject payload = new JSONObject();
        if (isPrivate) {
            payload.put("isPrivate", true);
        }
        resourceInfo.put("payload", payload);
        resourceInfos.add(resourceInfo);
        return resourceInfo;
    }

    private static void dealWithGraphicRadioGroupIcons(JSONArray icons, JSONArray resourceInfos, String tplPath) {
        if (icons != null) {
            for (int i = 0; i < icons.length(); i++) {
                JSONObject icon = icons.optJSONObject(i);
                if (icon != null) {
                    // A stored internal icon that uses the built-in default image is switched to
                    // type "default" with a fixed value and gets no resource entry.
                    if (isGraphicRadioGroupDefaultIcon(icon)) {
                        // 如果存储的旧数据图标资源，正好是新数据默认的图标资源
                        // 那么就直接missing掉
                        // 降级成新的图标
                        icon.put("type", "default");
                        icon.put("value", "__from__reuse__/bc896f0b-6709-4a36-b8dc-58c651610569.png");
                    } else {
                        String type = icon.optString("type");
                        String[] tags = StringUtils.equalsIgnoreCase(type, "custom") ? new String[]{"widget"} : new String[0];
                        // Null folder means icon names resolve with no folder prefix; a resolved
                        // id replaces icon.value.
                        JSONObject resourceInfo = dealWithImage(icon, resourceInfos, tags, null, tplPath);
                        if (resourceInfo != null) {
                            icon.put("value", resourceInfo.optString("id"));
                        }
                    }
                }
            }
        }
    }

    private static boolean is3DDefaultResource(JSONObject resource) {
        String type = resource.optString("type");
        JSONObject value = resource.optJSONObject("value");
        // Exact, case-sensitive match on type "internal" and one fixed imageSource; any other
        // value object or type returns false.
        return StringUtils.equals(type, "internal")
                && value != null
                && StringUtils.equals(value.optString("imageSource"), "__from__reuse__/fa86b042-2129-4c92-a238-22c6dc141eee.png");
    }

    private static boolean isGraphicRadioGroupDefaultIcon(JSONObject icon) {
        String type = icon.optString("type");
        JSONObject value = icon.optJSONObject("value");
        // Same exact match as the 3D check, against the fixed default radio icon source.
        return StringUtils.equals(type, "internal")
                &&
                value != null
                && StringUtils.equals(value.optString("imageSource"),
                "__from__reuse__/bc896f0b-6709-4a36-b8dc-58c651610569.png");
    }

    /**
     * Adds two entries for a ".geojson" name and returns their ids, mesh first. The name must
     * contain ".geojson" after its last slash, or the substring bounds are out of range and an
     * exception is thrown.
     */
    public static JSONArray createGeoJSONResourceInfo(String name, JSONArray resourceInfos) {
        JSONArray resourceIDs = new JSONArray();
        // Every match of ".geojson" is replaced, e.g. "/geo/g1.geojson" becomes "/geo/g1.calder".
        String geoMeshName = name.replaceAll(".geojson", ".calder");
        JSONObject geoMeshResource = JSONObject.create()
                .put("id", UUID.randomUUID().toString())
                .put("name", geoMeshName);
        resourceInfos.add(geoMeshResource);
        resourceIDs.add(geoMeshResource.optString("id"));
        // The geo entry's id is the base name between the last slash and ".geojson":
        // "/geo/g1.geojson" gives "g1".
        String geoJsonID = name.substring(name.lastIndexOf(REGEX) + 1, name.lastIndexOf(".geojson"));
        JSONArray tags = new JSONArray();
        tags.put("geo");
        tags.put("3d");
        JSONObject geoResource = JSONObject.create().put("id", geoJsonID)
                .put("name", name)
                .put("tags", tags)
                .put("subResource", JSONObject.create().put("mesh", geoMeshResource.optString("id")));
        resourceInfos.add(geoResource);
        resourceIDs.add(geoResource.optString("id"));
        return resourceIDs;
    }

    /**
     * Always appends a new custom image entry with a random id and tags [tag, "3d"]; a non-null
     * cover links its id under subResource.cover.
     */
    public static JSONObject createTextureResourceInfo(String name, JSONArray resourceInfos,
                                                       String tag, JSONObject coverResourceInfo) {
        JSONObject resourceInfo = new JSONObject();
        resourceInfo.put("id", UUID.randomUUID().toString());
        resourceInfo.put("name", name);
        JSONObject payload = new JSONObject();
        payload.put("isCustom", true);
        resourceInfo.put("payload", payload);
        // 记录类型，3D资源都加上 新增tag:3d
        JSONArray tags = new JSONArray();
        tags.put(tag);
        tags.put("3d");
        resourceInfo.put("tags", tags);
        resourceInfo.put("type", "image");
        if (coverResourceInfo != null) {
            JSONObject subResource = new JSONObject();
            subResource.put("cover", coverResourceInfo.optString("id"));
            resourceInfo.put("subResource", subResource);
        }
        resourceInfos.add(resourceInfo);
        return resourceInfo;
    }

    /**
     * Appends the preview, texture and edges-data entries first and the model entry last;
     * subResource is always set, and is empty when none of the three is given.
     */
    public static JSONObject createModelResourceInfo(JSONObject metadata, String name,
                                                     ResourceItem previewImage, String textureUrl, String edgesDataUrl,
                                                     JSONArray resourceInfos) {
        JSONObject resourceInfo = new JSONObject();
        resourceInfo.put("id", UUID.randomUUID().toString());
        resourceInfo.put("name", name);
        resourceInfo.put("type", "file");
        JSONObject payload = new JSONObject();
        // 模型的前端原始metadata放到payload中
        metadata.put("name", name.substring(name.lastIndexOf(REGEX) + 1));
        payload.put("metadata", metadata);
        resourceInfo.put("payload", payload);
        // 记录类型，3D资源都加上 新增tag:3d
        JSONArray tags = new JSONArray();
        tags.put("model");
        tags.put("3d");
        resourceInfo.put("tags", tags);
        JSONObject subResource = new JSONObject();
        // A null preview item adds no preview entry.
        if (previewImage != null) {
            JSONObject previewImageResource = new JSONObject();
            String id = UUID.randomUUID().toString();
            previewImageResource.put("id", id);
            subResource.put("previewImage", id);
            previewImageResource.put("name", previewImage.getName());
            previewImageResource.put("type", "image");
            JSONArray previewImageTags = new JSONArray();
            previewImageTags.put("previewImage");
            previewImageResource.put("tags", previewImageTags);
            resourceInfos.add(previewImageResource);
        }
        // Texture and edges-data entries are only made for non-empty URLs.
        if (StringUtils.isNotEmpty(textureUrl)) {
            JSONObject textureResource = new JSONObject();
            String id = UUID.randomUUID().toString();
            textureResource.put("id", id);
            subResource.put("wireframeTexture", id);
            textureResource.put("name", textureUrl);
            textureResource.put("type", "image");
            JSONArray textureTags = new JSONArray();
            textureTags.put("texture");
            textureResource.put("tags", textureTags);
            resourceInfos.add(textureResource);
        }
        if (StringUtils.isNotEmpty(edgesDataUrl)) {
            JSONObject edgesDataResource = new JSONObject();
            String id = UUID.randomUUID().toString();
            edgesDataResource.put("id", id);
            subResource.put("edgesData", id);
            edgesDataResource.put("name", edgesDataUrl);
            edgesDataResource.put("type", "file");
            JSONArray edgesDataTags = new JSONArray();
            edgesDataTags.put("edgesData");
            edgesDataResource.put("tags", edgesDataTags);
            resourceInfos.add(edgesDataResource);
        }
        resourceInfo.put("subResource", subResource);
        resourceInfos.add(resourceInfo);
        return resourceInfo;
    }

    private static void dealWithUnity(JSONObject props, JSONArray resourceInfos, String widgetID, String tplPath) {
        // Reads "<widgetID>.json" from the edit cache or preview zip, following the visit mode.
        byte[] bytes = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE.readFully(tplPath, widgetID + ".json") : DuchampIO.PREVIEW_ZIP.readFully(tplPath, widgetID + ".json");
        String unityString = new String(bytes, StandardCharsets.UTF_8);
        // If the file has text, props must be non-null, since configFile and usedFileIds are
        // written into it.
        if (StringUtils.isNotEmpty(unityString)) {
            JSONObject unityData = new JSONObject(unityString);
            String unityResourceID = unityData.optString("id");
            // json文件要加的
            String jsonResourceID = UUID.randomUUID().toString();
            JSONObject jsonResourceInfo = JSONObject.create()
                    .put("id", jsonResourceID)
                    .put("name", widgetID + ".json")
                    .put("payload", JSONObject.create().put("isPrivate", true))
                    .put("tags", new String[0]);
            resourceInfos.add(jsonResourceInfo);
            props.put("configFile", jsonResourceID);
            // loader的资源要找，找到则一并记录到usedFileIds
            List<JSONObject> resourceInfoList = resourceInfos.getList();
            // Finds entries named like those createUnityResourceInfo builds with the "loader.js"
            // suffix, so such entries must already be in resourceInfos for the loader id to be
            // recorded; the first match wins.
            JSONObject loaderResourceInfo = resourceInfoList.stream().filter(resourceInfo -> StringUtils.equals(resourceInfo.optString("name"), "/unity/" + unityResourceID + ".loader.js")).findFirst().orElse(null);
            // The JSON entry id is always first in usedFileIds, followed by the loader id when one
            // is found.
            JSONArray usedFileIds = JSONArray.create().put(jsonResourceID);
            if (loaderResourceInfo != null) {
                usedFileIds.put(loaderResourceInfo.optString("id"));
            }
            props.put("usedFileIds", usedFileIds);
        }
    }

    /**
     * Uses the given id when it is non-empty and a random UUID otherwise; the name is
     * "/unity/<widgetID>.<suffix>", e.g. "u1" and "wasm" give "/unity/u1.wasm".
     */
    public static JSONObject createUnityResourceInfo(String widgetID, String suffix, String id) {
        return JSONObject.create()
                .put("id", StringUtils.isEmpty(id) ? UUID.randomUUID().toString() : id)
                .put("name", "/unity/" + widgetID + "." + suffix)
                .put("payload", JSONObject.create())
                .put("tags", new String[0]);
    }

    /**
     * With an empty path, no Calder data or an empty JSON file, nothing is written or added.
     */
    private static void dealWith3DResources(JSONObject widget, String folder, JSONArray resourceInfos, String path, boolean isReuse, String widgetID) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        Pair<JSONObject, JSONArray> result = compatible3DJSONFile(widget, path, isReuse, resourceInfos);
        if (result == null) {
            return;
        }
        if (isReuse) {
            // The rewritten JSON is saved back: reuse content goes under "content/<id>.json", a
            // template goes to the edit cache only in edit mode, and preview mode writes nothing.
            ReuseResourceInfoManager.writeInnerResource(path, StableUtils.pathJoin("content", widgetID + ".json"), result.getFirst().toString().getBytes(StandardCharsets.UTF_8));
        } else if (TemplateVisitModeUtils.isEditMode()) {
            DuchampIO.EDIT_CACHE.write(path, widgetID + ".json", result.getFirst().toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject props = widget.optJSONObject("props");
        if (props != null) {
            String calderName = props.optString("calderName");
            JSONObject jsonResource = new JSONObject();
            jsonResource.put("id", UUID.randomUUID().toString());
            // The config entry is made even when calderName is empty, in which case it is named
            // after the folder alone.
            jsonResource.put("name", StableUtils.pathJoin(folder, calderName));
            JSONObject payload = new JSONObject();
            payload.put("isPrivate", true);
            jsonResource.put("payload", payload);
            jsonResource.put("tags", new JSONArray());
            resourceInfos.add(jsonResource);
            props.put("configFile", jsonResource.optString("id"));
            // The 3D resource ids come first and the config entry id is added last.
            JSONArray usedFileIds = result.getSecond();
            usedFileIds.put(jsonResource.optString("id"));
            props.put("usedFileIds", usedFileIds);
        }
    }

    /**
     * Changes calderData in place and returns it with the collected ids in a fixed order: models,
     * sky, ground, environment, data layers, geo. A null input gives null.
     */
    public static Pair<JSONObject, JSONArray> compatible3DJSONFileContent(JSONObject calderData, JSONArray resourceInfos, String tplPath) {
        if (calderData != null) {
            JSONArray resourceIDs = new JSONArray();
            resourceIDs.addAll(compatible3DModels(calderData, resourceInfos));
            resourceIDs.addAll(compatible3DSkyBackgroundTexture(calderData, resourceInfos));
            resourceIDs.addAll(compatible3DGroundConfig(calderData, resourceInfos));
            resourceIDs.addAll(compatible3DEnvironmentTexture(calderData, resourceInfos));
            resourceIDs.addAll(compatible3DDataLayerResources(calderData, resourceInfos, tplPath));
            resourceIDs.addAll(compatible4GeoFiles(calderData, resourceInfos));
            // 移除calculator配置
            calderData.remove("calculator");
            return new Pair<>(calderData, resourceIDs);
        }
        return null;
    }

    public static Pair<JSONObject, JSONArray> compatible3DJSONFile(String path, boolean isReuse, String resourcePath, JSONArray resourceInfos) {
        byte[] bytes;
        if (isReuse) {
            // Reuse files are read under the "content" folder of the reuse resource; template
            // files come from the edit cache or preview zip, following the visit mode.
            bytes = ReuseResourceInfoManager.readFullyInnerResource(path, StableUtils.pathJoin("content", resourcePath));
        } else {
            bytes = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE.readFully(path, resourcePath) : DuchampIO.PREVIEW_ZIP.readFully(path, resourcePath);
        }
        String calderString = new String(bytes, StandardCharsets.UTF_8);
        if (StringUtils.isNotEmpty(calderString)) {
            // The path is passed as the template path so data layer images get file checks against
            // it.
            return compatible3DJSONFileContent(new JSONObject(calderString), resourceInfos, path);
        } else {
            // An empty file is logged as an error and gives null rather than throwing.
            DuchampLoggerFactory.getCompatibleLogger().error("compatible 3d resource failed! json file is empty. resourcePath: {}", resourcePath);
        }
        return null;
    }

    private static JSONArray compatible4GeoFiles(JSONObject calderData, JSONArray resourceInfos) {
        JSONArray resourceIDs = new JSONArray();
        JSONObject geo = calderData.optJSONObject("geo");
        if (geo == null) {
            return resourceIDs;
        }
        // No geo object or an empty geojsonId yields an empty id list.
        String geojsonId = geo.optString("geojsonId");
        if (StringUtils.isEmpty(geojsonId)) {
            return resourceIDs;
        }
        // calder模型
        String meshResourceID = get3DResourceIDFromName("/geo/" + geojsonId + ".calder", resourceInfos);
        // The mesh id is added only when an entry with exactly that name exists.
        if (StringUtils.isNotEmpty(meshResourceID)) {
            resourceIDs.put(meshResourceID);
        }
        // json文件 不存在时新建资源信息
        String jsonResourceID = get3DResourceIDFromName("/geo/" + geojsonId + ".geojson", resourceInfos);
        if (StringUtils.isNotEmpty(jsonResourceID)) {
            resourceIDs.put(jsonResourceID);
        } else {
            // createGeoJSONResourceInfo always adds its own mesh entry as well, and both new ids
            // are returned.
            resourceIDs.addAll(createGeoJSONResourceInfo("/geo/" + geojsonId + ".geojson", resourceInfos));
        }
        return resourceIDs;
    }

    private static Pair<JSONObject, JSONArray> compatible3DJSONFile(JSONObject widget, String tplPath, boolean isReuse, JSONArray resourceInfos) {
        if (widget != null && CompatibleHelper.isCalder(widget)) {
            // A missing id gives "", so the file read is ".json".
            String id = widget.optString("id", "");
            String resourcePath = id + ".json";
            return compatible3DJSONFile(tplPath, isReuse, resourcePath, resourceInfos);
        }
        return null;
    }

    private static JSONArray compatible3DModels(JSONObject calderData, JSONArray resourceInfos) {
        JSONArray resourceIDs = new JSONArray();
        JSONArray nodes = JSONArray.create();
        JSONArray calderNodes = calderData.optJSONArray("nodes");
        if (calderNodes != null) {
            // Node objects are shared with calderData, so setting resourceId below changes the
            // data that gets written back.
            nodes.addAll(calderNodes);
        }
        JSONArray cityNodes = calderData.optJSONArray("customMeshModels");
        if (cityNodes != null) {
            nodes.addAll(cityNodes);
        }
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.optJSONObject(i);
            if (node != null) {
                String url = node.optString("url");
                String resourceID = get3DResourceIDFromName(url, resourceInfos);
                if (StringUtils.isNotEmpty(resourceID)) {
                    // Nodes whose url matches no entry name keep no resourceId and add no id.
                    node.put("resourceId", resourceID);
                    resourceIDs.put(resourceID);
                }
            }
        }
        return resourceIDs;
    }

    private static JSONArray compatible3DSkyBackgroundTexture(JSONObject calderData, JSONArray resourceInfos) {
        JSONArray resourceIDs = new JSONArray();
        JSONObject skyBoxConfig = calderData.optJSONObject("skyBoxConfig");
        if (skyBoxConfig != null) {
            JSONObject texture = skyBoxConfig.optJSONObject("texture");
            if (texture != null) {
                // Only the skybox texture object is checked; any other skybox keys are left as
                // they are.
                resourceIDs.addAll(compatible3DTexture(texture, resourceInfos));
            }
        }
        return resourceIDs;
    }

    private static JSONArray compatible3DGroundConfig(JSONObject calderData, JSONArray resourceInfos) {
        JSONArray resourceIDs = new JSONArray();
        JSONObject groundConfig = calderData.optJSONObject("groundConfig");
        if (groundConfig != null) {
            JSONArray effects = groundConfig.optJSONArray("effects");
            if (effects != null) {
                for (int i = 0; i < effects.length(); i++) {
                    JSONObject effect = effects.optJSONObject(i);
                    if (effect != null) {
                        JSONObject baseTexture = effect.optJSONObject("baseTexture");
                        if (baseTexture != null) {
                            // Both the base and scan textures of each ground effect are resolved;
                            // effects that are not objects are skipped.
                            resourceIDs.addAll(compatible3DTexture(baseTexture, resourceInfos));
                        }
                        JSONObject scanTexture = effect.optJSONObject("scanTexture");
                        if (scanTexture != null) {
                            resourceIDs.addAll(compatible3DTexture(scanTexture, resourceInfos));
                        }
                    }
                }
            }
        }
        return resourceIDs;
    }

    private static JSONArray compatible3DEnvironmentTexture(JSONObject calderData, JSONArray resourceInfos) {
        JSONArray resourceIDs = new JSONArray();
        JSONObject environmentTextureConfig = calderData.optJSONObject("environmentTextureConfig");
        if (environmentTextureConfig != null) {
            JSONObject texture = environmentTextureConfig.optJSONObject("texture");
            if (texture != null) {
                // Resolved the same way as the sky texture.
                resourceIDs.addAll(compatible3DTexture(texture, resourceInfos));
            }
        }
        return resourceIDs;
    }

    private static JSONArray compatible3DDataLayerResources(JSONObject calderData, JSONArray resourceInfos, String tplPath) {
        JSONArray resourceIDs = new JSONArray();
        JSONArray dataLayers = calderData.optJSONArray("dataLayers");
        if (dataLayers != null) {
            for (int i = 0; i < dataLayers.length(); i++) {
                JSONObject dataLayer = dataLayers.optJSONObject(i);
                if (dataLayer != null) {
                    JSONArray actions = dataLayer.optJSONArray("actions");
                    // Collects image ids from each layer's own actions and from the actions of
                    // each of its events.
                    resourceIDs.addAll(dealWith3DDataLayerActions(actions, resourceInfos, tplPath));
                    JSONArray events = dataLayer.optJSONArray("events");
                    if (events != null) {
                        for (int n = 0; n < events.length(); n++) {
                            JSONObject event = events.optJSONObject(n);
                            if (event != null) {
                                resourceIDs.addAll(dealWith3DDataLayerActions(event.optJSONArray("actions"), resourceInfos, tplPath));
                            }
                        }
                    }
                }
            }
        }
        return resourceIDs;
    }

    private static JSONArray dealWith3DDataLayerActions(JSONArray actions, JSONArray resourceInfos, String tplPath) {
        JSONArray resourceIDs = new JSONArray();
        if (actions != null) {
            for (int j = 0; j < actions.length(); j++) {
                JSONObject action = actions.optJSONObject(j);
                if (action != null) {
                    // The type is read before switching to the body, so a body's own type is never
                    // consulted.
                    String type = action.optString("type");
                    JSONObject imageResource = null;
                    JSONObject bodyAction = action.optJSONObject("body");
                    if (bodyAction != null) {
                        action = bodyAction;
                    }
                    // "label" and "condition" actions keep their image in
                    // borderBackgroundOptions.backgroundType, the latter under its label;
                    // "webPagePopover" keeps it in border. Other types yield no image.
                    if (StringUtils.equals(type, "label")) {
                        JSONObject borderBackgroundOptions = action.optJSONObject("borderBackgroundOptions");
                        if (borderBackgroundOptions != null) {
                            imageResource = borderBackgroundOptions.optJSONObject("backgroundType");
                        }
                    } else if (StringUtils.equals(type, "condition")) {
                        JSONObject label = action.optJSONObject("label");
                        if (label != null) {
                            JSONObject borderBackgroundOptions = label.optJSONObject("borderBackgroundOptions");
                            if (borderBackgroundOptions != null) {
                                imageResource = borderBackgroundOptions.optJSONObject("backgroundType");
                            }
                        }
                    } else if (StringUtils.equals(type, "webPagePopover")) {
                        imageResource = action.optJSONObject("border");
                    }
                    if (imageResource != null) {
                        // The built-in 3D default image only gets type "default"; its value is
                        // left as is and no id is collected.
                        if (is3DDefaultResource(imageResource)) {
                            // 内置的3D默认图标统一转成默认类型
                            imageResource.put("type", "default");
                        } else {
                            String imageType = imageResource.optString("type");
                            String[] tags = StringUtils.equalsIgnoreCase(imageType, "custom") ? new String[]{"widget"} : new String[0];
                            // A null folder means names resolve without a folder prefix; only
                            // resolved ids are collected, so a backgroundStory image, which
                            // returns null, adds none.
                            JSONObject resourceInfo = dealWithImage(imageResource, resourceInfos, tags, null, tplPath);
                            if (resourceInfo != null) {
                                imageResource.put("value", resourceInfo.optString("id"));
                                resourceIDs.add(resourceInfo.optString("id"));
                            }
                        }
                    }
                }
            }
        }
        return resourceIDs;
    }

    private static JSONArray compatible3DTexture(JSONObject texture, JSONArray resourceInfos) {
        JSONArray resourceIDs = new JSONArray();
        // "userImage" textures resolve their url to an entry id by exact name; "image" textures
        // just copy the url into value; any other type is left alone and adds no id.
        if (StringUtils.equals("userImage", texture.optString("type"))) {
            String url = texture.optString("url");
            String resourceID = get3DResourceIDFromName(url, resourceInfos);
            if (StringUtils.isNotEmpty(resourceID)) {
                texture.put("value", resourceID);
                resourceIDs.put(resourceID);
            }
        } else if (StringUtils.equals("image", texture.optString("type"))) {
            // type为image时把url赋值给value供前端处理
            String url = texture.optString("url");
            texture.put("value", url);
        }
        return resourceIDs;
    }

    /**
     * Exact match on the whole name with no folder joining; the first match wins, null or nameless
     * entries are skipped, and no match gives "" rather than null.
     */
    private static String get3DResourceIDFromName(String name, JSONArray resourceInfos) {
        for (int i = 0; i < resourceInfos.length(); i++) {
            JSONObject resourceInfo = resourceInfos.optJSONObject(i);
            if (resourceInfo != null && resourceInfo.has("name")) {
                String resourceName = resourceInfo.optString("name");
                if (StringUtils.equals(name, resourceName)) {
                    return resourceInfo.optString("id");
                }
            }
        }
        return "";
    }

    public static void compatible4ResourceInfo(ResourceInfo resourceInfo, JSONArray resourceInfos) {
        // A null ResourceInfo adds nothing.
        if (resourceInfo == null) {
            return;
        }
        final Map<String, ResourceItem> resourceItems = resourceInfo.getItems();
        // Records unity ids already expanded, so the several files of one unity build give a
        // single entry set.
        final HashSet<String> unityResourceIDsCompleteCompatible = new HashSet<>();
        // The first matching check wins, so the order matters: a MODEL item named "/unity/x.glb"
        // is handled as a model, not as unity.
        resourceItems.forEach((id, item) -> {
            if (isModel(item)) {
                // 模型
                ResourceItem previewImage = null;
                String textureUrl = null;
                String edgesDataUrl = null;
                JSONObject metaData = new JSONObject();
                // With no metadata an empty object is passed on, and the model then has no
                // preview, texture or edges-data entries.
                if (StringUtils.isNotEmpty(item.getMetaData())) {
                    metaData = new JSONObject(item.getMetaData());
                    String previewImageKey = metaData.optString("previewImage");
                    if (StringUtils.isNotEmpty(previewImageKey)) {
                        // The preview image is looked up by its key in the items map, not by name;
                        // a missing key gives null.
                        previewImage = resourceInfo.getItems().get(previewImageKey);
                    }
                    // .glb文件的“线框贴图”属性
                    JSONObject wireframe = metaData.optJSONObject("wireframe");
                    if (wireframe != null) {
                        textureUrl = wireframe.optString("textureUrl");
                        edgesDataUrl = wireframe.optString("edgesDataUrl");
                    }
                }
                createModelResourceInfo(metaData, item.getName(), previewImage, textureUrl, edgesDataUrl, resourceInfos);
            } else if (isSkyBackgroundTexture(item)) {
                // 天空背景
                createTextureResourceInfo(item.getName(), resourceInfos, "skyBackgroundTexture", null);
            } else if (isGroundConfig(item)) {
                // 地面
                createTextureResourceInfo(item.getName(), resourceInfos, "groundTexture", null);
            } else if (isEnvironmentTexture(item)) {
                // 环境
                String name = item.getName();
                // 环境会附带封面
                String coverName = name.replace(".env", PNG);
                JSONObject coverResourceInfo = createCoverImage(coverName, resourceInfos, false);
                createTextureResourceInfo(item.getName(), resourceInfos, "envTexture", coverResourceInfo);
            } else if (isGeoJSON(item)) {
                createGeoJSONResourceInfo(item.getName(), resourceInfos);
            } else if (isCustomStory(item)) {
                // 自定义动画
                createImageResourceInfo(item.getName(), new JSONArray(item.getSlice()), resourceInfos, "", new String[]{"story"}, JSONObject.create().put("isCustom", true));
            } else if (isCustomVideo(item)) {
                // 自定义视频
                String name = item.getName();
                // Swaps the text after the last dot for ".png": "/video/a.mp4" gives
                // "/video/a.png". The name must contain a dot, or substring gets -1 and throws.
                String coverName = name.substring(0, name.lastIndexOf(".")) + ".png";
                JSONObject payload = new JSONObject();
                payload.put("duration", item.getDuration());
                payload.put("isCustom", true);
                createVideoResourceInfo(item.getName(), coverName, resourceInfos, "", payload);
            } else if (isImageWidgetContent(item)) {
                // 图片组件
                JSONObject payload = new JSONObject();
                payload.put("isCustom", true);
                createImageResourceInfo(item.getName(), new JSONArray(item.getSlice()), resourceInfos, "", new String[]{"image"}, payload);
            } else if (isWidgetBorderImage(item)) {
                // 组件边框自定义
                JSONObject payload = new JSONObject();
                payload.put("isCustom", true);
                createImageResourceInfo(item.getName(), new JSONArray(item.getSlice()), resourceInfos, "", new String[]{"widget"}, payload);
            } else if (isUnity(item)) {
                String unityResourceID = parseUnityIDFromName(item.getName());
                // Later items of an already expanded unity id are skipped.
                if (!unityResourceIDsCompleteCompatible.contains(unityResourceID)) {
                    // 取其中一个就行了
                    JSONObject loaderResourceInfo = createUnityResourceInfo(unityResourceID, "loader.js", unityResourceID);
                    JSONObject dataResourceInfo = createUnityResourceInfo(unityResourceID, "data", null);
                    JSONObject wasmResourceInfo = createUnityResourceInfo(unityResourceID, "wasm", null);
                    JSONObject frameworkResourceInfo = createUnityResourceInfo(unityResourceID, "framework.js", null);
                    // An empty result adds no streamingAssets sub-resource.
                    String streamingAssetsPath = findStreamingAssetsPathOfUnityID(unityResourceID, resourceItems);
                    JSONObject subResource = JSONObject.create().put("code", wasmResourceInfo.optString("id"))
                            .put("data", dataResourceInfo.optString("id"))
                            .put("framework", frameworkResourceInfo.optString("id"));
                    if (StringUtils.isNotEmpty(streamingAssetsPath)) {
                        JSONObject streamingAssetsResourceInfo = JSONObject.create().put("id", UUID.randomUUID().toString()).put("name", streamingAssetsPath).put("payload", JSONObject.create()).put("tags", new String[0]);
                        resourceInfos.add(streamingAssetsResourceInfo);
                        subResource.put("streamingAssets", streamingAssetsResourceInfo.optString("id"));
                    }
                    // Only the loader entry carries the unity and 3d tags, the private flag and
                    // links to the other entries.
                    loaderResourceInfo.put("tags", new String[]{"unity", "3d"})
                            .put("payload", JSONObject.create().put("isPrivate", true))
                            .put("subResource", subResource);
                    // The loader is added first, then data, wasm and framework.
                    resourceInfos.add(loaderResourceInfo);
                    resourceInfos.add(dataResourceInfo);
                    resourceInfos.add(wasmResourceInfo);
                    resourceInfos.add(frameworkResourceInfo);
                    unityResourceIDsCompleteCompatible.add(unityResourceID);
                }
            }
        });
    }

    private static boolean isUnity(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // Matches MODEL items under "/unity/"; empty names never match.
        return ResourceType.parse(item.getType()) == ResourceType.MODEL && name.startsWith("/unity/");
    }

    private static String findStreamingAssetsPathOfUnityID(String unityID, Map<String, ResourceItem> resourceItems) {
        // Searches the item keys, not the names, for one holding both the unity id and
        // "/StreamingAssets"; the map's iteration order decides which key is taken when several
        // match.
        String nameHasStreamingAssets = resourceItems.keySet().stream().filter(key -> key.contains(unityID) && key.contains("/StreamingAssets")).findFirst().orElse("");
        if (StringUtils.isNotEmpty(nameHasStreamingAssets)) {
            // Keeps the path up to and including "/StreamingAssets":
            // "/unity/u1/StreamingAssets/a.bin" gives "/unity/u1/StreamingAssets".
            return nameHasStreamingAssets.substring(0, nameHasStreamingAssets.indexOf("/StreamingAssets") + "/StreamingAssets".length());
        }
        return "";
    }

    private static String parseUnityIDFromName(String name) {
        // The name must start with "/unity/", which isUnity ensures before this runs.
        String result = name.substring("/unity/".length());
        int indexOfNextFolder = result.indexOf("/");
        // Keeps the first folder, then cuts at the first dot: "/unity/u1/Build/x.data" gives "u1"
        // and "/unity/u1.loader.js" gives "u1".
        if (indexOfNextFolder > 0) {
            result = result.substring(0, indexOfNextFolder);
        }
        int indexOfDot = result.indexOf(".");
        if (indexOfDot > 0) {
            result = result.substring(0, indexOfDot);
        }
        return result;
    }

    private static boolean isModel(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // MODEL items ending in ".glb"; empty names never match.
        return ResourceType.parse(item.getType()) == ResourceType.MODEL && name.endsWith(".glb");
    }

    private static boolean isSkyBackgroundTexture(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // MODEL items under "/skyBackgroundTexture/".
        return ResourceType.parse(item.getType()) == ResourceType.MODEL && name.startsWith("/skyBackgroundTexture/");
    }

    private static boolean isGroundConfig(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // MODEL items under "/groundTexture/".
        return ResourceType.parse(item.getType()) == ResourceType.MODEL && name.startsWith("/groundTexture/");
    }

    private static boolean isGeoJSON(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // MODEL items ending in ".geojson".
        return ResourceType.parse(item.getType()) == ResourceType.MODEL && name.endsWith(".geojson");
    }

    private static boolean isCustomStory(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // Any STORY item with a non-empty name, whatever its path.
        return ResourceType.parse(item.getType()) == ResourceType.STORY;
    }

    private static boolean isWidgetBorderImage(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // Any WIDGET item with a non-empty name.
        return ResourceType.parse(item.getType()) == ResourceType.WIDGET;
    }

    private static boolean isImageWidgetContent(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // Any IMAGE item with a non-empty name.
        return ResourceType.parse(item.getType()) == ResourceType.IMAGE;
    }

    private static boolean isCustomVideo(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // Any VIDEO item with a non-empty name.
        return ResourceType.parse(item.getType()) == ResourceType.VIDEO;
    }

    private static boolean isEnvironmentTexture(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // MODEL items under "/envTexture/" that end in ".env"; both conditions must hold.
        return ResourceType.parse(item.getType()) == ResourceType.MODEL && name.startsWith("/envTexture/") && name.endsWith(".env");
    }
}
