/*
 * Unchecked exception with a fixed message for an unavailable editor object.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser;

public class JxbNotAvailableException extends RuntimeException{

    public JxbNotAvailableException() {
        super("editor is not Available JsObject");
    }
}
