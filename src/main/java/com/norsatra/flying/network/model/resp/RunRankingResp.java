/*
 * Ranking reply holding rows of per-user totals, either under run_data or under data, each row
 * giving rank, order count, money total, display name, picture and identifiers.
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;
import java.util.List;

public class RunRankingResp implements Serializable{


    /**
     * Uses the same row type as data; whichever key the reply carries is filled, and the other
     * stays null, so callers should check both.
     */
    private List<RunDataBean> run_data;

    /**
     * Left null when the reply sends its rows only under run_data.
     */
    private List<RunDataBean> data;

    public List<RunDataBean> getRun_data() {
        return run_data;
    }

    public void setRun_data(List<RunDataBean> run_data) {
        this.run_data = run_data;
    }

    public List<RunDataBean> getData() {
        return data;
    }

    public void setData(List<RunDataBean> data) {
        this.data = data;
    }

    /**
     * Declared static so a row can be created without an enclosing RunRankingResp, which
     * reflection-based JSON parsers need.
     */
    public static class RunDataBean {
        /**
         * user_id : 077
         * all_money : 17.40
         * ranking : 1
         * all_order : 69
         * user_sn : 1077
         */

        private String user_id;
        /**
         * Kept as text, so "17.40" keeps its two decimal places for display; parse it before doing
         * arithmetic.
         */
        private String all_money;
        /**
         * An int, so a missing ranking reads as 0 rather than null.
         */
        private int ranking;
        private int all_order;
        /**
         * Not in the sample above; it stays null when the reply omits it.
         */
        private String figure;
        private String name;
        /**
         * User_id and user_sn are strings, so the sample "077" keeps its leading zero, which an
         * int would drop to 77.
         */
        private String user_sn;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAll_money() {
            return all_money;
        }

        public void setAll_money(String all_money) {
            this.all_money = all_money;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public int getAll_order() {
            return all_order;
        }

        public void setAll_order(int all_order) {
            this.all_order = all_order;
        }

        public String getFigure() {
            return figure;
        }

        public void setFigure(String figure) {
            this.figure = figure;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUser_sn() {
            return user_sn;
        }

        public void setUser_sn(String user_sn) {
            this.user_sn = user_sn;
        }
    }
}
