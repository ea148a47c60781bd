/*
 * Reads a chart tooltip background that the JSON may hold in one of two shapes. A plain string
 * becomes a single-color value through build4SingleColor. Anything else, such as a JSON object, is
 * bound through the parser's codec to LinearGradientColorProps and wrapped by build4GradientColor.
 * The shape of the current token alone picks the branch, so no type field is needed in the JSON.
 */
package com.fr.plugin.wysiwyg.web.bean.theme.deserializer;

import com.fr.plugin.wysiwyg.common.ColorUtils;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeChartWidgetContent;
import com.fr.stable.StringUtils;
import com.fr.third.fasterxml.jackson.core.JacksonException;
import com.fr.third.fasterxml.jackson.core.JsonParser;
import com.fr.third.fasterxml.jackson.core.ObjectCodec;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.DeserializationContext;
import com.fr.third.fasterxml.jackson.databind.JsonDeserializer;

import java.awt.Color;
import java.io.IOException;

public class ThemeChartTooltipBackgroundValueDeserializer extends JsonDeserializer<ThemeChartWidgetContent.ThemeChartTooltipBackgroundValue> {

    @Override
    public ThemeChartWidgetContent.ThemeChartTooltipBackgroundValue deserialize(JsonParser p, DeserializationContext deserializationContext) throws IOException, JacksonException {
        if (p == null || deserializationContext == null) {
            return null;
        }
        //如果按string读取不是空，说明是单色
        //不是单色就是渐变色
        if (StringUtils.isNotEmpty(p.getValueAsString())) {
            Color singleColor = ColorUtils.parseColorWithAlpha(p.getValueAsString());
            return ThemeChartWidgetContent.ThemeChartTooltipBackgroundValue.build4SingleColor(singleColor);
        } else {
            // The codec binds the current value, including any nested fields, and consumes its
            // tokens so the parser moves past the whole background value.
            ObjectCodec codec = p.getCodec();
            ThemeChartWidgetContent.LinearGradientColorProps multiColor = codec.readValue(p, new TypeReference<ThemeChartWidgetContent.LinearGradientColorProps>() {
            });
            return ThemeChartWidgetContent.ThemeChartTooltipBackgroundValue.build4GradientColor(multiColor);
        }
    }
}
