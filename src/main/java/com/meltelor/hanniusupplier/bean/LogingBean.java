/*
 * Holds a phone, a password and a name for one login, each a plain text field with a getter and
 * setter and no checks; all three are null until set.
 */
package com.meltelor.hanniusupplier.bean;

/**
 * A remembered login, kept as JSON in the preference "loginBean".
 */
public class LogingBean {

    private String phone;
    private String passwrod;
    private String name;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswrod() {
        return passwrod;
    }

    public void setPasswrod(String passwrod) {
        this.passwrod = passwrod;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
