/*
 * Runtime exception for an extended chart that cannot show a schedule result preview; its message
 * comes from the locale provider and its error code is fixed.
 */
package com.fr.plugin.wysiwyg.web.exception;

import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.locale.InterProviderFactory;

public class ExtendedChartNotSupportScheduleResultPreviewException extends IntelligenceRuntimeException {

  public ExtendedChartNotSupportScheduleResultPreviewException() {
    super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_Chart_Not_Support_Schedule_Result_Preview"));
  }

  @Override
  public String errorCode() {
    return "71104000";
  }
}
