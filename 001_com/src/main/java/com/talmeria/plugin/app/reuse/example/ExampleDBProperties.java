/*
 * A Properties subclass passed to ExampleDBProvider.make to choose which database is built.
 */
package com.talmeria.plugin.app.reuse.example;

import java.util.Properties;

public class ExampleDBProperties extends Properties {
}
