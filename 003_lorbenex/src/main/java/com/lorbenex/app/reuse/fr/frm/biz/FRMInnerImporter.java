/*
 * Imports form templates by reusing the cpt importer with a form link replacer and its own read
 * step. The read step loads the exported file and parses it into a fresh Form. It returns a
 * replace context that carries both the parsed data and the raw text.
 */
package com.lorbenex.app.reuse.fr.frm.biz;

import com.lorbenex.app.reuse.core.base.BizLayer;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.fr.bean.ReportletMappingBean;
import com.lorbenex.app.reuse.fr.biz.CPTInnerImporter;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.frm.biz.replace.FRMLinkReplacer;
import com.lorbenex.app.reuse.fr.frm.entity.FRMEntityType;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeParser;
import com.lorbenex.app.reuse.fr.utils.FRReuseUtils;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.form.main.Form;
import com.fr.general.IOUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FRMInnerImporter extends CPTInnerImporter {

    private final XmlTreeParser xmlTreeParser = new XmlTreeParser();

    public FRMInnerImporter() {
        super(new FRMLinkReplacer());
    }


    @Override
    protected ReplaceContext doRead(BizLayer.BizEntityReader entityReader, ReportletMappingBean mappingBean,
                                    BizImportContext importContext) throws Exception {
        // The entry is looked up by the file-name part of the export path, not by the full path.
        final InputStream inputStream = entityReader.read(ReuseFileUtils.getName(mappingBean.getExportPath()));
        // The stream is drained into bytes once, so the same data can feed both the parse and the
        // text content.
        final byte[] bytes = IOUtils.inputStream2Bytes(inputStream);
        final ReplaceContext context = FRReuseUtils.createXmlContext(new Form(), bytes, xmlTreeParser, ReplaceContext::new);
        context.setImportContext(importContext);
        // Stores the raw template text, decoded as UTF-8, alongside the parsed context.
        context.setContent(new String(bytes, StandardCharsets.UTF_8));
        return context;
    }

    @Override
    public BaseEntityType<?> getKey() {
        return FRMEntityType.INSTANCE;
    }
}
