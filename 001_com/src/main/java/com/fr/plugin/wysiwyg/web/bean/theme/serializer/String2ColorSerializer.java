/*
 * Writes a java.awt.Color as one JSON string, formatted by ColorUtils.getColorHexString.
 */
package com.fr.plugin.wysiwyg.web.bean.theme.serializer;

import com.fr.plugin.wysiwyg.common.ColorUtils;
import com.fr.third.fasterxml.jackson.core.JsonGenerator;
import com.fr.third.fasterxml.jackson.databind.JsonSerializer;
import com.fr.third.fasterxml.jackson.databind.SerializerProvider;

import java.awt.Color;
import java.io.IOException;

public class String2ColorSerializer extends JsonSerializer<Color> {

    @Override
    public void serialize(Color color, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // The generator gets a string token, not an object, so the JSON holds only the hex text.
        jsonGenerator.writeString(ColorUtils.getColorHexString(color));
    }
}
