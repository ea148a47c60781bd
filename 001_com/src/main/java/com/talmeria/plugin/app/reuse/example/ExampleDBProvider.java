package com.talmeria.plugin.app.reuse.example;

import com.lorbenex.app.reuse.core.data.database.DBUtil;

/**
 * Provider stored in the DBUtilBox under ExampleUtilKey.KEY.
 */
public interface ExampleDBProvider extends DBUtil {
  /**
   * 可以根据properties创建不同的库
   * @param properties 库配置参数
   * @return Embed库
   */
  ExampleDB make(ExampleDBProperties properties);
}
