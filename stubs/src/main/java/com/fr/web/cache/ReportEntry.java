/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.cache;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.stable.xml.XMLReaderHelper;
import com.fr.stable.xml.XMLableReader;

import java.io.InputStream;

/**
 * A report template of the work folder, read when asked for.
 */
public class ReportEntry {

    private final String bookPath;

    public ReportEntry(String bookPath) {
        this.bookPath = bookPath;
    }

    public String getBookPath() {
        return bookPath;
    }

    /**
     * The template read from the work folder (the book path is relative to reportlets), or null
     * when it is not there or cannot be read.
     */
    public TemplateWorkBook getWorkBookTemplate() {
        String path = com.fr.stable.StableUtils.pathJoin("reportlets", bookPath);
        if (!ResourceIOUtils.exist(path)) {
            return null;
        }
        try (InputStream in = ResourceIOUtils.read(path)) {
            XMLableReader reader = XMLReaderHelper.createXMLableReader(in, "UTF-8");
            if (reader == null) {
                return null;
            }
            WorkBook workBook = new WorkBook();
            reader.readXMLObject(workBook);
            return workBook;
        } catch (Exception e) {
            return null;
        }
    }
}
