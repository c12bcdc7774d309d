/*
 * Holds a list of CBean rows, each a game record with date, amounts, times, state and extra fields
 * as strings, plus an int itemType. CBean implements MultiItemEntity from
 * BaseRecyclerViewAdapterHelper, whose multi-type adapters choose a row layout from getItemType().
 * itemType is the only writable field.
 */
package com.zalmelix.gamebox.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class RebateResult {

    private List<CBean> c;

    public List<CBean> getC() {
        return c;
    }

    /**
     * MultiItemEntity requires getItemType(), which here returns the itemType field.
     */
    public static class CBean implements MultiItemEntity {

        private String gid;
        private String gamename;
        private String date;
        private String user_amount;
        private String money;
        private String time;
        private String uptime;
        private String state;
        private String ext_pt;
        private String addition;
        private String image;
        private String h5;
        /**
         * Defaults to 0 until setItemType is called, so every row reports type 0 unless a caller
         * assigns types first.
         */
        private int itemType;

        public String getGid() {
            return gid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getDate() {
            return date;
        }

        public String getUser_amount() {
            return user_amount;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }

        public String getUptime() {
            return uptime;
        }

        public String getState() {
            return state;
        }

        public String getExt_pt() {
            return ext_pt;
        }

        public String getAddition() {
            return addition;
        }

        public String getImage() {
            return image;
        }

        public String getH5() {
            return h5;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
