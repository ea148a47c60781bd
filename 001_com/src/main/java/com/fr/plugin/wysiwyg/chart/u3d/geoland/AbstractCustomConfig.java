/*
 * Empty base class for CustomConfigProvider implementations, marked with API level 2.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland;

import com.fr.stable.fun.mark.API;

@API(level = 2)
public abstract class AbstractCustomConfig implements CustomConfigProvider {

}
