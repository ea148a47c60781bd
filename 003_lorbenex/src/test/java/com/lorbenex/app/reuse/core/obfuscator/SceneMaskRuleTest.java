package com.lorbenex.app.reuse.core.obfuscator;

import com.lorbenex.app.reuse.config.IReuseExportConfig;
import com.lorbenex.app.reuse.config.ReuseExportPluginConfig;
import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.executor.RuleExecutor;
import com.lorbenex.app.reuse.core.obfuscator.core.Obfuscator;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.SceneRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanConvertor;
import com.fr.workspace.WorkContext;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.file.Files;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Scene mask rules: the built-in scenes, importing and deleting a user's scene, and masking a
 * value with a scene field.
 */
public class SceneMaskRuleTest {

    /**
     * Scene rule files are kept in the work folder: a fresh one for this test.
     */
    @BeforeClass
    public static void useTemporaryWorkFolder() throws Exception {
        WorkContext.switchTo(new WorkContext.LocalWorkspace(Files.createTempDirectory("scene").toString()));
    }

    private static RuleExecutor executor(String scene, String field) {
        SceneRuleBean bean = new SceneRuleBean();
        bean.setSceneName(scene);
        bean.setFieldName(field);
        bean.setUserName("tester");
        return new Obfuscator(7, "scene-export", "tester").executor(bean.accept(RuleBeanConvertor.INSTANCE));
    }

    @Test
    public void importListMaskAndDeleteScenes() throws Exception {
        IReuseExportConfig config = ReuseExportPluginConfig.getInstance().get();
        Map<String, List<String>> scenes = config.getSceneMaskRules("tester");
        // The built-in scene lists exactly these three fields, in this order.
        assertEquals(Arrays.asList("卷烟品牌", "卷烟规格", "零售户名称"), scenes.get("烟草(内置)"));

        List<Object> brand = executor("烟草(内置)", "卷烟品牌").invoke("玉溪");
        List<String> brands = Arrays.asList("红塔山", "云烟", "黄鹤楼", "中华", "玉溪", "芙蓉王", "利群", "南京");
        // The masked brand must be one of these eight values; the list includes the input, so the
        // result may equal it.
        assertTrue(String.valueOf(brand), brands.contains(String.valueOf(brand.get(0))));

        // Column 0 of the sheet is headed 城市 and holds two values, so importing it adds a scene
        // with that one field.
        ExcelValue<String> own = new ExcelValue<>();
        own.getHeadMap().put(0, "城市");
        own.putValue("城市", "苏州");
        own.putValue("城市", "无锡");
        config.addSceneRules("tester", "我的场景", own);
        assertEquals(Arrays.asList("城市"), config.getSceneMaskRules("tester").get("我的场景"));
        Object city = executor("我的场景", "城市").invoke("北京").get(0);
        // The masked city must be one of the two imported values, neither of which is the input.
        assertTrue(String.valueOf(city), "苏州".equals(city) || "无锡".equals(city));
        // a field the scene does not have keeps the value
        assertEquals("北京", executor("我的场景", "省份").invoke("北京").get(0));

        // Removing the scene drops it from the user's scene list.
        config.removeSceneRule("tester", "我的场景");
        assertFalse(config.getSceneMaskRules("tester").containsKey("我的场景"));
    }

    @Test
    public void rulesImportedForABuiltInSceneAreTheOnesUsed() throws Exception {
        IReuseExportConfig config = ReuseExportPluginConfig.getInstance().get();
        // SUPPLY_CHAIN is listed before anything is imported under it.
        assertTrue(config.getSceneMaskRules("tester").containsKey(RuleConstant.SUPPLY_CHAIN));
        ExcelValue<String> own = new ExcelValue<>();
        own.getHeadMap().put(0, "供应商名称");
        own.putValue("供应商名称", "甲公司");
        own.putValue("供应商名称", "乙公司");
        // Imports rules under a built-in scene's name; masking then takes its value from the
        // imported column.
        config.addSceneRules("tester", RuleConstant.SUPPLY_CHAIN, own);
        Object supplier = executor(RuleConstant.SUPPLY_CHAIN, "供应商名称").invoke("恒泰原料有限公司").get(0);
        assertTrue(String.valueOf(supplier), "甲公司".equals(supplier) || "乙公司".equals(supplier));
    }
}
