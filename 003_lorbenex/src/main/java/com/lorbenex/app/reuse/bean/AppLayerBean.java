/*
 * Adds nothing to BaseLayerBean; it only gives app layers their own type.
 */
package com.lorbenex.app.reuse.bean;

public class AppLayerBean extends BaseLayerBean {
}
