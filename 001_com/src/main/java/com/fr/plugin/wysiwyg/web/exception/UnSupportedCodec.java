/*
 * Runtime exception reporting a video upload rejected for its codec, with a fixed message naming
 * the accepted codecs and a fixed error code.
 */
package com.fr.plugin.wysiwyg.web.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

public class UnSupportedCodec extends IntelligenceRuntimeException {
  public UnSupportedCodec() {
    super("video upload error, reason: codec is not support, support codec is vp8/vp9/AV1/H.264/H.265");
  }

  @Override
  public String errorCode() {
    return "71200204";
  }
}
