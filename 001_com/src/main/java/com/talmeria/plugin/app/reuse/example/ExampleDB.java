/*
 * Describes one embedded database through its driver, connection URL, file path, user name and
 * extra properties; it is Serializable, so implementations can be stored.
 */
package com.talmeria.plugin.app.reuse.example;

import java.io.Serializable;
import java.util.Map;

public interface ExampleDB extends Serializable {
  /** driver */
  String driver();
  /** 连接URL */
  String url();
  /** 文件路径 */
  String path();
  /** 用户名 */
  String userName();
  Map<String, String> properties();
}
