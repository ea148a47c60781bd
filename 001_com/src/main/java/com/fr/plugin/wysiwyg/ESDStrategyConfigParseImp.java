/*
 * Supplies cache-strategy settings for visual-screen templates to the ESD module. The selector
 * accepts only paths with the VIS extension; for those, readStrategyConfigAttr opens the
 * editor.tpl entry of the template's preview archive under reportlets, undoes three decoding
 * layers, and reads the StrategyConfigsAttr element nested under the Duchamp root into a fresh
 * object.
 */
package com.fr.plugin.wysiwyg;

import com.fr.base.extension.FileExtension;
import com.fr.base.io.XMLEncryptUtils;
import com.fr.esd.core.strategy.persistence.StrategyConfigsAttr;
import com.fr.esd.impl.strategy.AbstractESDStrategyConfigParseProvider;
import com.fr.io.EncryptUtils;
import com.fr.io.FineEncryptUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.stable.StableUtils;
import com.fr.stable.fun.assist.Selector;
import com.fr.stable.xml.XMLableReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * 从大屏模板中读取缓存策略配置
 */
public class ESDStrategyConfigParseImp extends AbstractESDStrategyConfigParseProvider {

    public static final ESDStrategyConfigParseImp KEY = new ESDStrategyConfigParseImp();

    @Override
    public Selector selector() {
        return holder -> {
            // The holder is queried by String.class to obtain the template path being checked.
            String tplPath = (String) holder.get(String.class);
            return FileExtension.VIS.matchExtension(tplPath);
        };
    }

    @Override
    public Optional<StrategyConfigsAttr> readStrategyConfigAttr(String tplPath) throws Exception {
        StrategyConfigsAttr attr = new StrategyConfigsAttr();
        try (
                InputStream in = DuchampIO.PREVIEW_ZIP.openStream(StableUtils.pathJoin(new String[]{"reportlets", tplPath}), "editor.tpl")
        ) {
            // A missing entry skips parsing but still returns a present, default-constructed attr;
            // only a null reader yields empty.
            if (in != null) {
                XMLableReader reader = XMLableReader.createXMLableReader(
                        new InputStreamReader(XMLEncryptUtils.decodeInputStream(
                                EncryptUtils.decodeInputStream(FineEncryptUtils.decode(in))),
                                StandardCharsets.UTF_8));
                if (reader == null) {
                    return Optional.empty();
                }
                reader.readXMLObject((reader1) -> {
                    if (reader1.getTagName().equals("Duchamp")) {
                        reader1.readXMLObject((reader2) -> {
                            // Only direct children named StrategyConfigsAttr are read; other tags
                            // at either level are passed over.
                            if (reader2.isChildNode() && reader2.getTagName().equals("StrategyConfigsAttr")) {
                                reader2.readXMLObject(attr);
                            }
                        });
                    }
                });
            }
        }
        return Optional.of(attr);
    }
}
