package io.agora.lyricsview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {
        }

        public static final int lrcCurrentTextColor = 2130969310;
        public static final int lrcDividerHeight = 2130969311;
        public static final int lrcEnableDrag = 2130969312;
        public static final int lrcFutureTextColor = 2130969313;
        public static final int lrcLabel = 2130969314;
        public static final int lrcMarginTop = 2130969315;
        public static final int lrcNormalTextColor = 2130969316;
        public static final int lrcNormalTextSize = 2130969317;
        public static final int lrcPastTextColor = 2130969318;
        public static final int lrcTextGravity = 2130969319;
        public static final int lrcTextSize = 2130969320;
        public static final int pitchDoneTextColor = 2130969480;
        public static final int pitchInitialScore = 2130969481;
        public static final int pitchNormalTextColor = 2130969482;
    }

    public static final class color {
        private color() {
        }

        public static final int lrc_current_text_color;
        public static final int lrc_normal_text_color;

        public static final int lrc_past_text_color = 2131099894;
        public static final int pitch_end;
        public static final int pitch_start;

        static {
            lrc_current_text_color = 2131099892;
            lrc_normal_text_color = 2131099893;
            pitch_end = 2131100016;
            pitch_start = 2131100017;
        }
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int lrc_divider_height;
        public static final int lrc_margin_top;

        public static final int lrc_text_size;

        static {
            lrc_divider_height = 2131165744;
            lrc_margin_top = 2131165745;

            lrc_text_size = 2131165746;
        }
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int lrc_play = 2131231555;
    }

    public static final class id {
        private id() {
        }

        public static final int center = 2131296522;
        public static final int left = 2131297120;
        public static final int right = 2131297571;
    }

    public static final class string {
        private string() {
        }

        public static final int lrc_label;

        static {
            lrc_label = 2131821283;
        }
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] LrcView;

        public static final int LrcView_lrcCurrentTextColor;
        public static final int LrcView_lrcDividerHeight;
        public static final int LrcView_lrcEnableDrag;
        public static final int LrcView_lrcFutureTextColor;
        public static final int LrcView_lrcLabel;
        public static final int LrcView_lrcMarginTop;
        public static final int LrcView_lrcNormalTextColor;
        public static final int LrcView_lrcNormalTextSize;
        public static final int LrcView_lrcPastTextColor;
        public static final int LrcView_lrcTextGravity;
        public static final int LrcView_lrcTextSize;
        public static final int[] PitchView;
        public static final int PitchView_pitchDoneTextColor;
        public static final int PitchView_pitchInitialScore;
        public static final int PitchView_pitchNormalTextColor;

        static {
            LrcView_lrcCurrentTextColor = 0;
            LrcView_lrcDividerHeight = 1;
            LrcView_lrcEnableDrag = 2;
            LrcView_lrcFutureTextColor = 3;
            LrcView_lrcLabel = 4;
            LrcView_lrcMarginTop = 5;
            LrcView_lrcNormalTextColor = 6;
            LrcView_lrcNormalTextSize = 7;
            LrcView_lrcPastTextColor = 8;
            LrcView_lrcTextGravity = 9;
            LrcView_lrcTextSize = 10;
            PitchView_pitchDoneTextColor = 0;
            PitchView_pitchInitialScore = 1;
            PitchView_pitchNormalTextColor = 2;

            int[] lrcViewAttrs = new int[11];
            lrcViewAttrs[0] = 2130969310;
            lrcViewAttrs[1] = 2130969311;
            lrcViewAttrs[2] = 2130969312;
            lrcViewAttrs[3] = 2130969313;
            lrcViewAttrs[4] = 2130969314;
            lrcViewAttrs[5] = 2130969315;
            lrcViewAttrs[6] = 2130969316;
            lrcViewAttrs[7] = 2130969317;
            lrcViewAttrs[8] = 2130969318;
            lrcViewAttrs[9] = 2130969319;
            lrcViewAttrs[10] = 2130969320;
            LrcView = lrcViewAttrs;

            int[] pitchViewAttrs = new int[3];
            pitchViewAttrs[0] = 2130969480;
            pitchViewAttrs[1] = 2130969481;
            pitchViewAttrs[2] = 2130969482;
            PitchView = pitchViewAttrs;
        }
    }
}
