/*
 * Pairs a layer factory over a Directory with the key naming its directory and cache slot.
 */
package com.lorbenex.app.reuse.core.base;

import com.lorbenex.app.reuse.core.base.directory.Directory;

import java.util.function.Function;

/**
 * 层创建器
 */
public interface LayerCreator<T> {

    Function<Directory, T> create();

    String key();
}
