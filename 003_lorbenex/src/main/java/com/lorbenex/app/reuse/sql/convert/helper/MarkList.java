package com.lorbenex.app.reuse.sql.convert.helper;

import java.util.ArrayList;

/**
 * 标识为列表, 于自定义函数的参数表达式中使用。
 *
 */
public final class MarkList<E> extends ArrayList<E> {
}
