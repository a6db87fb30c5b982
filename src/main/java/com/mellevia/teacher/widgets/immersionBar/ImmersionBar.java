package com.mellevia.teacher.widgets.immersionBar;

/**
 * 沉浸式状态栏（BaseActivity 只声明字段，未调用任何方法）
 */
public class ImmersionBar {
}
