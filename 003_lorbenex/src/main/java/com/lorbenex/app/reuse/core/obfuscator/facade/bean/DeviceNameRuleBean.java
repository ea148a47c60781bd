/*
 * Device name rule that differs from OriganizationRuleBean only in its DEVICE_NAME type and the
 * constant SUFFIX returned by getSuffix.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;

public class DeviceNameRuleBean extends OriganizationRuleBean {

    private static final String SUFFIX = "设备";
    @Override
    public String getSuffix() {
        return SUFFIX;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.DEVICE_NAME;
    }
}
