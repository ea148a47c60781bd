/*
 * Places the single-template conversion action in the designer's "server" menu category, with a
 * separator before it and none after. The insert position is -1 for any maxIndex.
 */
package com.fr.plugin.transform;

import com.fr.design.fun.impl.AbstractMenuHandler;
import com.fr.design.menu.ShortCut;

public class TplTransformMenuHandler extends AbstractMenuHandler {
	@Override
	public int insertPosition(int maxIndex) {
		return -1;
	}

	@Override
	public boolean insertSeparatorBefore() {
		return true;
	}

	@Override
	public boolean insertSeparatorAfter() {
		return false;
	}

	@Override
	public String category() {
		return "server";
	}

	@Override
	public ShortCut shortcut() {
		return new TplTransformAction();
	}
}
