/*
 * Single-occupant extension slot typed to ReuseEnvManager; all behaviour comes from
 * ExclusiveExtension.
 */
package com.lorbenex.resource.center.core.extension;

import com.lorbenex.app.reuse.core.extension.ExclusiveExtension;
import com.lorbenex.resource.center.base.env.ReuseEnvManager;

public class ReuseEnvExtension extends ExclusiveExtension<ReuseEnvManager> {

}
