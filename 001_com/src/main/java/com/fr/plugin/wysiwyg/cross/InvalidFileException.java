/*
 * Runtime exception for a file with an invalid suffix, carrying a fixed message and reporting
 * error code 21300003 as a string.
 */
package com.fr.plugin.wysiwyg.cross;

import com.fr.intelligence.IntelligenceRuntimeException;

public class InvalidFileException extends IntelligenceRuntimeException {
    public InvalidFileException() {
        super("invalid file suffix");
    }

    @Override
    public String errorCode() {
        return String.valueOf(21300003);
    }

}
