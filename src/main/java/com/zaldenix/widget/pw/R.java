package com.zaldenix.widget.pw;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int pw_barColor = 2130969652;
        public static final int pw_barLength = 2130969653;
        public static final int pw_barWidth = 2130969654;
        public static final int pw_circleColor = 2130969655;
        public static final int pw_contourColor = 2130969656;
        public static final int pw_contourSize = 2130969657;
        public static final int pw_delayMillis = 2130969658;
        public static final int pw_radius = 2130969659;
        public static final int pw_rimColor = 2130969660;
        public static final int pw_rimWidth = 2130969661;
        public static final int pw_spinSpeed = 2130969662;
        public static final int pw_text = 2130969663;
        public static final int pw_textColor = 2130969664;
        public static final int pw_textSize = 2130969665;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int ProgressWheel_pw_barColor = 0;
        public static final int ProgressWheel_pw_barLength = 1;
        public static final int ProgressWheel_pw_barWidth = 2;
        public static final int ProgressWheel_pw_circleColor = 3;
        public static final int ProgressWheel_pw_contourColor = 4;
        public static final int ProgressWheel_pw_contourSize = 5;
        public static final int ProgressWheel_pw_delayMillis = 6;
        public static final int ProgressWheel_pw_radius = 7;
        public static final int ProgressWheel_pw_rimColor = 8;
        public static final int ProgressWheel_pw_rimWidth = 9;
        public static final int ProgressWheel_pw_spinSpeed = 10;
        public static final int ProgressWheel_pw_text = 11;
        public static final int ProgressWheel_pw_textColor = 12;
        public static final int ProgressWheel_pw_textSize = 13;
        public static final int[] ProgressWheel = {R.attr.pw_barColor, R.attr.pw_barLength, R.attr.pw_barWidth, R.attr.pw_circleColor, R.attr.pw_contourColor, R.attr.pw_contourSize, R.attr.pw_delayMillis, R.attr.pw_radius, R.attr.pw_rimColor, R.attr.pw_rimWidth, R.attr.pw_spinSpeed, R.attr.pw_text, R.attr.pw_textColor, R.attr.pw_textSize};

        private styleable() {
        }
    }
}
