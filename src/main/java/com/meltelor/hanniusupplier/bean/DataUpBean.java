/*
 * Wraps one StoreBean that holds three Strings, id_card_z, id_card_f and yyzz, with plain getters
 * and setters and no logic.
 */
package com.meltelor.hanniusupplier.bean;

/**
 * Uploaded certification images (store/imgdetail).
 */
public class DataUpBean {

    /**
     * store stays null until set, so read its three fields only after a null check.
     */
    private StoreBean store;

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public static class StoreBean {

        private String id_card_z;
        private String id_card_f;
        private String yyzz;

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

        public String getYyzz() {
            return yyzz;
        }

        public void setYyzz(String yyzz) {
            this.yyzz = yyzz;
        }
    }
}
