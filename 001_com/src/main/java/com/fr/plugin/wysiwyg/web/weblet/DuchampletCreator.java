/*
 * Registers Duchamp templates with the weblet framework: the single KEY instance reports the
 * Duchamp file extension, and each request for such a path gets a new Duchamplet.
 */
package com.fr.plugin.wysiwyg.web.weblet;

import com.fr.base.extension.FileExtension;
import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.stable.web.AbstractWebletCreator;
import com.fr.stable.web.TemplatePathNode;
import com.fr.stable.web.Weblet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DuchampletCreator extends AbstractWebletCreator {

    public static final DuchampletCreator KEY = new DuchampletCreator();

    private DuchampletCreator() {

    }

    @Override
    public FileExtension suffix() {
        return Constants.DUCHAMP_EXTENSION;
    }

    @Override
    public Weblet createWebletByRequest(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        TemplatePathNode pathNode = queryPath(httpServletRequest);
        String path = pathNode.getPath();
        // The one-argument constructor gives an empty parameter map and reads from the workspace.
        return new Duchamplet(path);
    }
}
