/*
 * Writes a List of java.awt.Color as a JSON array of hex strings, one per color in list order,
 * each formatted by ColorUtils.getColorHexString.
 */
package com.fr.plugin.wysiwyg.web.bean.theme.serializer;

import com.fr.plugin.wysiwyg.common.ColorUtils;
import com.fr.third.fasterxml.jackson.core.JsonGenerator;
import com.fr.third.fasterxml.jackson.databind.JsonSerializer;
import com.fr.third.fasterxml.jackson.databind.SerializerProvider;

import java.awt.Color;
import java.io.IOException;
import java.util.List;

public class StringArray2ColorSerializer extends JsonSerializer<List<Color>> {
    @Override
    public void serialize(List<Color> colors, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartArray();
        // The array is opened before this loop and closed after it, so an empty list is written as
        // [].
        for (Color color : colors) {
            jsonGenerator.writeString(ColorUtils.getColorHexString(color));
        }
        jsonGenerator.writeEndArray();
    }

}
