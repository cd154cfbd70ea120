/*
 * Models a test's detail as nested beans. DetailInfoBean holds the question list, and each
 * ItemListBean gathers one question's title, answer options, explanation and listening sentences.
 * The two outer classes have only getters, while each of the four leaf classes has a getter and a
 * setter for every field.
 */
package com.garderel.jplistensimple.entity;

import java.util.List;

/**
 * Detail of one JLPT test: its questions (titles), each with its answer options, explanation and
 * listening texts. Every part carries the title number it belongs to.
 */
public class DetailInfoBean {
    /**
     * Stays null until it is filled. getItemList returns this list itself, not a copy, so a
     * caller's edits change the bean's data.
     */
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * answer and textList are lists because one question has several options and sentences, while
     * titleInfo and explain are single objects.
     */
    public static class ItemListBean {
        private TitleInfoBean titleInfo;
        private List<AnswerBean> answer;
        private ExplainBean explain;
        private List<TextListBean> textList;

        public TitleInfoBean getTitleInfo() {
            return titleInfo;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public ExplainBean getExplain() {
            return explain;
        }

        public List<TextListBean> getTextList() {
            return textList;
        }

        public static class TitleInfoBean {
            /**
             * Here and in the other leaf classes, unset int fields read 0 and unset String fields
             * read null.
             */
            private int titleNum;
            private String title;

            public int getTitleNum() {
                return titleNum;
            }

            public void setTitleNum(int titleNum) {
                this.titleNum = titleNum;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class AnswerBean {
            private int titleNum;
            /**
             * option holds the option's number and answer its text; both sit beside titleNum, so
             * an option can be traced back to its question.
             */
            private int option;
            private String answer;

            public int getTitleNum() {
                return titleNum;
            }

            public void setTitleNum(int titleNum) {
                this.titleNum = titleNum;
            }

            public int getOption() {
                return option;
            }

            public void setOption(int option) {
                this.option = option;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }

        public static class ExplainBean {
            private int titleNum;
            /**
             * rightAnswer is an int, the same type as AnswerBean.option, and explain holds the
             * explanation text.
             */
            private int rightAnswer;
            private String explain;

            public int getTitleNum() {
                return titleNum;
            }

            public void setTitleNum(int titleNum) {
                this.titleNum = titleNum;
            }

            public int getRightAnswer() {
                return rightAnswer;
            }

            public void setRightAnswer(int rightAnswer) {
                this.rightAnswer = rightAnswer;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }
        }

        public static class TextListBean {
            private int titleNum;
            /**
             * num is a second int beside titleNum, and sentence holds the listening text itself.
             */
            private int num;
            private String sentence;

            public int getTitleNum() {
                return titleNum;
            }

            public void setTitleNum(int titleNum) {
                this.titleNum = titleNum;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getSentence() {
                return sentence;
            }

            public void setSentence(String sentence) {
                this.sentence = sentence;
            }
        }
    }
}
