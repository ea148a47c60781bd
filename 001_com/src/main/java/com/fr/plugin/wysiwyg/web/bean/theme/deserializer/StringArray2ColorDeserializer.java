/*
 * Turns a JSON array of color strings into a List of java.awt.Color for Jackson. The parser's
 * codec reads the array as a String[], and each entry is then parsed with
 * ColorUtils.parseColorWithAlpha.
 */
package com.fr.plugin.wysiwyg.web.bean.theme.deserializer;

import com.fr.plugin.wysiwyg.common.ColorUtils;
import com.fr.third.fasterxml.jackson.core.JacksonException;
import com.fr.third.fasterxml.jackson.core.JsonParser;
import com.fr.third.fasterxml.jackson.core.ObjectCodec;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.DeserializationContext;
import com.fr.third.fasterxml.jackson.databind.JsonDeserializer;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StringArray2ColorDeserializer extends JsonDeserializer<List<Color>> {
    @Override
    public List<Color> deserialize(JsonParser p, DeserializationContext deserializationContext) throws IOException, JacksonException {
        if (p == null || deserializationContext == null) {
            return null;
        }
        ObjectCodec codec = p.getCodec();
        // The codec reads the whole array and consumes its tokens; the anonymous TypeReference
        // keeps the String[] target type at runtime.
        String[] colorStrArray = codec.readValue(p, new TypeReference<String[]>() {
        });
        List<Color> resultList = new ArrayList<Color>();
        // No entry is skipped, so the list has one Color per array item, in array order.
        for (String str : colorStrArray) {
            resultList.add(ColorUtils.parseColorWithAlpha(str));
        }
        return resultList;
    }

}
