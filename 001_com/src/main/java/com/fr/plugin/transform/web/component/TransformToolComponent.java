/*
 * Serves the conversion tool's bundled script and stylesheet through one shared instance; the
 * private constructor keeps KEY the only instance.
 */
package com.fr.plugin.transform.web.component;

import com.fr.web.struct.Component;
import com.fr.web.struct.browser.RequestClient;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class TransformToolComponent extends Component {

    public static final TransformToolComponent KEY = new TransformToolComponent();

    private TransformToolComponent() {
    }

    /**
     * The request client is ignored, so every browser receives the same minified bundle.
     */
    @Override
    public ScriptPath script(RequestClient requestClient) {
        return ScriptPath.build("com/fr/plugin/transform/web/bundle.min.js");
    }

    @Override
    public StylePath style(RequestClient requestClient) {
        return StylePath.build("com/fr/plugin/transform/web/bundle.min.css");
    }

}
