package com.meltelor.hanniusupplier.bean;

/**
 * Answer of the banner request; nothing reads its content.
 */
public class BannerBean {

}
