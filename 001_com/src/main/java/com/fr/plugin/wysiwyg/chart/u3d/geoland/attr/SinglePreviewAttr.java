/*
 * Wraps one value and a key chain so a single setting can act as a preview attribute.
 * completeAttributeConfig ignores both the scene and the changed object and builds its JSON only
 * from the stored value and keys through ExtendedHelper.addDeepJSON.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.extended.chart.ExtendedHelper;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.stable.FCloneable;

import java.io.Serializable;

/**
 * 只提供单个属性的预览属性，可以通过这个类来快捷实现
 */
public class SinglePreviewAttr<T> implements PreviewAttrProvider, FCloneable, Serializable {

    private T t;

    private String[] keyChain;


    public SinglePreviewAttr(T t, String... keyChain) {
        this.t = t;
        this.keyChain = keyChain;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene scene, Object changedObject) {
        return ExtendedHelper.addDeepJSON(this.t, this.keyChain);
    }

    @Override
    public SinglePreviewAttr<T> clone() throws CloneNotSupportedException {
        SinglePreviewAttr<T> clone = (SinglePreviewAttr<T>) super.clone();
        // The value is deep-copied only when it is FCloneable. Any other value stays shared
        // between original and clone.
        if (this.getT() instanceof FCloneable) {
            clone.setT((T) ((FCloneable) this.getT()).clone());
        }
        // The key-chain array itself is shared, not copied.
        clone.keyChain = this.keyChain;
        return clone;
    }

}
