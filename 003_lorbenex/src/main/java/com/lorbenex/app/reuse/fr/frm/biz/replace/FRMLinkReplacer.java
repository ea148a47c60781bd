/*
 * Form link replacer that inherits all of its behavior from the cpt one.
 */
package com.lorbenex.app.reuse.fr.frm.biz.replace;

import com.lorbenex.app.reuse.fr.biz.replace.CPTLinkReplacer;

public class FRMLinkReplacer extends CPTLinkReplacer {

}
