/*
 * Runs the basic preparation first, then the CPT preparation and then the FRM preparation, in that
 * order.
 */
package com.lorbenex.app.reuse.start;

import com.lorbenex.app.reuse.fr.CPTReusePrepare;
import com.lorbenex.app.reuse.fr.frm.FRMReusePrepare;

public class DefaultReusePrepare {

    public static void prepare() {
        BasicReusePrepare.prepare();
        CPTReusePrepare.prepare();
        FRMReusePrepare.prepare();
    }
}
