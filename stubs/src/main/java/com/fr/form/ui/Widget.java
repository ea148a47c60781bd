/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.form.event.Listener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A widget of a form: its name and id, whether it shows and takes input, the event listeners on
 * it and the attribute marks attached to it by name. Each kind tells its xtype.
 */
public abstract class Widget implements com.fr.form.event.Observer, com.fr.stable.FCloneable, com.fr.stable.xml.XMLReadable, com.fr.stable.xml.XMLWriter {

    /** Calculator attribute: the name of the widget whose value is being worked out. */
    public static final String NAME = "WIDGET_NAME";

    /** Calculator attribute: the widget whose value is being worked out. */
    public static final String CURRENT_WIDGET = "CURRENT_WIDGET";

    private String widgetName;
    private String widgetID;
    private boolean visible = true;
    private boolean enabled = true;
    private List<Listener> listeners = new ArrayList<>();
    private Map<String, Object> widgetAttrMarks = new LinkedHashMap<>();
    private com.fr.form.ui.mobile.MobileStyle mobileStyle;

    /**
     * The kind of the widget, e.g. "text", "combo", "fit".
     */
    public abstract String getXType();

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetID() {
        return widgetID;
    }

    public void setWidgetID(String widgetID) {
        this.widgetID = widgetID;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * How the widget looks on a phone, or null when nothing was set.
     */
    public com.fr.form.ui.mobile.MobileStyle getMobileStyle() {
        return mobileStyle;
    }

    public void setMobileStyle(com.fr.form.ui.mobile.MobileStyle mobileStyle) {
        this.mobileStyle = mobileStyle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getListenerSize() {
        return listeners.size();
    }

    public Listener getListener(int index) {
        return listeners.get(index);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    @SuppressWarnings("unchecked")
    public <T> T getWidgetAttrMark(String name) {
        return (T) widgetAttrMarks.get(name);
    }

    public void addWidgetAttrMark(String name, Object mark) {
        widgetAttrMarks.put(name, mark);
    }

    /**
     * Whether this widget is of one of the given kinds.
     */
    public boolean acceptType(Class<?>... types) {
        for (Class<?> type : types) {
            if (type.isInstance(this)) {
                return true;
            }
        }
        return false;
    }

    /** The parameters the widget's settings refer to; kinds with formulas add theirs. */
    public String[] dependence(com.fr.stable.script.CalculatorProvider calculator) {
        return new String[0];
    }

    /** What the page is sent to draw the widget: its kind, name, id and state. */
    public com.fr.json.JSONObject createJSONConfig(com.fr.stable.web.Repository repo, com.fr.script.Calculator c,
                                                   com.fr.stable.core.NodeVisitor visitor) {
        return com.fr.json.JSONObject.create()
                .put("type", getXType())
                .put("widgetName", widgetName)
                .put("widgetID", widgetID)
                .put("invisible", !visible)
                .put("disabled", !enabled);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Widget cloned = (Widget) super.clone();
        cloned.listeners = new ArrayList<>(listeners);
        cloned.widgetAttrMarks = new LinkedHashMap<>(widgetAttrMarks);
        return cloned;
    }

    /** Kinds with settings of their own read them here; the common ones are read from WidgetAttr. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isChildNode() && "WidgetAttr".equals(reader.getTagName())) {
            widgetName = reader.getAttrAsString("name", widgetName);
            widgetID = reader.getAttrAsString("id", widgetID);
            visible = !reader.getAttrAsBoolean("invisible", !visible);
            enabled = !reader.getAttrAsBoolean("disabled", !enabled);
        }
    }

    /** Writes the common settings as a WidgetAttr node; kinds with settings of their own add them. */
    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        writer.startTAG("WidgetAttr");
        if (widgetName != null) {
            writer.attr("name", widgetName);
        }
        if (widgetID != null) {
            writer.attr("id", widgetID);
        }
        writer.attr("invisible", !visible).attr("disabled", !enabled).end();
    }
}
