/*
 * Converts designer form model pieces (widget values, validation rules, colors, fonts, borders,
 * backgrounds, images and mobile styles) into JSON objects, most of them shaped as a "type" tag
 * plus a payload or value. Widget trees enter through transformBody, which has a widget adapter
 * build the JSON and then lifts every nested "_widgets" entry into the top-level "widgets" array.
 * transformCRBoundsWidget puts the widget's bounds and name into the ConvertContext before the
 * adapter runs, and on an exception it records a failure detail instead of throwing. Image
 * backgrounds register their image with the context under a fresh random name, and colors leave as
 * uppercase #RRGGBBAA strings.
 */
package com.fr.plugin.transform;

import com.fr.base.BaseUtils;
import com.fr.base.Formula;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.base.background.ImageBackground;
import com.fr.form.data.DataBinding;
import com.fr.form.ui.CustomWriteAbleRepeatEditor;
import com.fr.form.ui.FieldEditor;
import com.fr.form.ui.LayoutBorderStyle;
import com.fr.form.ui.PaddingMargin;
import com.fr.form.ui.RegexFieldEditor;
import com.fr.form.ui.TextEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.concept.data.ValueInitializer;
import com.fr.form.ui.mobile.DefaultMobileStyle;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.form.ui.reg.CustomReg;
import com.fr.form.ui.reg.IDCardReg;
import com.fr.form.ui.reg.LengthReg;
import com.fr.form.ui.reg.MailReg;
import com.fr.form.ui.reg.MobileReg;
import com.fr.form.ui.reg.PhoneReg;
import com.fr.form.ui.reg.PostCardReg;
import com.fr.form.ui.reg.RegExp;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.general.Background;
import com.fr.general.FRFont;
import com.fr.general.GeneralUtils;
import com.fr.general.ImageWithSuffix;
import com.fr.general.Inter;
import com.fr.general.act.BorderPacker;
import com.fr.intelligence.IntelligenceLocalizedException;
import com.fr.invoke.Reflect;
import com.fr.invoke.ReflectException;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.transform.adapter.WidgetAdapter;
import com.fr.plugin.transform.adapter.WidgetAdapterFactory;
import com.fr.plugin.transform.exception.UNKnownTransformFailedException;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.resource.ResourceItem;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.third.jgroups.util.UUID;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GeneralTransformUtils {
	/**
	 * Chooses the JSON shape by the runtime type of the initializer's value. A String becomes
	 * "string", a DataBinding becomes "field" with its data set and field name, a Formula keeps
	 * its content, and a Date becomes epoch milliseconds. A null initializer gives an empty
	 * "string" payload, and any other type is turned into a string through
	 * GeneralUtils.objectToString.
	 */
	public static JSONObject transformWidgetValue(ValueInitializer widgetValue, ConvertContext convertContext, String widgetName) {
		if (widgetValue != null) {
			Object value = widgetValue.getValue();
			if (value instanceof String) {
				return JSONObject.create().put("type", "string").put("payload", JSONObject.create().put("value", value));
			} else if (value instanceof DataBinding) {
				DataBinding dataBinding = (DataBinding) value;
				// Null data source or key names become empty strings, so the payload always has
				// both keys.
				return JSONObject.create().put("type", "field").put("payload", JSONObject.create().put("dataSet", emptyIfNull(dataBinding.getDataSourceName())).put("field", emptyIfNull(dataBinding.getDataBindingKey())));
			} else if (value instanceof Formula) {
				return JSONObject.create().put("type", "formula").put("payload", JSONObject.create().put("formula",((Formula) value).getContent()));
			} else if (value instanceof Date) {
				return JSONObject.create().put("type", "date").put("payload", JSONObject.create().put("date", ((Date) value).getTime()));
			} else {
				//其他都转为字符串就行了
				return JSONObject.create().put("type", "string").put("payload", JSONObject.create().put("value", GeneralUtils.objectToString(value)));
			}
		}
		return JSONObject.create().put("type", "string").put("payload", JSONObject.create().put("value", StringUtils.EMPTY));
	}


	/**
	 * The result has a mixed type: the raw String, a dynamic-value JSONObject for a DataBinding or
	 * Formula, or an empty string for a null initializer and for every other value type, Date
	 * included. Callers must check which one they got.
	 */
	public static Object transformWidgetValueToDynamicValue(ValueInitializer widgetValue, ConvertContext convertContext, String widgetName) {
		if (widgetValue != null) {
			Object value = widgetValue.getValue();
			if (value instanceof String) {
				return value;
			} else if (value instanceof DataBinding) {
				DataBinding dataBinding = (DataBinding) value;
				// Each call generates a new random id, so converting the same binding twice gives
				// two different ids.
				String id = UUID.randomUUID().toString();
				return JSONObject.create().put("id",id).put("formatter", JSONObject.create().put("type", "normal").put("value", StringUtils.EMPTY))
						.put("source", JSONObject.create().put("type", "dataset").put("dataSet", emptyIfNull(dataBinding.getDataSourceName())).put("field", emptyIfNull(dataBinding.getDataBindingKey())))
						.put("conditionStyles",JSONArray.create());
			} else if (value instanceof Formula) {
				return  JSONObject.create().put("id", UUID.randomUUID().toString()).put("formatter", JSONObject.create().put("type", "normal").put("value", StringUtils.EMPTY))
						.put("source", JSONObject.create().put("type", "formula").put("formula", ((Formula) value).getContent())).put("conditionStyles",JSONArray.create());
			}
			//转动态值现在首先只能转这些
		}
		return StringUtils.EMPTY;
	}

	private static String emptyIfNull(String s) {
		return s == null ? StringUtils.EMPTY : s;
	}

	/**
	 * 转换内边距
	 *
	 * @param paddingMargin padding
	 * @return JSONObject
	 */
	public static JSONObject transformPadding(PaddingMargin paddingMargin) {
		return JSONObject.create().put("left", paddingMargin.getLeft()).put("top", paddingMargin.getTop()).put("right", paddingMargin.getRight()).put("bottom", paddingMargin.getBottom());
	}


	/**
	 * A border style of 0 yields enabled false with an empty boxShadow list. Any other style
	 * yields one shadow in the border color, with a fixed blur of 3, a spread of 2 and zero
	 * offsets.
	 */
	public static JSONObject transformBoxShadow(BorderPacker borderPacker){
		int borderStyle = borderPacker.getBorderStyle();
		JSONObject jsonObject = JSONObject.create();
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("boxShadow", jsonArray);
		if (borderStyle == 0){
			return jsonObject.put("enabled", false);
		}
		jsonObject.put("enabled", true);
		jsonArray.put(
				JSONObject.create()
						.put("blur", 3)
						.put("color", getColorHexString(borderPacker.getColor()))
						.put("id", java.util.UUID.randomUUID().toString())
						.put("name", Inter.getLocText("Fine-Plugin_Form_Box_Shadow_Without_Name"))
						.put("offsetX", 0)
						.put("offsetY", 0)
						.put("spread", 2)
						.put("style", StringUtils.EMPTY)
		);
		return jsonObject;
	}

	/**
	 * 表单组件数据校验格式转化
	 *
	 * @param fieldEditor fieldEditor
	 * @return JSONObject
	 */
	public static JSONObject transformWidgetValidation(FieldEditor fieldEditor) {
		// allowEmpty follows isAllowBlank. customValue is open for every editor except a
		// CustomWriteAbleRepeatEditor, which uses its isCustomData flag instead. format comes from
		// the editor's regex rule.
		return JSONObject.create().put("allowEmpty", JSONObject.create().put("open", fieldEditor.isAllowBlank()).put("errorTip", fieldEditor.getErrorMessage()))
				.put("customValue", JSONObject.create().put("open", !(fieldEditor instanceof CustomWriteAbleRepeatEditor) || ((CustomWriteAbleRepeatEditor) fieldEditor).isCustomData()).put("errorTip", StringUtils.EMPTY))
				.put("format", transformFormatValidation(fieldEditor));
	}

	/**
	 * 转化format校验
	 *
	 * @param fieldEditor fieldEditor
	 * @return JSONObject
	 */
	private static JSONObject transformFormatValidation(FieldEditor fieldEditor) {
		// Only RegexFieldEditor instances carry a format rule; the editor is read as a TextEditor
		// to get the regex and its error message.
		if (fieldEditor instanceof RegexFieldEditor) {
			TextEditor textEditor = (TextEditor) fieldEditor;
			return transformRegex(textEditor.getRegex(), textEditor.getRegErrorMessage());
		} else {
			return JSONObject.create().put("type", "none").put("errorTip", StringUtils.EMPTY);
		}
	}

	/**
	 * Picks the validation type by the rule's class. Only length adds min and max, and only phone
	 * and custom rules carry the regex text. A null or unrecognised rule gives type none with an
	 * empty tip, so regErrorMessage is not used.
	 */
	private static JSONObject transformRegex(RegExp regExp, String regErrorMessage) {
		if (regExp instanceof LengthReg) {
			return JSONObject.create().put("type", "length").put("errorTip", regErrorMessage)
					.put("payload", JSONObject.create().put("min", ((LengthReg) regExp).getMinLen()).put("max", ((LengthReg) regExp).getMaxLen()));
		} else if (regExp instanceof MailReg) {
			return JSONObject.create().put("type", "email").put("errorTip", regErrorMessage);
		} else if (regExp instanceof IDCardReg) {
			return JSONObject.create().put("type", "idCard").put("errorTip", regErrorMessage);
		} else if (regExp instanceof PostCardReg) {
			return JSONObject.create().put("type", "postalCode").put("errorTip", regErrorMessage);
		} else if (regExp instanceof PhoneReg) {
			return JSONObject.create().put("type", "phone").put("errorTip", regErrorMessage).put("payload", JSONObject.create().put("regex", regExp.toRegText()));
		} else if (regExp instanceof MobileReg) {
			return JSONObject.create().put("type", "mobile").put("errorTip", regErrorMessage);
		} else if (regExp instanceof CustomReg) {
			return JSONObject.create().put("type", "regex").put("errorTip", regErrorMessage).put("payload", JSONObject.create().put("regex", regExp.toRegText()));
		} else {
			return JSONObject.create().put("type", "none").put("errorTip", StringUtils.EMPTY);
		}
	}

	public static String getColorHexString(Color color) {
		// Only this overload puts white in place of a null color; the other two read the color
		// directly.
		if (color == null) {
			color = Color.WHITE;
		}
		return getColorHexStringWithAlpha(color, color.getAlpha());
	}

	public static String getColorHexString(Color color, int alpha) {
		// Alpha here is a percentage, scaled to 0..255 and truncated, e.g. 100 gives 255 and 50
		// gives 127.
		return getColorHexStringWithAlpha(color, (int) (alpha / 100.0 * 255.0));
	}

	public static String getColorHexStringWithAlpha(Color color, int alpha) {
		// Each channel becomes two hex digits and the result is uppercased, e.g. Color(9, 30, 64)
		// with alpha 38 gives "#091E4026".
		return String.format("#%02x%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue(), alpha).toUpperCase();
	}

	/**
	 * 转换带坐标位置信息的控件
	 *
	 * @param crBoundsWidget crBoundsWidget
	 * @return JSONObject
	 */
	@Nullable
	public static JSONObject transformCRBoundsWidget(CRBoundsWidget crBoundsWidget, ConvertContext convertContext) {
		Widget widget = crBoundsWidget.getWidget();
		WidgetAdapter widgetAdapter = WidgetAdapterFactory.getWidgetAdapter(widget);
		return transformCRBoundsWidget(crBoundsWidget, widgetAdapter, convertContext);
	}

	/**
	 * 转换带坐标位置的控件
	 *
	 * @param crBoundsWidget crBoundsWidget
	 * @param convertContext 转换上下文
	 * @return JSONObject
	 */
	@Nullable
	public static JSONObject transformCRBoundsWidget(CRBoundsWidget crBoundsWidget, WidgetAdapter widgetAdapter, ConvertContext convertContext) {
		try {
			Rectangle rec = crBoundsWidget.getBounds();
			// The bounds and widget name go into the context before createJSONObject, so the
			// adapter receives a context that already points at this widget.
			convertContext.setContainerRec(rec);
			convertContext.appendCurrentWidget(crBoundsWidget.getWidgetName());
			JSONObject jsonObject = widgetAdapter.createJSONObject(convertContext);
			// When the adapter returns null, the method returns null quietly; unlike the exception
			// paths, no failure detail is recorded.
			if (jsonObject == null) {
				return null;
			}
			// The states block repeats the bounds and adds a 2D matrix with identity scale and the
			// position as translation, e.g. bounds at x 10, y 20 give [1, 0, 0, 1, 10, 20].
			jsonObject.put("states",
					JSONObject.create()
							.put("top", rec.y)
							.put("left", rec.x)
							.put("width", rec.width)
							.put("height", rec.height)
							.put("matrix", new JSONArray(ArrayUtils.toList(new Integer[]{1, 0, 0, 1, rec.x, rec.y})))
			);
			return jsonObject;
		} catch (IntelligenceLocalizedException e) {
			// The failure is logged and recorded as a fail detail in the context rather than
			// rethrown, so the caller only sees null.
			FineLoggerFactory.getLogger().error(e.getMessage(), e);
			convertContext.addTransformDetail(TransformReportUtils.parseTransformRule(TransformDetail.failBuilder()
					.widgetName(crBoundsWidget.getWidgetName())
					.widgetType(crBoundsWidget.getWidget().getXType()), e).build());
		} catch (Exception e) {
			FineLoggerFactory.getLogger().error(e.getMessage(), e);
			// Any other exception is wrapped in UNKnownTransformFailedException; a null message
			// becomes an empty string.
			String message = e.getMessage() == null ? StringUtils.EMPTY : e.getMessage();
			convertContext.addTransformDetail(TransformReportUtils.parseTransformRule(TransformDetail.failBuilder()
					.widgetName(crBoundsWidget.getWidgetName())
					.widgetType(crBoundsWidget.getWidget().getXType()), new UNKnownTransformFailedException(message)).build());
		}
		return null;
	}


	/**
	 * 转换body，并把子控件中_widgets下的子项提到widgets字段中
	 *
	 * @param widget         widget
	 * @param convertContext 转换上下文
	 * @return JSONObject
	 */
	@NotNull
	public static JSONObject transformBody(Widget widget, ConvertContext convertContext) {
		// The adapter's result must contain a "widgets" array, which is read below.
		JSONObject jsonObject = WidgetAdapterFactory.getWidgetAdapter(widget).createJSONObject(convertContext);

		// TODO 是否能用其它方式替代
		// 子项转化时先放在_widgets中，再取出来放到widgets字段下
		JSONArray childItems = JSONArray.create();
		// Example: widgets [A], where A has _widgets [B] and B has _widgets [C], ends as [A, B,
		// C], with _widgets removed from A and B.
		JSONArray widgets = jsonObject.getJSONArray("widgets");
		for (int i = 0; i < widgets.length(); i++){
			JSONObject childItem = widgets.getJSONObject(i);
			traverseGetChildrenItems(childItem, childItems);
		}
		// The collected items are appended only after the loop, so the loop never walks the lifted
		// entries again.
		jsonObject.getJSONArray("widgets").addAll(childItems);
		return jsonObject;
	}

	/**
	 * Walks depth-first with each parent before its children: every item is added, then searched
	 * for its own _widgets, and the key is removed once its items are collected. A null object, or
	 * one without the key, adds nothing.
	 */
	private static void traverseGetChildrenItems(JSONObject jsonObject, JSONArray childItems){
		if(jsonObject == null) {
			return;
		}
		if (!jsonObject.has("_widgets")){
			return;
		}
		JSONArray widgets = jsonObject.getJSONArray("_widgets");
		for (int i = 0; i < widgets.length(); i++){
			JSONObject item = widgets.getJSONObject(i);
			childItems.add(item);
			traverseGetChildrenItems(item, childItems);
		}
		jsonObject.remove("_widgets");
	}

	/**
	 * 转换背景
	 *
	 * @return JSONObject
	 */
	public static JSONObject transformBackgroundConfig(Background background, ConvertContext convertContext, String belongTo) {
		// An alpha of 100 means fully opaque, which is 255 in the hex string.
		return transformBackgroundConfig(background, convertContext, belongTo, 100);
	}

	/**
	 * 转换背景
	 *
	 * @return JSONObject
	 */
	public static JSONObject transformBackgroundConfig(Background background, ConvertContext convertContext, String belongTo, int alpha) {

		// A ColorBackground whose color is null fails this test and falls through to the empty
		// result.
		if (background instanceof ColorBackground && ((ColorBackground) background).getColor() != null) {
			return JSONObject.create().put("type", "color").put("value", getColorHexString(((ColorBackground) background).getColor(), alpha));
		} else if (background instanceof GradientBackground) {
			// A gradient is flattened to its start color, and the end color is dropped.
			return JSONObject.create().put("type", "color").put("value", getColorHexString(((GradientBackground) background).getStartColor(), alpha));
		} else if (background instanceof ImageBackground) {
			int layout = ((ImageBackground) background).getLayout();
			String backgroundFillType = transformFillType(layout);
			ImageBackground imageBackground = (ImageBackground) background;
			ImageWithSuffix imageWithSuffix = imageBackground.getImageWithSuffix();
			// The image is registered as a resource in the context under belongTo. Without an
			// image there is no value object, so the fill settings below are skipped.
			JSONObject jsonObject = transformImage(imageWithSuffix, convertContext, belongTo);
			JSONObject valueJson = jsonObject.getJsonObject("value", null);
			if (valueJson != null) {
				valueJson.put("backgroundFillType", backgroundFillType).put("fillType", "background").put("padding", JSONArray.create()).put("hue", 0).put("borderScale", 1);
			}
			return jsonObject;
		} else {
			return JSONObject.create().put("type", "empty");
		}
	}

	/**
	 * 根据图片背景生成json
	 *
	 * @param background     背景
	 * @param convertContext 转换中间产物
	 * @return JSONObject
	 */
	public static JSONObject transformImageBackground(Background background, ConvertContext convertContext) {
		// Fixes belongTo to "widget" and the opacity to 100.
		return transformBackgroundConfig(background, convertContext, "widget", 100);
	}

	/**
	 * @param imageWithSuffix 图片
	 * @param convertContext  转换中间产物
	 * @param belongTo        资源属于那个控件
	 * @return JSONObject
	 */
	public static JSONObject transformImage(ImageWithSuffix imageWithSuffix, ConvertContext convertContext, String belongTo) {
		return transformImage(imageWithSuffix, convertContext, belongTo, JSONArray.create());
	}

	public static JSONObject transformImage(ImageWithSuffix imageWithSuffix, ConvertContext convertContext, String belongTo, JSONArray slice) {
		JSONObject result = JSONObject.create().put("type", "custom");
		// A null image returns type custom with no value, and nothing is registered.
		if (imageWithSuffix == null) {
			return result;
		}
		// The resource name is a random UUID plus the image format as extension; the JSON refers
		// to the image only through this name.
		String id = java.util.UUID.randomUUID() + "." + imageWithSuffix.getFormat();
		convertContext.addResourceItem(id, belongTo, imageWithSuffix, slice);
		return result
				.put("value",
						JSONObject.create()
								.put("imageSlice", slice)
								.put("imageSource", id)
				);
	}

	@NotNull
	public static String transformFillType(int layout) {
		String fillType = "auto";
		if (layout == 1) {
			fillType = "auto";
		} else if (layout == 0) {
			fillType = "repeat";
		} else if (layout == 2) {
			fillType = "stretch";
		}
		return fillType;
	}

	/**
	 * Any background that is not an image, null included, defaults to auto.
	 */
	public static String transformBackgroundFillType(Background background) {
		if (background instanceof ImageBackground) {
			ImageBackground imageBackground = (ImageBackground) background;
			return transformFillType(imageBackground.getLayout());
		}
		return "auto";
	}

	/**
	 * Wraps the raw bytes in a ResourceItemWithData, using the id as its name, belongTo as its
	 * type and the slice array's list as its slice.
	 */
	public static ResourceItem createBackgroundResourceItem(String id, String belongTo, byte[] data, JSONArray slice) {
		ResourceItemWithData resourceItem = new ResourceItemWithData();
		resourceItem.setName(id);
		resourceItem.setType(belongTo);
		resourceItem.setColumn(2);
		resourceItem.setData(data);
		resourceItem.setSlice(slice.getList());
		return resourceItem;
	}

	/**
	 * 字体转JSON
	 *
	 * @param frFont font
	 * @return JSONObject
	 */
	public static JSONObject transformFont(FRFont frFont) {
		// The public form always includes the font size.
		return transformFont(frFont, true);
	}

	private static JSONObject transformFont(FRFont frFont, boolean needFontSize) {
		return JSONObject.create()
				.put("fontFamily", frFont.getFamily())
				.put("color", getColorHexString(frFont.getForeground()))
				.put("style", transformFontStyle(frFont, needFontSize));
	}

	public static JSONObject transformFontStyle(FRFont frFont, boolean needFontSize) {
		JSONObject jsonObject = JSONObject.create();
		if (needFontSize) {
			// The size is scaled by 4/3 in integer arithmetic, e.g. 12 gives 16 and 10 gives 13.
			jsonObject.put("fontSize", (frFont.getSize() * 4 / 3));
		}
		// Despite its name, size holds the style value: 1 gives bold, 2 italic, 3 both and any
		// other value neither. Unused attributes are set to empty strings.
		int size = frFont.getStyle();
		if (size == 1) {
			return jsonObject.put("fontWeight", "bold").put("fontStyle", "");
		} else if (size == 2) {
			return jsonObject.put("fontWeight", "").put("fontStyle", "italic");
		} else if (size == 3) {
			return jsonObject.put("fontWeight", "bold").put("fontStyle", "italic");
		} else {
			return jsonObject.put("fontWeight", "").put("fontStyle", "");
		}
	}

	/**
	 * 2 maps to left, 4 to right, and 0 or any other value to center.
	 */
	public static String transformTextAlign(int textalign) {
		if (textalign == 2) {
			return "left";
		} else if (textalign == 0) {
			return "center";
		} else if (textalign == 4) {
			return "right";
		} else {
			return "center";
		}
	}

	/**
	 * frm的边框转fr边框对象
	 *
	 * @param borderStyle 边框样式
	 * @return JSONObject
	 */
	public static JSONObject transformBorderLine(BorderPacker borderStyle) {
		return createBorderLine(borderStyle.getBorder(), borderStyle.getColor());
	}

	public static JSONObject transformBorderRadius(double radius) {
		// A single radius object is shared by all four corners, and format whole marks them as
		// equal.
		JSONObject jsonObject = JSONObject.create().put("type", "px").put("value", radius);
		return JSONObject.create()
				.put("format", "whole")
				.put("bottomLeft", jsonObject)
				.put("bottomRight", jsonObject)
				.put("topLeft", jsonObject)
				.put("topRight", jsonObject);
	}

	/**
	 * 转换移动端表单组件样式
	 *
	 * @param mobileStyle 移端样式
	 * @return JSONObject
	 */
	public static JSONObject transformBaseMobileStyle(MobileStyle mobileStyle, ConvertContext convertContext) {
		JSONObject borderLine = createBorderLine(mobileStyle.getCommonBorderType(), mobileStyle.getCommonBorderColor());
		FRFont mobileStyleFont = mobileStyle.getCommonFont();
		// A missing common font falls back to SimSun at size 16 in black. The size is written as
		// it is, without the 4/3 scaling used in transformFontStyle.
		if (mobileStyleFont == null){
			mobileStyleFont = FRFont.getInstance("SimSun", 0, 16f, Color.BLACK, 0);
		}
		// The "border" key carries the converted common background. It is built through
		// transformImageBackground, so an image background is registered under "widget".
		return JSONObject.create()
				.put("border", transformImageBackground(mobileStyle.getCommonBackground(), convertContext))
				.put("borderLine", borderLine)
				.put("backgroundFillType", "auto")
				.put("fillType", "background")
				.put("borderRadius", transformBorderRadius(mobileStyle.getCommonBorderRadius()))
				.put("props", JSONObject.create().put("styleConfig",
						JSONObject.create().put("fontAttr", JSONObject.create().put("fontSize", mobileStyleFont.getSize()))));
	}

	public static JSONObject createBorderLine(int borderType, Color borderColor) {
		JSONObject borderLine = JSONObject.create();
		// The style is none when the type is 0 or no color is given. The width still comes from
		// BaseUtils.getBorderWidth, and a null color is written as white, "#FFFFFFFF".
		borderLine.put("borderStyle", (borderType == 0 || borderColor == null) ? "none" : "solid");
		borderLine.put("borderWidth", BaseUtils.getBorderWidth(borderType));
		borderLine.put("borderColor", getColorHexString(borderColor));
		return borderLine;
	}

	/**
	 * 移动端表单组件布局json
	 *
	 * @param isAdaptive           isAdaptive
	 * @param widgetNumberInOneRow widgetNumberInOneRow
	 * @return JSONObject
	 */
	public static JSONObject transformAdaptiveAttr(boolean isAdaptive, int widgetNumberInOneRow) {
		// Adaptive layouts use auto; otherwise the count of widgets per row is passed through as a
		// fixed column count.
		if (isAdaptive) {
			return JSONObject.create().put("type", "auto");
		} else {
			return JSONObject.create().put("type", "column").put("payload", JSONObject.create().put("count", widgetNumberInOneRow));
		}
	}


	public static JSONObject transformParseValueConfig(boolean isReturnString, String startSymbol, String endSymbol, String splitor) {
		// isReturnString picks "string", otherwise "array"; the start symbol, end symbol and
		// splitor are copied unchanged.
		return JSONObject.create().put("type", isReturnString ? "string" : "array").put("payload",
				JSONObject.create().put("startSymbol", startSymbol).put("endSymbol", endSymbol).put("splitor", splitor));
	}

	@NotNull
	public static BorderPacker createNoneBorderStyle() {
		// Border 0 makes createBorderLine report style none and makes transformBoxShadow disable
		// the shadow, even though a semi-transparent color is set.
		BorderPacker borderPacker = new LayoutBorderStyle();
		borderPacker.setColor(new Color(9, 30, 64, 38));
		borderPacker.setBorder(0);
		borderPacker.setAlpha(1);
		borderPacker.setBorderRadius(0);
		return borderPacker;
	}

	/**
	 * 提供默认移动端标准
	 *
	 * @param fontSize 字体大小
	 * @return MobileStyle
	 */
	@NotNull
	public static MobileStyle createDefaultMobileStyle(int fontSize, boolean noneBorder) {
		MobileStyle mobileStyle = new DefaultMobileStyle();
		mobileStyle.setCommonBackground(ColorBackground.getInstance(Color.WHITE));
		// noneBorder sets type 0 and a null color, which createBorderLine turns into style none.
		// Otherwise the border is type 1 in RGB (234, 234, 234).
		mobileStyle.setCommonBorderType(noneBorder ? 0 : 1);
		mobileStyle.setCommonBorderColor(noneBorder ? null : new Color(234, 234, 234));
		mobileStyle.setCommonBorderRadius(2);
		// The requested size goes into a plain black SimSun font.
		mobileStyle.setCommonFont(FRFont.getInstance("SimSun", 0, fontSize, Color.BLACK, 0));
		return mobileStyle;
	}

	@NotNull
	public static MobileStyle createDefaultMobileStyle(int fontSize) {
		// This default keeps the visible border.
		return createDefaultMobileStyle(fontSize, false);
	}

	/**
	 * Reads a field by name through reflection; a null value or any ReflectException returns
	 * defaultValue. The value is not checked against T here, so a wrong type fails only where the
	 * caller uses it as T.
	 */
	public static <U, T> T getFiled(U u, String fieldName, T defaultValue) {
		try {
			T value = Reflect.on(u).field(fieldName).get();
			if (value == null) {
				value = defaultValue;
			}
			return value;
		} catch (ReflectException re) {
			return defaultValue;
		}
	}
}
