/*
 * Maps each tip to a locale key and turns it into an info or error TipInfo. The TipInfo holds the
 * text localized by the platform's locale provider, with the given args filled in.
 */
package com.lorbenex.app.reuse.core.tips;

import com.lorbenex.app.reuse.bean.TipInfo;
import com.fr.locale.InterProviderFactory;

public enum TipsEnum {

    /**
     * 数据抽取限制提示
     */
    DATA_EXTRACT_LIMIT_INFO("Fine-Plugin_App_DATA_EXTRACT_LIMIT"),

    /**
     * 存储过程关联提示
     */
    EXTRACT_STORE_PROCEDURE_INFO("Fine-Plugin_App_EXTRACT_STORE_PROCEDURE_TIP"),

    ;


    /**
     * A locale key, not display text.
     */
    private final String tipInfo;

    TipsEnum(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public TipInfo toInfoTip(String... args) {
        return TipInfo.info(InterProviderFactory.getProvider().getLocText(getTipInfo(), args));
    }

    public TipInfo toErrorTip(String... args) {
        return TipInfo.error(InterProviderFactory.getProvider().getLocText(getTipInfo(), args));
    }
}
