/*
 * Checks that the KEY license constant reports a trial and offers the front end a JSON object with
 * no function points, since length counts its keys.
 */
package com.fr.plugin.wysiwyg.remote;

import com.fr.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LicenseOperateImpTest {

    @Test
    public void aTrialLicenceShowsNoFunctionPointToTheFrontEnd() {
        LicenseOperateImp operate = LicenseOperateImp.KEY;
        assertTrue(operate.isOnTrial());
        JSONObject points = operate.getFunctionPointsSupport();
        assertEquals(0, points.length());
    }
}
