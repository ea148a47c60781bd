/*
 * Supplies an AppShareInjection and may throw any Throwable.
 */
package com.talmeria.plugin.app.reuse.prepare.injection;

public interface AppShareInjectionCreator {

    AppShareInjection create() throws Throwable;
}
