/*
 * An empty base type with no fields or methods of its own.
 */
package com.lorbenex.app.reuse.bean;

public class BaseInfoBean {

}
