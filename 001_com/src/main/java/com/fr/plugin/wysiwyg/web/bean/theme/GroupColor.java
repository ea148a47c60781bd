/*
 * Pairs a palette name with its list of colors. Jackson converts the colors through
 * StringArray2ColorDeserializer and StringArray2ColorSerializer instead of default binding, and
 * unknown JSON properties are skipped.
 */
package com.fr.plugin.wysiwyg.web.bean.theme;

import com.fr.plugin.wysiwyg.web.bean.theme.deserializer.StringArray2ColorDeserializer;
import com.fr.plugin.wysiwyg.web.bean.theme.serializer.StringArray2ColorSerializer;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.awt.Color;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupColor {
    private String palette;
    @JsonDeserialize(using = StringArray2ColorDeserializer.class)
    @JsonSerialize(using = StringArray2ColorSerializer.class)
    private List<Color> colors;

    public List<Color> getColors() {
        return colors;
    }


    public String getPalette() {
        return palette;
    }
}
