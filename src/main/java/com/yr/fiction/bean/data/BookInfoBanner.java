package com.yr.fiction.bean.data;

/**
 * <p/>
 * 书城书籍实体，自定义的书籍实体
 *
 */
public class BookInfoBanner extends BookInfo {

}
