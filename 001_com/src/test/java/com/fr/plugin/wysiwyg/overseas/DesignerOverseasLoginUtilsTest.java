/*
 * Feeds raw login answer strings to parseLoginRes and checks how each outcome is encoded, then
 * saves a sign-in to the designer settings. A success gives the user's id, name, app id and
 * refresh token. Other outcomes put a code in the uid: 0 for the refused 401 status, -3 for a
 * success with no user, and -4 for text that is not JSON. Before each test the fvs.work.dir
 * property is pointed at a fresh temporary folder, and afterwards its previous value is restored,
 * so the saved settings file is written there.
 */
package com.fr.plugin.wysiwyg.overseas;

import com.fr.design.DesignerEnvManager;
import com.fr.design.login.DesignerLoginType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DesignerOverseasLoginUtilsTest {

    private String oldWorkDir;
    private File workDir;

    @Before
    public void useATemporaryWorkFolder() throws Exception {
        // The previous value may be null; restoreTheWorkFolder then clears the property, since
        // System.setProperty rejects a null value.
        oldWorkDir = System.getProperty("fvs.work.dir");
        workDir = Files.createTempDirectory("fvs-work").toFile();
        System.setProperty("fvs.work.dir", workDir.getAbsolutePath());
    }

    @After
    public void restoreTheWorkFolder() {
        if (oldWorkDir == null) {
            System.clearProperty("fvs.work.dir");
        } else {
            System.setProperty("fvs.work.dir", oldWorkDir);
        }
    }

    @Test
    public void aSuccessfulAnswerGivesTheUser() {
        DesignerOverseasLoginResult result = DesignerOverseasLoginUtils.parseLoginRes(
                "{\"statusCode\":0,\"refresh_token\":\"r1\",\"user\":{\"id\":\"42\",\"username\":\"ann\",\"appid\":\"app\"}}");

        assertEquals("42", result.getUid());
        assertEquals("ann", result.getUsername());
        assertEquals("app", result.getAppId());
        assertEquals("r1", result.getRefreshToken());
    }

    @Test
    public void aRefusalIsAnInternalError() {
        assertEquals("0", DesignerOverseasLoginUtils.parseLoginRes("{\"statusCode\":401}").getUid());
    }

    @Test
    public void anAnswerWithoutUserIsUnknown() {
        assertEquals("-3", DesignerOverseasLoginUtils.parseLoginRes("{\"statusCode\":0}").getUid());
    }

    @Test
    public void anUnreadableAnswerMeansNoConnection() {
        assertEquals("-4", DesignerOverseasLoginUtils.parseLoginRes("<html>bad gateway</html>").getUid());
    }

    @Test
    public void theSignInIsKeptInTheDesignerSettings() {
        DesignerOverseasLoginResult result = DesignerOverseasLoginResult.create("7", "bob", "a1", "t1", false, "");

        DesignerOverseasLoginUtils.saveUserInfo(result, DesignerLoginType.NORMAL_LOGIN, "bob@example.org");

        // The stored attributes carry an _ov suffix, and the login type is stored as its numeric
        // type written as a string.
        assertEquals("7", DesignerEnvManager.getEnvManager().getFvsDesignerConfig().getAttr("userid_ov"));
        assertEquals("bob@example.org", DesignerEnvManager.getEnvManager().getFvsDesignerConfig().getAttr("account_ov"));
        assertEquals(String.valueOf(DesignerLoginType.NORMAL_LOGIN.getType()),
                DesignerEnvManager.getEnvManager().getFvsDesignerConfig().getAttr("loginType_ov"));
        // Beyond the in-memory settings, the sign-in must also be persisted to
        // designer_env.properties in the temporary work folder.
        assertTrue(new File(workDir, "designer_env.properties").isFile());
    }
}
