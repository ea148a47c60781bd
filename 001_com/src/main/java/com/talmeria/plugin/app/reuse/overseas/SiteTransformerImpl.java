/*
 * Rewrites site entries for the overseas shop. match() accepts a name only when three things hold:
 * the overseas shop is in use, the designer has started, and the name is a key in SITE_LOCALE_MAP.
 * transform(name) then returns the text for that name's mapped locale key in the current locale.
 */
package com.talmeria.plugin.app.reuse.overseas;

import com.fr.general.GeneralContext;
import com.fr.locale.InterProviderFactory;
import com.fr.module.ModuleContext;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.stable.fun.impl.AbstractSiteTransformer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SiteTransformerImpl extends AbstractSiteTransformer {
    private static final Map<String, String> SITE_LOCALE_MAP = new HashMap<String, String>();
    private static final Set<Locale> OVERSEAS_LOCALE_SET = new HashSet<Locale>();

    static {
        // This is the only entry: the key is the site name to match, and the value is the locale
        // key that gets translated.
        SITE_LOCALE_MAP.put("fine.reuse.appserver", "Fine-Plugin_App_Reuse_Overseas-Server");
    }

    @Override
    public boolean match(String name) {
        return ContextUtils.useOverseasShop() && ModuleContext.isDesignerStartup() && SITE_LOCALE_MAP.containsKey(name);
    }

    @Override
    public String transform() {
        return null;
    }

    @Override
    public String transform(String name) {
        // A name not in the map gives a null locale key here, so the match check is what limits
        // this to mapped names.
        return InterProviderFactory.getProvider().getLocText(SITE_LOCALE_MAP.get(name), GeneralContext.getLocale());
    }
}
