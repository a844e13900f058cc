package com.meltelor.hanniusupplier.bean;

/**
 * Element type of OrderBillBean.ctmsOrderVOList (an ntocc leftover); nothing reads its fields.
 */
public class OrderBean {

}
