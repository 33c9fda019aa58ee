package com.umeng;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int umeng_socialize_popup_dialog = 2131690002;
        public static final int Theme_UMDefault = 2131689842;

        private style() {
        }
    }


    public static final class string {
        public static final   int app_name = 2131623991;
        public static final  int umeng_socialize_sharetodouban = 2131624600;
        public static final  int umeng_socialize_sharetolinkin = 2131624601;
        public static final  int umeng_socialize_sharetorenren = 2131624602;
        public static final  int umeng_socialize_sharetosina = 2131624603;
        public static final  int umeng_socialize_sharetotencent = 2131624604;
        public static final  int umeng_socialize_sharetotwitter = 2131624605;
        
        private string() {
        }
    }
   
    public static final class layout {
        public static final  int socialize_share_menu_item = 2131427487;
        public static final  int umeng_socialize_oauth_dialog = 2131427496;
        public static final  int umeng_socialize_share = 2131427497;
        private layout() {
        }
    }

    public static final class id {
        public static final int root = 2131231143;
        public static final  int socialize_image_view = 2131231230;
        public static final  int socialize_text_view = 2131231231;
        public static final int umeng_back = 2131231455;
        public static final int umeng_del = 2131231456;
        public static final int umeng_image_edge = 2131231457;
        public static final   int umeng_share_btn = 2131231458;
        public static final int umeng_share_icon = 2131231459;
        public static final  int umeng_socialize_follow = 2131231460;
        public static final int umeng_socialize_follow_check = 2131231461;
        public static final int umeng_socialize_share_bottom_area = 2131231462;
        public static final  int umeng_socialize_share_edittext = 2131231463;
        public static final int umeng_socialize_share_titlebar = 2131231464;
        
        public static final  int umeng_socialize_share_word_num = 2131231465;
        public static final  int umeng_socialize_titlebar = 2131231466;
        public static final  int umeng_title = 2131231467;
        public static final  int umeng_web_title = 2131231468;
        public static final  int webView = 2131231506;
        public static final  int progress_bar_parent = 2131231084;
        private  id() {}
    }

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 2131165422;
           public static final int umeng_socialize_btn_bg = 2131165423;
           public static final int umeng_socialize_copy = 2131165424;
          public static final int umeng_socialize_copyurl = 2131165425;
            public static final int umeng_socialize_delete = 2131165426;
            public static final int umeng_socialize_edit_bg = 2131165427;
            public static final int umeng_socialize_menu_default = 2131165429;
            public static final int umeng_socialize_more = 2131165430;

            public static final int umeng_socialize_share_music = 2131165431;
            public static final int umeng_socialize_share_video = 2131165432;
           public static final int umeng_socialize_share_web = 2131165433;

        private drawable() {}
    }
}
