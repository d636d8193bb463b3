/*
 * Single mutable holder for the theme int; unlike the other beans it is not Serializable.
 */
package com.yr.fiction.bean;

/**
 * 单体对象：背书颜色设置
 *
 */
public class ReadTheme {
    public int theme;

}
