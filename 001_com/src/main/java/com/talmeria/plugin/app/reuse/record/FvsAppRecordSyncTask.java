/*
 * Seeds apply records from bundled JSON resources, where each resource lists applicationId and
 * forkId pairs. run does nothing unless a database accessor is present. Otherwise, for each given
 * path, it reads the file, compares its pairs with the stored records and batch-inserts only the
 * pairs not yet stored. If a path fails with an exception, the error is logged and the remaining
 * paths still run.
 */
package com.talmeria.plugin.app.reuse.record;

import com.lorbenex.app.reuse.config.IReuseConfig;
import com.lorbenex.app.reuse.config.ReusePluginConfig;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.general.IOUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.talmeria.plugin.app.reuse.db.FVSAppDBAccessBridge;
import com.talmeria.plugin.app.reuse.db.controller.FVSApplyEntityController;
import com.talmeria.plugin.app.reuse.db.entity.FVSApplyEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class FvsAppRecordSyncTask implements Runnable {
    private final Set<String> filePaths;

    /**
     * Classpath location of the bundled forkId-to-applicationId mapping; this class does not read
     * it and processes only the paths given to its constructor.
     */
    public static final String[] FORK_ID_MAPPER_JSON_PATH = {
            "com/talmeria/plugin/app/reuse/forkid/forkid_appid_mapper.json"
    };

    public FvsAppRecordSyncTask(Set<String> filePaths) {
        this.filePaths = filePaths;
    }

    @Override
    public void run() {
        // 批量同步FVS应用记录
        if (FVSAppDBAccessBridge.getDbAccessor() != null) {
            getFilePaths().forEach(this::initFVSAppRecord);
        }
    }

    private void initFVSAppRecord(String path) {
        AppReuseLogger.getLogger().info("batch record forkid start.");
        try {
            String data = IOUtils.readResourceAsString(path, "UTF-8");
            // The resource must hold a JSON list, which is wrapped in a JSONArray so that each
            // entry can be read by index.
            JSONArray jsonArray = JSONArray.create((Collection) EmbedJson.decodeValue(data, List.class));
            // Existing records are loaded once per file before the loop; a pair is skipped only
            // when a stored record matches both its applicationId and its forkId.
            List<FVSApplyEntity> fvsApplyEntities = FVSApplyEntityController.getInstance().findAll();

            List<FVSApplyEntity> needAddRecords = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String applicationId = jsonObject.optString("applicationId");
                String forkId = jsonObject.optString("forkId");

                if (!fvsApplyEntities.stream().anyMatch(fvsApplyEntity -> fvsApplyEntity.getApplicationId().equals(applicationId) && fvsApplyEntity.getForkId().equals(forkId))) {
                    needAddRecords.add(new FVSApplyEntity(applicationId, forkId));
                }
            }
            FVSApplyEntityController.getInstance().batchAdd(needAddRecords);
            ((IReuseConfig) ReusePluginConfig.getInstance().get()).addAppInitFilePath(path);
            AppReuseLogger.getLogger().info("{} batch record forkid end, insert total:{}", path, needAddRecords.size());
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("{} batch record forkid error: {}.", path, e.getMessage());
        }
    }

    public Set<String> getFilePaths() {
        return filePaths;
    }
}
