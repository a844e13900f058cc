/*
 * Holds a three-level region tree: ListBean entries with a name and a city list, CityBeanX entries
 * with a name and a town list, and TownBean entries with an id and a name. Only TownBean carries
 * an id, so code that needs one must reach the third level.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Regions (region/index): province, city, town.
 */
public class CityBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;
        /**
         * Null until set; code walking down to a TownBean must check this list and each town list
         * below it.
         */
        private List<CityBeanX> city;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBeanX> getCity() {
            return city;
        }

        public void setCity(List<CityBeanX> city) {
            this.city = city;
        }

        public static class CityBeanX {

            private String name;
            private List<TownBean> town;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<TownBean> getTown() {
                return town;
            }

            public void setTown(List<TownBean> town) {
                this.town = town;
            }

            public static class TownBean {

                /**
                 * id is a String, so compare it with equals rather than ==.
                 */
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
