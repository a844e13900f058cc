package com.meltelor.hanniusupplier.bean;

/**
 * Placeholder row type of InvoiceAdapter and PopularAdapter; they bind nothing from it.
 */
public class OrderMain2Bean {

}
