/*
 * Builds the JSON shared by widgets with border styling. It starts from the base name and id, then
 * adds background, fill type, border opacity, box shadow, padding, border radius, and the type
 * strings that subclasses supply through getType and getWidgetType. Each call also appends a
 * private resource record for the widget's configuration file, whose id goes into
 * props.configFile. An image background adds a second record and registers the image with the
 * FvsClipboard singleton.
 */
package com.fr.plugin.wysiwyg.clipboard.transform.impl;

import com.fr.base.background.ColorBackground;
import com.fr.base.background.ImageBackground;
import com.fr.design.i18n.Toolkit;
import com.fr.form.ui.AbstractBorderStyleWidget;
import com.fr.form.ui.PaddingMargin;
import com.fr.general.Background;
import com.fr.general.ImageWithSuffix;
import com.fr.general.act.BorderPacker;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.clipboard.FvsClipboard;
import com.fr.plugin.wysiwyg.clipboard.impl.ImageResourceFromMemory;
import com.fr.plugin.wysiwyg.clipboard.transform.AbstractWidgetAdapter;

import java.awt.Color;
import java.util.UUID;

public abstract class AbstractBorderStyleWidgetAdapter<T extends AbstractBorderStyleWidget> extends AbstractWidgetAdapter<T> {

    public AbstractBorderStyleWidgetAdapter(T widget) {
        super(widget);
    }

    @Override
    public JSONObject createJSONObject(JSONArray resourceInfos) {

        // The chain runs left to right, so an image background's record is appended to
        // resourceInfos before the configuration record below, and the background object is stored
        // under the key "border". borderOpacity scales alpha to a percentage and truncates: 0.5
        // gives 50 and 0.337 gives 33.
        BorderPacker borderStyle = widget.getBorderStyle();
        //抽取父类的属性
        JSONObject result = super.createJSONObject(resourceInfos)
                .put("border", transformBackground(resourceInfos))
                .put("backgroundFillType", getBackgroundFillType())
                .put("borderOpacity", (int) (borderStyle.getAlpha() * 100))
                .put("boxShadowEffect", transformBoxShadow(borderStyle))
                .put("padding", transformPadding())
                .put("borderRadius", transformBorderRadius(borderStyle.getBorderRadius()))
                .put("type", getType())
                .put("widgetType", getWidgetType());
        //这个是新建资源信息，用于存储这个json配置文件
        JSONObject resourceInfo = JSONObject.create()
                .put("id", UUID.randomUUID().toString())
                .put("name", widget.getWidgetID() + getSuffix())
                .put("payload", JSONObject.create().put("isPrivate", true));
        //这个props是指传到web端解析时，根据这个props读取资源信息
        JSONObject props = JSONObject.create().put("configFile", resourceInfo.optString("id"));
        // The config record gets a fresh random id on each call, so converting the same widget
        // twice yields two distinct records.
        result.put("props", props);
        resourceInfos.put(resourceInfo);
        return result;
    }

    /**
     * Appended to the widget ID to name the config record: ".ec" turns ID "w1" into "w1.ec", while
     * this empty default leaves the bare ID.
     */
    protected String getSuffix() {
        return "";
    }

    protected String getType() {
        return "";
    }

    protected String getWidgetType() {
        return "";
    }

    private JSONObject transformBoxShadow(BorderPacker borderPacker) {
        int borderStyle = borderPacker.getBorderStyle();
        JSONObject jsonObject = JSONObject.create();
        JSONArray jsonArray = new JSONArray();
        jsonObject.put("boxShadow", jsonArray);
        // Border style 0 gives enabled false with an empty boxShadow array; any other style gives
        // one shadow of blur 3, spread 2 and zero offsets in the border colour.
        if (borderStyle == 0) {
            return jsonObject.put("enabled", false);
        }
        jsonObject.put("enabled", true);
        jsonArray.put(
                JSONObject.create().put("blur", 3)
                        .put("color", getColorHexString(borderPacker.getColor()))
                        .put("id", UUID.randomUUID().toString())
                        .put("name", Toolkit.i18nText("Fine-Plugin_Form_Box_Shadow_Without_Name"))
                        .put("offsetX", 0)
                        .put("offsetY", 0)
                        .put("spread", 2)
                        .put("style", "")
        );
        return jsonObject;
    }

    private JSONObject transformBorderRadius(int radius) {
        JSONObject jsonObject = JSONObject.create()
                .put("type", "px")
                .put("value", radius);
        // One radius object is shared by all four corners under the "whole" format; a radius of 8
        // yields value 8 in px at every corner.
        return JSONObject.create().put("format", "whole")
                .put("bottomLeft", jsonObject)
                .put("bottomRight", jsonObject)
                .put("topLeft", jsonObject)
                .put("topRight", jsonObject);
    }

    private JSONObject transformPadding() {
        PaddingMargin margin = widget.getMargin();
        return JSONObject.create()
                .put("left", margin.getLeft())
                .put("top", margin.getTop())
                .put("right", margin.getRight())
                .put("bottom", margin.getBottom());
    }

    private JSONObject transformBackground(JSONArray resourceInfos) {
        Background background = widget.getBackground();
        if (background instanceof ColorBackground) {
            return JSONObject.create().put("type", "color").put("value", getColorHexString(((ColorBackground) background).getColor()));
        } else if (background instanceof ImageBackground) {
            ImageBackground imageBackground = ((ImageBackground) background);
            ImageWithSuffix imageWithSuffix = imageBackground.getImageWithSuffix();
            // The image is stored in the clipboard under a random UUID name with the image's
            // format as its extension, and the resource record carries that same name.
            String path = UUID.randomUUID().toString() + "." + imageWithSuffix.getFormat();
            ImageResourceFromMemory imageResource = new ImageResourceFromMemory(path, imageWithSuffix);
            FvsClipboard.getInstance().addDuchampResource(path, imageResource);
            JSONObject resourceInfo = JSONObject.create()
                    .put("id", UUID.randomUUID().toString())
                    .put("name", path)
                    .put("payload", JSONObject.create().put("isCustom", true))
                    .put("tags", new String[]{"widget"});
            resourceInfos.put(resourceInfo);
            // The background refers to the image by the record's id, not by the file name.
            return JSONObject.create().put("type", "custom").put("value", resourceInfo.optString("id"));
        } else {
            // Any background that is neither a colour nor an image becomes type empty, including a
            // null background.
            return JSONObject.create().put("type", "empty");
        }
    }

    private String getBackgroundFillType() {
        Background background = widget.getBackground();
        if (background instanceof ImageBackground) {
            ImageBackground imageBackground = (ImageBackground) background;
            // Layout 0 maps to repeat and 2 to stretch; every other layout, and every non-image
            // background, falls back to auto.
            switch (imageBackground.getLayout()) {
                case 0:
                    return "repeat";
                case 2:
                    return "stretch";
                //这里还有一些其他的类型，都转为auto
                default:
                    return "auto";
            }
        } else {
            return "auto";
        }
    }

    /**
     * Formats the colour as lowercase #rrggbbaa with alpha last: red 255, green 0, blue 0 and
     * alpha 128 give #ff000080.
     */
    public String getColorHexString(Color color) {
        return String.format("#%02x%02x%02x%02x",
                color.getRed(),
                color.getGreen(),
                color.getBlue(),
                color.getAlpha()
        );
    }
}
