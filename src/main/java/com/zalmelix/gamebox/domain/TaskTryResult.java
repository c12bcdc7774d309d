/*
 * Holds one page of entries together with the page number, the total page count and a people text.
 * The entries sit in a list of lists of AaBean, so a caller walks both levels, or flattens them,
 * to reach each item. AaBean implements the adapter library's MultiItemEntity, whose multi-type
 * adapters call getItemType to choose a row layout for each item. The setters for title, content
 * and itemType let a caller reshape an entry after it is built.
 */
package com.zalmelix.gamebox.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class TaskTryResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String people;
        /**
         * Two levels: each inner list holds AaBean entries, and either level may be empty.
         */
        private List<List<AaBean>> aa;
        private int page;
        private int totalPage;

        public String getPeople() {
            return people;
        }

        public List<List<AaBean>> getAa() {
            return aa;
        }

        public int getPage() {
            return page;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Title and content have setters, so a caller can rewrite an entry's text in place before
         * it is shown.
         */
        public static class AaBean implements MultiItemEntity {

            private String tid;
            private String finished;
            private String pic;
            private String title;
            private String timeString;
            private String score;
            private String content;
            private int itemType;

            public String getTid() {
                return tid;
            }

            public String getFinished() {
                return finished;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTimeString() {
                return timeString;
            }

            public String getScore() {
                return score;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Read by the multi-item adapter to choose this entry's view type, so the value must
             * match a type registered with that adapter.
             */
            public int getItemType() {
                return itemType;
            }

            /**
             * Lets a caller assign the view type after the entry is filled, before the list is
             * handed to the adapter.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
