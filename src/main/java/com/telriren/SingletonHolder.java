package com.telriren;

/**
 * 初始化静态单例
 */
public class SingletonHolder {
  /**
   * 初始化Shell加载器单例 - 首次访问时触发类加载和初始化
   */
  public static final ShellLoader INSTANCE = new ShellLoader();
}
