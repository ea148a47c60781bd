/*
 * Answers license queries from the core license: isOnTrial passes its trial flag through, and
 * getFunctionPointsSupport builds a JSON object that maps feature keys to supported flags.
 */
package com.fr.plugin.wysiwyg.remote;

import com.fr.json.JSONObject;
import com.fr.license.function.VT4FR;
import com.fr.regist.FRCoreContext;
import com.fr.regist.FunctionPoint;

import org.jetbrains.annotations.Nullable;

public class LicenseOperateImp implements LicenseOperate {

    public static final LicenseOperateImp KEY = new LicenseOperateImp();

    @Override
    public JSONObject getFunctionPointsSupport() {
        JSONObject jsonObject = new JSONObject();
        // On a trial license the returned object is empty, so callers see no keys at all rather
        // than false values.
        if (!FRCoreContext.getLicense().isOnTrial()) {
            jsonObject.put("interactiveChart", isFunctionPointSupport(VT4FR.InteractiveChart));
            jsonObject.put("chartMap", isFunctionPointSupport(VT4FR.ChartMap));
            jsonObject.put("extendedChart", isFunctionPointSupport(VT4FR.ExtendedChart));
            jsonObject.put("fvsBigScreenReport", isFunctionPointSupport(VT4FR.FvsBigScreenReport));
            jsonObject.put("fvsStory", isFunctionPointSupport(VT4FR.FvsStory));

            jsonObject.put("fvs3DComponentCalder", is3DFunctionPointSupport(VT4FR.Fvs3DComponentCalder));
            jsonObject.put("fvs3DComponentCustomModel", is3DFunctionPointSupport(VT4FR.Fvs3DComponentCustomModel));
            jsonObject.put("fvs3DComponentUnity", is3DFunctionPointSupport(VT4FR.Fvs3DComponentUnity));
            // This point is looked up by name because the enum constant may not exist in the
            // running version; a missing point is reported as false.
            FunctionPoint fvs3DDataDriven = getVT4FR("Fvs3DDataDriven");
            jsonObject.put("fvs3DDataDriven", fvs3DDataDriven != null && isFunctionPointSupport(fvs3DDataDriven));
        }
        return jsonObject;
    }

    @Override
    public boolean isOnTrial() {
        return FRCoreContext.getLicense().isOnTrial();
    }

    private boolean isFunctionPointSupport(FunctionPoint functionPoint) {
        return functionPoint.isSupport();
    }

    // 拥有整体3D组件功能点，或拥有对应的3D子功能点，即视为支持
    private boolean is3DFunctionPointSupport(FunctionPoint functionPoint) {
        // For example, when the general 3D point is supported, every 3D key is true; otherwise a
        // key is true only when its own sub-point is supported.
        return isFunctionPointSupport(VT4FR.Fvs3DComponent)
                || functionPoint != null && isFunctionPointSupport(functionPoint);
    }

    // 当前版本没有该功能点时返回null
    @Nullable
    private FunctionPoint getVT4FR(String funcEnumName) {
        try{
            // valueOf throws IllegalArgumentException for an unknown name, and that exception is
            // turned into null here.
            return VT4FR.valueOf(funcEnumName);
        }catch (IllegalArgumentException e){
            return null;
        }
    }
}
