package com.zaldenix.widget.rpb;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int rpbCircleColor = 2130969695;
        public static final int rpbCircleMargin = 2130969696;
        public static final int rpbCircleProgressColor = 2130969697;
        public static final int rpbCircleWidth = 2130969698;
        public static final int rpbMax = 2130969699;
        public static final int rpbProgressbarStyle = 2130969700;
        public static final int rpbTextColor = 2130969701;
        public static final int rpbTextIsDisplayable = 2130969702;
        public static final int rpbTextSize = 2130969703;

        private attr() {
        }
    }

    public static final class id {
        public static final int FILL = 2131296273;
        public static final int STROKE = 2131296299;

        private id() {
        }
    }

    public static final class styleable {
        public static final int RoundProgressBar_newCircleColor = 0;
        public static final int RoundProgressBar_newCircleMargin = 1;
        public static final int RoundProgressBar_newCircleProgressColor = 2;
        public static final int RoundProgressBar_newCircleWidth = 3;
        public static final int RoundProgressBar_newMax = 4;
        public static final int RoundProgressBar_newTextColor = 5;
        public static final int RoundProgressBar_newTextIsDisplayable = 6;
        public static final int RoundProgressBar_newTextSize = 7;
        public static final int RoundProgressBar_rpbCircleColor = 8;
        public static final int RoundProgressBar_rpbCircleMargin = 9;
        public static final int RoundProgressBar_rpbCircleProgressColor = 10;
        public static final int RoundProgressBar_rpbCircleWidth = 11;
        public static final int RoundProgressBar_rpbMax = 12;
        public static final int RoundProgressBar_rpbProgressbarStyle = 13;
        public static final int RoundProgressBar_rpbTextColor = 14;
        public static final int RoundProgressBar_rpbTextIsDisplayable = 15;
        public static final int RoundProgressBar_rpbTextSize = 16;
        public static final int RoundProgressBar_style = 17;
        public static final int[] RoundProgressBar = {2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, R.attr.rpbCircleColor, R.attr.rpbCircleMargin, R.attr.rpbCircleProgressColor, R.attr.rpbCircleWidth, R.attr.rpbMax, R.attr.rpbProgressbarStyle, R.attr.rpbTextColor, R.attr.rpbTextIsDisplayable, R.attr.rpbTextSize, 2130969863};

        private styleable() {
        }
    }
}
