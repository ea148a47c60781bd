/*
 * The kinds of operation, written in lower case in operation log lines.
 */
package com.fr.plugin.wysiwyg.io.exception.enhance;

public enum OperationType {

    DELETE, WRITE, NONE
}
