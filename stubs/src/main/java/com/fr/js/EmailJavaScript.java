/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

import com.fr.stable.xml.XMLableReader;

/**
 * A link that sends a mail: to whom, copies, subject and body.
 */
public class EmailJavaScript extends JavaScript {

    private String mailTo;
    private String cc;
    private String bcc;
    private String title;
    private String content;

    public String getMailTo() {
        return mailTo;
    }

    public void setMailTo(String mailTo) {
        this.mailTo = mailTo;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Reads the mailTo, cc, bcc, title and content attributes. */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            mailTo = reader.getAttrAsString("mailTo", mailTo);
            cc = reader.getAttrAsString("cc", cc);
            bcc = reader.getAttrAsString("bcc", bcc);
            title = reader.getAttrAsString("title", title);
            content = reader.getAttrAsString("content", content);
        }
    }
}
