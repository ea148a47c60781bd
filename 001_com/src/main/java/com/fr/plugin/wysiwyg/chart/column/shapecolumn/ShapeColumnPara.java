/*
 * Defines the named parameters a shape column chart exposes (category, series, value, percent,
 * changed value and changed percent) as HyperLinkPara instances. Each one gives a localized
 * display name, a formula keyword and its property names. The arrays at the end group them for
 * labels and tooltips, for extended labels, and for hyperlinks.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.locale.InterProviderFactory;

/**
 * 返回参数说明
 */
public class ShapeColumnPara {

    /**
     * The name comes from the engine locale provider, and the single property is "category".
     * CATEGORY and SERIES also define getTagKeyWhenChartParaInFormula, which returns the string
     * tag key; VALUE, PERCENT and the changed parameters do not.
     */
    public static final HyperLinkPara CATEGORY = new HyperLinkPara() {

        @Override
        public String getName() {
            return InterProviderFactory.getProvider().getLocText("Fine-Engine_Report_CategoryName");
        }

        @Override
        public String getFormulaContent() {
            return "CATEGORY";
        }

        @Override
        public String[] getProps() {
            return new String[]{"category"};
        }

        public String getTagKeyWhenChartParaInFormula() {
            return this.getStringTagKey();
        }
    };

    public static final HyperLinkPara SERIES = new HyperLinkPara() {

        @Override
        public String getName() {
            return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Series_Name");
        }

        @Override
        public String getFormulaContent() {
            return "SERIES";
        }

        @Override
        public String[] getProps() {
            return new String[]{"series"};
        }
        public String getTagKeyWhenChartParaInFormula() {
            return this.getStringTagKey();
        }
    };

    public static final HyperLinkPara VALUE = new HyperLinkPara() {

        @Override
        public String getName() {
            return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Series_Value");
        }

        @Override
        public String getFormulaContent() {
            return "VALUE";
        }

        @Override
        public String[] getProps() {
            return new String[]{"value"};
        }
    };

    /**
     * This one is private, so it is reachable only through the arrays below. Its name comes from
     * the designer Toolkit translation rather than the engine provider.
     */
    private static final HyperLinkPara PERCENT = new HyperLinkPara() {

        @Override
        public String getName() {
            return Toolkit.i18nText("Fine-Design_Chart_Use_Percent");
        }

        @Override
        public String getFormulaContent() {
            return "PERCENT";
        }

        @Override
        public String[] getProps() {
            return new String[]{"percent"};
        }
    };

    /**
     * Both changed parameters return an empty props array, so they carry no property name, unlike
     * the first four.
     */
    private static final HyperLinkPara CHANGED_VALUE = new HyperLinkPara() {

        @Override
        public String getName() {
            return Toolkit.i18nText("Fine-Design_Chart_Change_Value");
        }

        @Override
        public String getFormulaContent() {
            return "CHANGED_VALUE";
        }

        @Override
        public String[] getProps() {
            return new String[0];
        }
    };

    private static final HyperLinkPara CHANGED_PERCENT = new HyperLinkPara() {

        @Override
        public String getName() {
            return Toolkit.i18nText("Fine-Design_Chart_Change_Percent");
        }

        @Override
        public String getFormulaContent() {
            return "CHANGED_PERCENT";
        }

        @Override
        public String[] getProps() {
            return new String[0];
        }
    };

    /**
     * Label and tooltip both size their default item lists from this array's length, which is 4.
     * Their index-based item setup depends on it. These arrays are public and not final.
     */
    public static HyperLinkPara[] LABEL_TOOLTIP_PARAS = new HyperLinkPara[] { CATEGORY, SERIES, VALUE, PERCENT };
    /**
     * This keeps the base order but inserts the changed value after VALUE and the changed percent
     * at the end, giving six entries.
     */
    public static HyperLinkPara[] MORE_LABEL_PARAS = new HyperLinkPara[] { CATEGORY, SERIES, VALUE, CHANGED_VALUE, PERCENT, CHANGED_PERCENT };

    /**
     * Hyperlinks get only category, series and value.
     */
    public static HyperLinkPara[] HYPERLINK_PARAS = new HyperLinkPara[] {
            CATEGORY, SERIES, VALUE
    };
}
