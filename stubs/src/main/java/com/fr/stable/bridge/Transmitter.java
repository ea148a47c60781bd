/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.bridge;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Makes the content of a registered resource bundle for a request from the bundle's files. */
public interface Transmitter {

    String transmit(HttpServletRequest req, HttpServletResponse res, String[] files) throws Exception;
}
