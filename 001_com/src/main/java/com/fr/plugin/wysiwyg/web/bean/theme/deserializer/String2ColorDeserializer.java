/*
 * Turns a JSON string value into a java.awt.Color for Jackson by passing the text to
 * ColorUtils.parseColorWithAlpha.
 */
package com.fr.plugin.wysiwyg.web.bean.theme.deserializer;

import com.fr.plugin.wysiwyg.common.ColorUtils;
import com.fr.stable.StringUtils;
import com.fr.third.fasterxml.jackson.core.JacksonException;
import com.fr.third.fasterxml.jackson.core.JsonParser;
import com.fr.third.fasterxml.jackson.databind.DeserializationContext;
import com.fr.third.fasterxml.jackson.databind.JsonDeserializer;

import java.awt.Color;
import java.io.IOException;

public class String2ColorDeserializer extends JsonDeserializer<Color> {

    @Override
    public Color deserialize(JsonParser p, DeserializationContext deserializationContext) throws IOException, JacksonException {
        // An empty string value gives null instead of reaching the parser, so a blank color stays
        // unset rather than being parsed.
        if (p == null || deserializationContext == null || StringUtils.isEmpty(p.getValueAsString())) {
            return null;
        }
        return ColorUtils.parseColorWithAlpha(p.getValueAsString());
    }
}
