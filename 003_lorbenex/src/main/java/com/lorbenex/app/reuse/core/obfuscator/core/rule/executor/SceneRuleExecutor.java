/*
 * Replaces a value with the match that the scene rule cache finds for this export, user, scene and
 * field, and returns that match as the only element of a one-element list.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.executor;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.scene.SceneRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.scene.SceneRuleCacheService;
import com.fr.general.GeneralUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 *场景规则执行器
 **/
public class SceneRuleExecutor implements RuleExecutor {

    private final SceneRule rule;
    private final String exportId;
    private final String userName;

    public SceneRuleExecutor(SceneRule rule, String exportId, String userName) {
        this.rule = rule;
        this.exportId = exportId;
        this.userName = userName;
    }

    @Override
    public List<Object> invoke(Object input) {
        List<Object> result = new ArrayList<>();
        String sceneName = rule.getSceneName();
        String fieldName = rule.getFieldName();
        try {
            if (input == null) {
                // Null input skips the lookup and yields a list holding null.
                result.add(input);
            } else {
                // The input is turned into a string and looked up together with the export id,
                // user name, and the scene and field names read from the rule.
                Object value = SceneRuleCacheService.getInstance().matchValue(exportId, userName, sceneName, fieldName, GeneralUtils.objectToString(input));
                result.add(value);
            }
        } catch (Exception e) {
            // On a lookup failure a single null element is returned, so the original input is
            // never passed through.
            FineLoggerFactory.getLogger().error(e.getMessage(),e);
            result.add(null);
        }
        return result;
    }
}
