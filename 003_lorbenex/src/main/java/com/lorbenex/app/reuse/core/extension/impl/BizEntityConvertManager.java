/*
 * Chooses the converter that turns a BizEntityBean into a BizEntity. get searches the registered
 * converters for one whose accepted types contain the bean's matched entity type, and falls back
 * to a built-in default.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.bean.BizEntityBean;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.extension.ExtensionPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class BizEntityConvertManager {

    /**
     * The set is static, so every manager instance shares it. HashSet order is unspecified, so
     * when several converters accept one type, which one get returns is not fixed.
     */
    private static final Set<IReuseBizEntityConvert> CONVERT_SET = new HashSet<>();

    public void register(IReuseBizEntityConvert convert) {
        CONVERT_SET.add(convert);
    }

    public void remove(IReuseBizEntityConvert convert) {
        CONVERT_SET.remove(convert);
    }

    /**
     * Copies the type, id and extra attributes. The type is whatever matchType returns, which is
     * null when the bean's int is not registered.
     */
    private static final IReuseBizEntityConvert DEFAULT = new IReuseBizEntityConvert() {

        @Override
        public String extensionKey() {
            return null;
        }

        @Override
        public BizEntity convert(BizEntityBean entityBean) {
            BizEntity bizEntity = BizEntity.create();
            bizEntity.setType(ExtensionManager.ENTITY_TYPES.matchType(entityBean.getType()));
            bizEntity.setId(entityBean.getId());
            bizEntity.setExtraAttributes(entityBean.getExtraAttributes());
            return bizEntity;
        }

        @Override
        public Collection<BaseEntityType<?>> acceptTypes() {
            return ExtensionManager.ENTITY_TYPES.getAll();
        }
    };

    /**
     * When matchType yields null, only a converter whose acceptTypes holds null can match. If no
     * converter accepts the type, DEFAULT is returned.
     */
    public IReuseBizEntityConvert get(BizEntityBean bean) {
        return CONVERT_SET.stream().filter(convert -> convert.acceptTypes().contains(ExtensionManager.ENTITY_TYPES.matchType(bean.getType())))
                .findFirst()
                .orElse(DEFAULT);
    }

    public interface IReuseBizEntityConvert extends ExtensionPoint {

        BizEntity convert(BizEntityBean entityBean);

        Collection<BaseEntityType<?>> acceptTypes();
    }
}
