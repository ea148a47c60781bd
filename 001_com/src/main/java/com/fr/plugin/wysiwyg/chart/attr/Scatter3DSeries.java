/*
 * Describes a 3D scatter series drawn on a globe: symbol shape, minimum and maximum symbol size,
 * and a border width and color, on top of the shared style in ItemStyle. All of its settings,
 * including the base ones handled by readAttr and writeAttr and the border color, sit on one attr
 * node inside a Scatter3DSeries tag. addJSON lets the base class build the series JSON and then
 * sets the coordinate system and symbol, while itemStyle extends the base style JSON with the
 * border.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.type.Symbol;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

public class Scatter3DSeries extends ItemStyle implements XMLable {
	public static final String XML = "Scatter3DSeries";
	private Symbol symbol;
	private double minSymbolSize;
	private double maxSymbolSize;
	private double borderWidth;
	private Color borderColor;

	/**
	 * 数据点类型
	 * @return Symbol 数据点类型
	 */
	public Symbol getSymbol() {
		return symbol;
	}

	/**
	 * 设置数据点类型
	 * @param symbol 数据点类型
	 */
	public void setSymbol(Symbol symbol) {
		this.symbol = symbol;
	}

	/**
	 * 最小标志大小
	 * @return 最小标志大小
	 */
	public double getMinSymbolSize() {
		return minSymbolSize;
	}

	/**
	 * 设置最小标志大小
	 * @param minSymbolSize 最小标志大小
	 */
	public void setMinSymbolSize(double minSymbolSize) {
		this.minSymbolSize = minSymbolSize;
	}

	/**
	 * 最大标志大小
	 * @return 最大标志大小
	 */
	public double getMaxSymbolSize() {
		return maxSymbolSize;
	}

	/**
	 * 设置最大标志大小
	 * @param maxSymbolSize 最大标志大小
	 */
	public void setMaxSymbolSize(double maxSymbolSize) {
		this.maxSymbolSize = maxSymbolSize;
	}

	/**
	 * 边框宽度
	 * @return 边框宽度
	 */
	public double getBorderWidth() {
		return borderWidth;
	}

	/**
	 * 设置边框宽度
	 * @param borderWidth 边框宽度
	 */
	public void setBorderWidth(double borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * 边框颜色
	 * @return 边框颜色
	 */
	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * 设置边框颜色
	 * @param borderColor 边框颜色
	 */
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * Defaults are a circle symbol, sizes from 4 to 10, no border width, a white border color and
	 * an opacity of 80 on the base class's scale.
	 */
	public Scatter3DSeries() {
		this.symbol = Symbol.CIRCLE;
		this.minSymbolSize = 4;
		this.maxSymbolSize = 10;
		this.borderWidth = 0;
		this.borderColor = new Color(255, 255, 255);
		this.setOpacity(80D);
	}

	public void readXML(XMLableReader reader) {
		// Only the attr child is read. A missing minSymbolSize reads as 1 rather than the
		// constructor's 4, and a missing symbol is parsed from an empty string.
		if(reader.isChildNode() && ComparatorUtils.equals("attr", reader.getTagName())) {
			this.setSymbol(Symbol.parse(reader.getAttrAsString("symbol", "")));
			this.setMinSymbolSize(reader.getAttrAsDouble("minSymbolSize", 1));
			this.setMaxSymbolSize(reader.getAttrAsDouble("maxSymbolSize", 10));
			this.setBorderWidth(reader.getAttrAsDouble("borderWidth", 0));
			readAttr(reader);
			// The border color is read after readAttr and falls back to white when absent.
			this.setBorderColor(BaseXMLUtils.compatibleReadFineColor(reader, "borderColor", new Color(255, 255, 255)));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML);
		writer.startTAG("attr")
				.attr("symbol", this.getSymbol().getStringType())
				.attr("minSymbolSize", this.getMinSymbolSize())
				.attr("maxSymbolSize", this.getMaxSymbolSize())
				.attr("borderWidth", this.getBorderWidth());
		writeAttr(writer);
		// The color is written inside the still-open attr tag; the first end closes attr and the
		// second closes the Scatter3DSeries tag.
		BaseXMLUtils.writeFineColor(writer, this.getBorderColor(), "borderColor");
		writer.end();
		writer.end();
	}

	public boolean equals(Object obj) {
		// The border color is compared with BaseUtils.colorEquals, while the other fields use
		// ComparatorUtils.
		return super.equals(obj) && obj instanceof Scatter3DSeries
				&& ComparatorUtils.equals(this.getSymbol(), ((Scatter3DSeries) obj).getSymbol())
				&& ComparatorUtils.equals(this.getMinSymbolSize(), ((Scatter3DSeries) obj).getMinSymbolSize())
				&& ComparatorUtils.equals(this.getMaxSymbolSize(), ((Scatter3DSeries) obj).getMaxSymbolSize())
				&& ComparatorUtils.equals(this.getBorderWidth(),  ((Scatter3DSeries) obj).getBorderWidth())
				&& BaseUtils.colorEquals(this.getBorderColor(), ((Scatter3DSeries) obj).getBorderColor());
	}

	protected String type() {
		return "scatter3D";
	}

	public Scatter3DSeries clone() throws CloneNotSupportedException {
		Scatter3DSeries result = (Scatter3DSeries) super.clone();
		result.setSymbol(this.getSymbol());
		result.setMinSymbolSize(this.getMinSymbolSize());
		result.setMaxSymbolSize(this.getMaxSymbolSize());
		result.setBorderWidth(this.getBorderWidth());
		// The symbol is shared by reference, while the border color is passed through
		// BaseUtils.colorClone.
		result.setBorderColor(BaseUtils.colorClone(this.getBorderColor()));
		return result;
	}

	/**
	 * 转换为JSON
	 * @param jo 图表JSON
	 * @param datas 数据array
	 */
	public void addJSON(JSONObject jo, JSONArray datas) throws JSONException {
		// createSeriesJSON from the base class builds the series from jo and datas; this method
		// then sets the globe coordinate system and the symbol's string type on it.
		JSONObject result = this.createSeriesJSON(jo, datas);
		result.put("coordinateSystem", "globe").put("symbol", this.getSymbol().getStringType());
	}

	protected JSONObject itemStyle() throws JSONException {
		// Adds the border width and the border color, as a color string, to the base item style.
		return super.itemStyle().put("borderWidth", this.getBorderWidth()).put("borderColor", ToJSONUtils.getStringColor(this.getBorderColor()));
	}
}
