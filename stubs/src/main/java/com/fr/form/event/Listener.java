/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.event;
import com.fr.js.JavaScript;
import com.fr.js.JavaScriptImpl;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * An event listener of a widget: the event it answers, its name and the script it runs.
 * Read from a Listener element: attribute "event" (and "name"), a JavaScript child whose Content
 * is the script; written back in the same layout.
 */
public class Listener implements XMLReadable, XMLWriter {

    private String eventName;
    private String name;
    private JavaScript action;

    public Listener() {
    }

    public Listener(String eventName, JavaScript action) {
        this.eventName = eventName;
        this.action = action;
    }

    public Listener(String eventName, JavaScript action, String name) {
        this(eventName, action);
        this.name = name;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JavaScript getAction() {
        return action;
    }

    public void setAction(JavaScript action) {
        this.action = action;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            eventName = reader.getAttrAsString("event", eventName);
            name = reader.getAttrAsString("name", name);
        } else if ("JavaScript".equals(reader.getTagName())) {
            final JavaScriptImpl script = new JavaScriptImpl();
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader r) {
                    if (r.isChildNode() && "Content".equals(r.getTagName())) {
                        script.setContent(r.getElementValue());
                    }
                }
            });
            action = script;
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("Listener").attr("event", eventName);
        if (name != null) {
            writer.attr("name", name);
        }
        if (action instanceof JavaScriptImpl) {
            writer.startTAG("JavaScript").startTAG("Content").textNode(((JavaScriptImpl) action).getContent()).end().end();
        }
        writer.end();
    }
}
