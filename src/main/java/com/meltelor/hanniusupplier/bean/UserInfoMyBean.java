/*
 * Holds the store profile as text fields plus info_status, which decides whether the form may be
 * edited; nothing is validated here.
 */
package com.meltelor.hanniusupplier.bean;

/**
 * Store profile (store/detail).
 */
public class UserInfoMyBean {

    private String img;
    private String name;
    private String con_name;
    private String intro;
    private String address;
    /**
     * con_id_card is text, so leading zeros or a trailing letter are kept exactly as received.
     */
    private String con_id_card;
    private String id_card_z;
    /**
     * id_card_z and id_card_f are kept as text with no format check.
     */
    private String id_card_f;
    private String area;
    /**
     * town_name and town_id are separate fields; setting one leaves the other unchanged, so both
     * must be set together to stay in step.
     */
    private String town_name;
    private String town_id;
    /**
     * 1 or 2 locks the form.
     */
    private int info_status;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCon_name() {
        return con_name;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCon_id_card() {
        return con_id_card;
    }

    public void setCon_id_card(String con_id_card) {
        this.con_id_card = con_id_card;
    }

    public String getId_card_z() {
        return id_card_z;
    }

    public void setId_card_z(String id_card_z) {
        this.id_card_z = id_card_z;
    }

    public String getId_card_f() {
        return id_card_f;
    }

    public void setId_card_f(String id_card_f) {
        this.id_card_f = id_card_f;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTown_name() {
        return town_name;
    }

    public void setTown_name(String town_name) {
        this.town_name = town_name;
    }

    public String getTown_id() {
        return town_id;
    }

    public void setTown_id(String town_id) {
        this.town_id = town_id;
    }

    /**
     * An int defaults to 0, so a missing info_status reads as 0 and leaves the form unlocked; only
     * 1 or 2 lock it, and a value such as 3 does not.
     */
    public int getInfo_status() {
        return info_status;
    }

    public void setInfo_status(int info_status) {
        this.info_status = info_status;
    }
}
