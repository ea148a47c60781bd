/*
 * Clones an FCloneable while a chain of CloneTransformers is installed. Each object handed to the
 * transformer during the clone passes through every given transformer in order.
 * CLONE_TRANSFORMER_REMOVE_FONT_NAME_QUOTES is one such step, which rewrites font names.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.CloneTransformer;
import com.fr.general.FRFont;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.stable.FCloneable;
import com.fr.stable.StringUtils;

public class CloneTransformerUtil {

    /**
     * 取消font名称中多余引号的转换器
     */
    public static final CloneTransformer CLONE_TRANSFORMER_REMOVE_FONT_NAME_QUOTES = new CloneTransformer() {
        @Override
        public Object transform(Object cloned) {
            if(cloned instanceof FRFont) {
                String name = ((FRFont) cloned).getName();
                if(StringUtils.isNotEmpty(name)) {
                    String removeFontNameQuotes = DuchampTemplateHelper.removeFontNameQuotes(name);
                    // applyName is called only when stripping quotes changed the name, so
                    // unchanged fonts are returned as they are.
                    if (!StringUtils.equals(name, removeFontNameQuotes)) {
                        return ((FRFont) cloned).applyName(removeFontNameQuotes);
                    }
                }
            }
            return cloned;
        }
    };

    public static <T extends FCloneable> T transform(T o, CloneTransformer... transformers){

        CloneTransformer.setTransformer(new CloneTransformer() {
            @Override
            public Object transform(Object cloned) {
                for(CloneTransformer transformer : transformers) {
                    // Each transformer receives the previous one's output.
                    cloned = transformer.transform(cloned);
                }
                return cloned;
            }
        });

        Object cloned = o;

        try {
            // If cloning fails, the original object is returned uncloned.
            cloned = o.clone();
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        // The transformer is cleared so that later clones are not rewritten.
        CloneTransformer.clearTransformer();

        return (T)cloned;
    }
}
