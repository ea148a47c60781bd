/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.base.BaseFormula;

/**
 * A date box: its format, whether it returns a date or text, and the allowed range, each end a
 * date or a formula.
 */
public class DateEditor extends FieldEditor implements DataControl, WaterMark {

    private boolean returnDate;
    private String formatText = "yyyy-MM-dd";
    private Object startDate;
    private Object endDate;
    private BaseFormula startDateFM;
    private BaseFormula endDateFM;
    private String startText;
    private String endText;

    /** The start of the range as text (e.g. epoch milliseconds), or null. */
    public String getStartText() {
        return startText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    /** The end of the range as text (e.g. epoch milliseconds), or null. */
    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    /**
     * The value as kept in the widget's settings: a date written in the widget's format, anything
     * else as it is.
     */
    public Object value2Config(Object value, com.fr.stable.script.CalculatorProvider ca) {
        if (value instanceof java.util.Date) {
            String format = formatText == null || formatText.isEmpty() ? "yyyy-MM-dd" : formatText;
            return new java.text.SimpleDateFormat(format).format((java.util.Date) value);
        }
        return value;
    }

    @Override
    public String getXType() {
        return "datetime";
    }

    public boolean isReturnDate() {
        return returnDate;
    }

    public void setReturnDate(boolean returnDate) {
        this.returnDate = returnDate;
    }

    public String getFormatText() {
        return formatText;
    }

    public void setFormatText(String formatText) {
        this.formatText = formatText;
    }

    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public BaseFormula getStartDateFM() {
        return startDateFM;
    }

    public void setStartDateFM(BaseFormula startDateFM) {
        this.startDateFM = startDateFM;
    }

    public BaseFormula getEndDateFM() {
        return endDateFM;
    }

    public void setEndDateFM(BaseFormula endDateFM) {
        this.endDateFM = endDateFM;
    }

    private String waterMark;

    @Override
    public String getWaterMark() {
        return waterMark;
    }

    @Override
    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }
}
