/*
 * Holds a three-level tree of names: each ListBean has a name and a category list of
 * CategoryBeanX, each CategoryBeanX has a name and a category list of CategoryBeanXX, and only
 * those third-level entries carry an id. A selection that needs an id must therefore walk down to
 * the third level.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Three-level goods categories (category/index).
 */
public class CategoryBean {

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
         * The field name category repeats one level down but with a different element type, so a
         * walk through the tree switches type at each step.
         */
        private List<CategoryBeanX> category;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CategoryBeanX> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBeanX> category) {
            this.category = category;
        }

        public static class CategoryBeanX {

            private String name;
            /**
             * Null until set; a walk to a CategoryBeanXX must check this list and the one above
             * it.
             */
            private List<CategoryBeanXX> category;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<CategoryBeanXX> getCategory() {
                return category;
            }

            public void setCategory(List<CategoryBeanXX> category) {
                this.category = category;
            }

            public static class CategoryBeanXX {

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
