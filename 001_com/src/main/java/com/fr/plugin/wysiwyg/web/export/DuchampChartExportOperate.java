/*
 * Registers an export operation under the mark type "duchampchart" at API level 1, giving each
 * export a new DuchampChartOperate that supplies the image export checker.
 */
package com.fr.plugin.wysiwyg.web.export;

import com.fr.report.fun.impl.AbstractExportOperateProvider;
import com.fr.web.core.reserve.Operate;

public class DuchampChartExportOperate extends AbstractExportOperateProvider {

  @Override
  public Operate operate() {
    return new DuchampChartOperate();
  }

  @Override
  public String markType() {
    return "duchampchart";
  }

  @Override
  public int currentAPILevel() {
    return 1;
  }
}
