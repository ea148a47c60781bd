/*
 * Checks that WidgetAdapterFactory picks an adapter by widget kind and that createJSONObject turns
 * a form widget into FVS JSON under a ConvertContext. A label gives its name, an id and its value.
 * A label converted with the context's mobile flag set takes the font family of its mobile style.
 * A widget whose xtype the factory does not know gets an EmptyWidgetAdapter that throws instead of
 * converting.
 */
package com.fr.plugin.transform;

import com.fr.form.ui.Label;
import com.fr.form.ui.Widget;
import com.fr.form.ui.concept.data.ValueInitializer;
import com.fr.form.ui.mobile.DefaultMobileStyle;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.FRFont;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.adapter.WidgetAdapter;
import com.fr.plugin.transform.adapter.WidgetAdapterFactory;
import com.fr.plugin.transform.adapter.impl.EmptyWidgetAdapter;
import com.fr.plugin.transform.adapter.impl.LabelAdapter;
import com.fr.plugin.transform.exception.WidgetUnsupportedException;
import org.junit.Test;

import java.awt.Font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Form widgets converted to FVS widgets by the adapter their kind is registered with.
 */
public class WidgetConversionTest {

    @Test
    public void labelBecomesAnFvsTextWidget() {
        Label label = new Label();
        label.setWidgetName("title");
        label.setWidgetValue(new ValueInitializer("Sales"));

        WidgetAdapter adapter = WidgetAdapterFactory.getWidgetAdapter(label);
        assertTrue(adapter instanceof LabelAdapter);

        JSONObject json = adapter.createJSONObject(new ConvertContext());
        assertEquals("title", json.getString("name"));
        // Only the id's presence is checked; the test does not fix its value.
        assertNotNull(json.getString("id"));
        // The label's initial value "Sales" lands in props under the key values.
        assertEquals("Sales", json.getJSONObject("props").get("values"));
    }

    @Test
    public void labelForPhonesTakesTheFontFamilyOfItsMobileStyle() {
        Label label = new Label();
        label.setWidgetName("title");
        MobileStyle mobileStyle = new DefaultMobileStyle();
        mobileStyle.setCommonFont(FRFont.getInstance("Monospaced", Font.PLAIN, 14));
        label.setMobileStyle(mobileStyle);
        ConvertContext context = new ConvertContext();
        // The mobile style's font is expected in the output only with this flag set on the
        // context.
        context.setTransformByMobile(true);

        JSONObject json = WidgetAdapterFactory.getWidgetAdapter(label).createJSONObject(context);
        assertEquals("Monospaced", json.getJSONObject("props").getString("fontFamily"));
    }

    @Test
    public void widgetKindTheConfigDoesNotKnowIsRefused() {
        // An anonymous Widget whose getXType returns a kind no adapter is set up for.
        Widget mystery = new Widget() {
            @Override
            public String getXType() {
                return "mystery";
            }
        };
        mystery.setWidgetName("m1");

        WidgetAdapter adapter = WidgetAdapterFactory.getWidgetAdapter(mystery);
        // The factory still returns an adapter rather than null; the refusal comes only when it
        // converts.
        assertTrue(adapter instanceof EmptyWidgetAdapter);
        try {
            adapter.createJSONObject(new ConvertContext());
            fail("an unknown widget kind must not convert");
        } catch (WidgetUnsupportedException expected) {
            // The exception carries the error code 71103000, read through errorCode().
            assertEquals("71103000", expected.errorCode());
        }
    }
}
