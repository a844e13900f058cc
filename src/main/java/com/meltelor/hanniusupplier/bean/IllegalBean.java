/*
 * Holds a store's score figures and a list of deduction rows, each with a reason, the points taken
 * off and a time; every value is text and is stored and returned unchanged.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Store score and its deductions (store/illegal).
 */
public class IllegalBean {

    private String total_score;
    private String score;
    /**
     * Separate from the reduce_score of each ListBean row, and nothing here sums the rows into
     * this field.
     */
    private String reduce_score;
    /**
     * Null until setList is called, so a loop over it needs a null check first.
     */
    private List<ListBean> list;

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getReduce_score() {
        return reduce_score;
    }

    public void setReduce_score(String reduce_score) {
        this.reduce_score = reduce_score;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so rows are made without an outer IllegalBean.
     */
    public static class ListBean {

        private String reason;
        private String reduce_score;
        private String time;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReduce_score() {
            return reduce_score;
        }

        public void setReduce_score(String reduce_score) {
            this.reduce_score = reduce_score;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
