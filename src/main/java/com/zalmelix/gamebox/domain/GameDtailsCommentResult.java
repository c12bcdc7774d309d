/*
 * Wraps a String a and a CBean c that combines three parts: a GameBean with int fields
 * scorenumber1 to scorenumber5 and a float scoreavg, a DatanewsBean with a list of GlBean items,
 * and a paged CommentsBean of ListsBean rows. Each row nests its own ListscommentsBean list and a
 * DataflagBean. Only good and isgood have setters, so those two are the values that can be changed
 * on a loaded row.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class GameDtailsCommentResult {

    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private GameBean game;
        private DatanewsBean datanews;
        private CommentsBean comments;

        public GameBean getGame() {
            return game;
        }

        public DatanewsBean getDatanews() {
            return datanews;
        }

        public CommentsBean getComments() {
            return comments;
        }

        public static class GameBean {

            private int scorenumber1;
            private int scorenumber2;
            private int scorenumber3;
            private int scorenumber4;
            private int scorenumber5;
            /**
             * scoreavg is stored, not computed: nothing here derives it from scorenumber1 to
             * scorenumber5, so it may not match an average a caller computes from them.
             */
            private float scoreavg;

            public int getScorenumber1() {
                return scorenumber1;
            }

            public int getScorenumber2() {
                return scorenumber2;
            }

            public int getScorenumber3() {
                return scorenumber3;
            }

            public int getScorenumber4() {
                return scorenumber4;
            }

            public int getScorenumber5() {
                return scorenumber5;
            }

            public float getScoreavg() {
                return scoreavg;
            }
        }

        public static class DatanewsBean {

            private List<GlBean> gl;

            public List<GlBean> getGl() {
                return gl;
            }

            /**
             * Each GlBean pairs post_title with openurl; both are Strings, and either may be null
             * when absent.
             */
            public static class GlBean {

                private String post_title;
                private String openurl;

                public String getPost_title() {
                    return post_title;
                }

                public String getOpenurl() {
                    return openurl;
                }
            }
        }

        public static class CommentsBean {

            private int now_page;
            private int total_page;
            /**
             * getLists hands back the stored list, so a setGood or setIsgood call on one of its
             * rows is seen by every holder of this CommentsBean.
             */
            private List<ListsBean> lists;

            public int getNow_page() {
                return now_page;
            }

            public int getTotal_page() {
                return total_page;
            }

            public List<ListsBean> getLists() {
                return lists;
            }

            public static class ListsBean {

                /**
                 * Unlike the row in CommentsResult, id, number_reply, good and score are ints
                 * here, so a missing value reads 0 and no parsing is needed; the two row types are
                 * not interchangeable.
                 */
                private int id;
                private int gamescore;
                private String full_name;
                private String content;
                private String createtime;
                private String avatar;
                private int number_reply;
                private int supermemberlevel;
                private List<ListscommentsBean> listscomments;
                private int good;
                private int score;
                private int isgood;
                /**
                 * dataflag has a getter here but no setter, the reverse of the CommentsResult row,
                 * so it keeps whatever object it was filled with.
                 */
                private DataflagBean dataflag;

                public int getId() {
                    return id;
                }

                public int getGamescore() {
                    return gamescore;
                }

                public String getFull_name() {
                    return full_name;
                }

                public String getContent() {
                    return content;
                }

                public String getCreatetime() {
                    return createtime;
                }

                public String getAvatar() {
                    return avatar;
                }

                public int getNumber_reply() {
                    return number_reply;
                }

                public int getSupermemberlevel() {
                    return supermemberlevel;
                }

                public List<ListscommentsBean> getListscomments() {
                    return listscomments;
                }

                public int getGood() {
                    return good;
                }

                /**
                 * setGood replaces the value outright rather than adding to it: raising 7 by one
                 * means setGood(getGood() + 1), which stores 8, and isgood is untouched and must
                 * be set separately.
                 */
                public void setGood(int good) {
                    this.good = good;
                }

                public int getScore() {
                    return score;
                }

                public int getIsgood() {
                    return isgood;
                }

                public void setIsgood(int isgood) {
                    this.isgood = isgood;
                }

                public DataflagBean getDataflag() {
                    return dataflag;
                }

                /**
                 * Entries of listscomments carry only full_name and content, both Strings, read
                 * through getters.
                 */
                public static class ListscommentsBean {

                    private String full_name;
                    private String content;

                    public String getFull_name() {
                        return full_name;
                    }

                    public String getContent() {
                        return content;
                    }
                }

                /**
                 * Has the same four String fields as the DataflagBean in CommentsResult, but
                 * exposes them only through getters, so these values can be read but not changed.
                 */
                public static class DataflagBean {

                    private String fz;
                    private String pl;
                    private String qd;
                    private String th;

                    public String getFz() {
                        return fz;
                    }

                    public String getPl() {
                        return pl;
                    }

                    public String getQd() {
                        return qd;
                    }

                    public String getTh() {
                        return th;
                    }
                }
            }
        }
    }
}
