/*
 * Describes a chart's colour scheme. It holds a ColorType theme, the name of a server pre-set
 * style, a list of custom colours and a ServerColorType that tells a gradient fill from a solid
 * one. In XML the type, name and fill style travel as attributes of one ColorInfoAttr element. The
 * colours go in an optional customColorList child with one item per colour, stored as an RGB
 * integer. readXML handles the attribute node and that child node in separate branches, and
 * equals, hashCode and clone cover all four fields.
 */
package com.fr.plugin.wysiwyg.chart.attr.color;

import com.fr.base.ChartPreStyleConfig;
import com.fr.plugin.wysiwyg.chart.type.ColorType;
import com.fr.plugin.wysiwyg.chart.type.ServerColorType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ColorInfoAttr implements XMLable {

    public static final String XML_TAG = "ColorInfoAttr";

    private ColorType colorType = ColorType.SERVER_PRE_STYLE;//颜色的主题

    private String serverPreStyleName;//配图的名字

    private List<Color> customColorList = new ArrayList<Color>();//自定义颜色的数组

    private ServerColorType serverColorType = ServerColorType.UNKNOWN;//服务器默认主题的填充效果，用于区分渐变和纯色

    /**
     * The no-argument constructor takes the style name from ChartPreStyleConfig's current style.
     * The ColorType constructor leaves serverPreStyleName null.
     */
    public ColorInfoAttr() {
        serverPreStyleName = ChartPreStyleConfig.getInstance().getCurrentStyle();
    }

    public ColorInfoAttr(ColorType colorType) {
        this.colorType = colorType;
    }

    public ColorType getColorType() {
        return colorType;
    }

    public void setColorType(ColorType colorType) {
        this.colorType = colorType;
    }

    /**
     * Only GRADIENT counts as a gradient; UNKNOWN and any other fill type return false.
     */
    public boolean isServerGradient(){
        return serverColorType == ServerColorType.GRADIENT;
    }

    public void setServerColorType(ServerColorType serverColorType) {
        this.serverColorType = serverColorType;
    }

    public ServerColorType getServerColorType() {
        return serverColorType;
    }

    public String getServerPreStyleName() {
        return serverPreStyleName;
    }

    public void setServerPreStyleName(String serverPreStyleName) {
        this.serverPreStyleName = serverPreStyleName;
    }

    public List<Color> getCustomColorList() {
        return customColorList;
    }

    public void setCustomColorList(List<Color> customColorList) {
        this.customColorList = customColorList;
    }

    public void readXML(XMLableReader reader) {
        if(reader.isChildNode()) {
            String tagName = reader.getTagName();
            if("customColorList".equals(tagName)) {
                // The list is replaced before reading, so colours held earlier are discarded.
                // Items are then appended in document order.
                setCustomColorList(new ArrayList<Color>());
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        if(reader.isChildNode()){
                            if ("item".equals(reader.getTagName())) {
                                // Child tags other than item are ignored. An item without a color
                                // attribute adds null to the list.
                                getCustomColorList().add(reader.getAttrAsColor("color", null));
                            }
                        }
                    }
                });
            }
        } else if(reader.isAttr()){
            // A missing name attribute yields an empty string rather than keeping the
            // constructor's current style name. A missing fillStyle falls back to UNKNOWN's string
            // form.
            setColorType(ColorType.parse(reader.getAttrAsString("colorType","")));
            setServerPreStyleName(reader.getAttrAsString("name",""));
            setServerColorType(ServerColorType.fromName(
                    reader.getAttrAsString("fillStyle", ServerColorType.UNKNOWN.toString()))
            );
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("colorType", getColorType().getStringType())
                .attr("name", getServerPreStyleName())
                .attr("fillStyle", serverColorType.toString());

        // The child element is written only for a non-null, non-empty list. When it is absent,
        // readXML does not touch the list, and the object keeps whatever list it already had.
        if(getCustomColorList() != null && getCustomColorList().size() > 0){
            writer.startTAG("customColorList");
            for(Color color : getCustomColorList()){
                // getRGB packs alpha and RGB into one int, which readXML turns back into a Color
                // with getAttrAsColor.
                writer.startTAG("item").attr("color", color.getRGB()).end();
            }
            writer.end();
        }

        writer.end();
    }

    public boolean equals(Object o) {
        return o instanceof ColorInfoAttr
                && AssistUtils.equals(((ColorInfoAttr) o).getColorType(), this.getColorType())
                && AssistUtils.equals(((ColorInfoAttr) o).getServerPreStyleName(), this.getServerPreStyleName())
                && AssistUtils.equals(((ColorInfoAttr) o).getCustomColorList(), this.getCustomColorList())
                && AssistUtils.equals(((ColorInfoAttr) o).getServerColorType(), this.getServerColorType());
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{
                this.getColorType(), this.getServerPreStyleName(), this.getCustomColorList(),
                this.getServerColorType()
        });
    }

    /**
     * Copies into a new list, so adding or removing colours on the copy leaves the original's list
     * unchanged. The immutable Color objects themselves are shared. The no-argument constructor's
     * style lookup is overwritten on the next line.
     */
    public ColorInfoAttr clone() throws CloneNotSupportedException{
        ColorInfoAttr result = new ColorInfoAttr();
        result.setColorType(this.getColorType());
        result.setServerPreStyleName(this.getServerPreStyleName());
        result.setServerColorType(this.serverColorType);
        result.customColorList = new ArrayList<Color>();
        result.customColorList.addAll(this.customColorList);
        return result;
    }
}
