package com.hb.vplayer;

public final class R {
    public static final class attr {
        public static final int commonlogo=2130772181;
    }
    public static final class color {
        public static final int black=2131558419;
    }
    public static final class drawable {
        public static final int arrow=2130837593;
        public static final int audio_background=2130837594;
        public static final int icon_play=2130837743;
        public static final int icon_stop=2130837744;
        public static final int point_normal=2130837862;
        public static final int point_selected=2130837863;
        public static final int questionview_default=2130837867;
    }
    public static final class id {
        public static final int footer_progressBar=2131624384;
        public static final int footer_tipsTextView=2131624383;
        public static final int head_arrowImageView=2131624387;
        public static final int head_contentLayout=2131624385;
        public static final int head_lastUpdatedTextView=2131624390;
        public static final int head_layout_image=2131624386;
        public static final int head_progressBar=2131624388;
        public static final int head_progressBar_Old=2131624391;
        public static final int head_tipsTextView=2131624389;
        public static final int img_course_bg=2131624132;
        public static final int play_btn=2131624135;
        public static final int surface=2131624257;
        public static final int title_one_name=2131624133;
        public static final int title_two_name=2131624134;
    }
    public static final class layout {
        public static final int audio_notification=2130903082;
        public static final int audio_notification_big=2130903083;
        public static final int dm_player_layout=2130903125;
        public static final int layout_audio=2130903176;
        public static final int list_footer=2130903178;
        public static final int list_header=2130903179;
    }
    public static final class string {
        public static final int error_play=2131165356;
        public static final int execution_play=2131165389;
        public static final int finish_play=2131165411;
        public static final int get_address=2131165414;
        public static final int ijkplayer_dummy=2131165448;
        public static final int init_play=2131165451;
        public static final int load_play=2131165473;
        public static final int move_play=2131165482;
        public static final int pause_play=2131165531;
        public static final int start_play=2131165626;
        public static final int stop_play=2131165630;
    }
    public static final class styleable {
        public static final int[] ListEmptyView={16843087, 2130772181};
        public static final int ListEmptyView_android_text=0;
        public static final int ListEmptyView_commonlogo=1;
    }
}
