package com.event.spirit;

public final class R {
    public static final class attr {
        /**  SlidingMenu Attributes  */
        public static final int behindOffset=0x7f010003;
        public static final int behindScrollScale=0x7f010005;
        public static final int behindWidth=0x7f010004;
        public static final int fadeDegree=0x7f01000b;
        public static final int fadeEnabled=0x7f01000a;
        public static final int mode=0x7f010000;
        public static final int selectorDrawable=0x7f01000d;
        public static final int selectorEnabled=0x7f01000c;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
    }
    public static final class color {
        public static final int black=0x7f070004;
        public static final int blue=0x7f070008;
        public static final int com_sina_weibo_sdk_blue=0x7f070000;
        public static final int com_sina_weibo_sdk_loginview_text_color=0x7f070001;
        public static final int home_tab_textcolor_off=0x7f070005;
        public static final int lightgrey=0x7f070006;
        public static final int orange=0x7f070007;
        public static final int pink=0x7f070009;
        public static final int transparent=0x7f070002;
        public static final int white=0x7f070003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding=0x7f040008;
        public static final int com_sina_weibo_sdk_loginview_padding=0x7f040003;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom=0x7f040007;
        public static final int com_sina_weibo_sdk_loginview_padding_left=0x7f040004;
        public static final int com_sina_weibo_sdk_loginview_padding_right=0x7f040005;
        public static final int com_sina_weibo_sdk_loginview_padding_top=0x7f040006;
        public static final int com_sina_weibo_sdk_loginview_text_size=0x7f040002;
        public static final int shadow_width=0x7f04000a;
        public static final int slidingmenu_offset=0x7f040009;
    }
    public static final class drawable {
        public static final int add_attention_child_bg=0x7f020000;
        public static final int add_attention_group_bg=0x7f020001;
        public static final int add_attention_team_icon_bg=0x7f020002;
        public static final int attention_btn=0x7f020003;
        public static final int attention_del_clicked=0x7f020004;
        public static final int attention_del_nomal=0x7f020005;
        public static final int attention_delete_btn_selector=0x7f020006;
        public static final int attention_item_bg=0x7f020007;
        public static final int attention_team_icon_bg=0x7f020008;
        public static final int basket_rank_item_five=0x7f020009;
        public static final int basket_rank_item_four=0x7f02000a;
        public static final int basket_rank_item_one=0x7f02000b;
        public static final int basket_rank_item_three=0x7f02000c;
        public static final int basket_rank_item_two=0x7f02000d;
        public static final int basket_rank_title_five=0x7f02000e;
        public static final int basket_rank_title_four=0x7f02000f;
        public static final int basket_rank_title_one=0x7f020010;
        public static final int basket_rank_title_three=0x7f020011;
        public static final int basket_rank_title_two=0x7f020012;
        public static final int big_btn_clicked=0x7f020013;
        public static final int big_btn_nomal=0x7f020014;
        public static final int btn_big_selector=0x7f020015;
        public static final int btn_clicked=0x7f020016;
        public static final int btn_nomal=0x7f020017;
        public static final int btn_selector=0x7f020018;
        public static final int cancel_attention_btn=0x7f020019;
        public static final int carousel_bg=0x7f02001a;
        public static final int clock_checked=0x7f02001b;
        public static final int clock_nomal=0x7f02001c;
        public static final int com_sina_weibo_sdk_button_blue=0x7f02001d;
        public static final int com_sina_weibo_sdk_button_grey=0x7f02001e;
        public static final int com_sina_weibo_sdk_login_button_with_account_text=0x7f02001f;
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo=0x7f020020;
        public static final int com_sina_weibo_sdk_login_button_with_original_logo=0x7f020021;
        public static final int comment_header_vg=0x7f020022;
        public static final int comment_item_vg=0x7f020023;
        public static final int date_icon=0x7f020024;
        public static final int dialog_bg=0x7f020025;
        public static final int dialog_close=0x7f020026;
        public static final int dialog_content=0x7f020027;
        public static final int dollar_icon=0x7f020028;
        public static final int finish_live_icon=0x7f020029;
        public static final int football_rank_item_five=0x7f02002a;
        public static final int football_rank_item_four=0x7f02002b;
        public static final int football_rank_item_one=0x7f02002c;
        public static final int football_rank_item_six=0x7f02002d;
        public static final int football_rank_item_three=0x7f02002e;
        public static final int football_rank_item_two=0x7f02002f;
        public static final int football_rank_title_five=0x7f020030;
        public static final int football_rank_title_four=0x7f020031;
        public static final int football_rank_title_one=0x7f020032;
        public static final int football_rank_title_six=0x7f020033;
        public static final int football_rank_title_three=0x7f020034;
        public static final int football_rank_title_two=0x7f020035;
        public static final int friends_cricle=0x7f020036;
        public static final int friends_cricle_icon=0x7f020037;
        public static final int guess_bg=0x7f020038;
        public static final int guess_cup_guess_clicked=0x7f020039;
        public static final int guess_cup_guess_nomal=0x7f02003a;
        public static final int guess_cup_selector=0x7f02003b;
        public static final int guess_exchange_clicked=0x7f02003c;
        public static final int guess_exchange_nomal=0x7f02003d;
        public static final int guess_exchange_selector=0x7f02003e;
        public static final int guess_indictor_bg=0x7f02003f;
        public static final int guess_indictor_nomal=0x7f020040;
        public static final int guess_indictor_selected=0x7f020041;
        public static final int guess_pk_clicked=0x7f020042;
        public static final int guess_pk_nomal=0x7f020043;
        public static final int guess_pk_selector=0x7f020044;
        public static final int guess_rank_clicked=0x7f020045;
        public static final int guess_rank_nomal=0x7f020046;
        public static final int guess_rank_selector=0x7f020047;
        public static final int guess_wcup_textcolor_selector=0x7f020048;
        public static final int home_bg=0x7f020049;
        public static final int home_date_bg=0x7f02004a;
        public static final int home_page_indicator=0x7f02004b;
        public static final int home_page_indicator_focused=0x7f02004c;
        public static final int home_tab_guess_off=0x7f02004d;
        public static final int home_tab_guess_on=0x7f02004e;
        public static final int home_tab_guess_selector=0x7f02004f;
        public static final int home_tab_match_off=0x7f020050;
        public static final int home_tab_match_on=0x7f020051;
        public static final int home_tab_match_selector=0x7f020052;
        public static final int home_tab_personal_off=0x7f020053;
        public static final int home_tab_personal_on=0x7f020054;
        public static final int home_tab_personal_selector=0x7f020055;
        public static final int home_tab_recommend_off=0x7f020056;
        public static final int home_tab_recommend_on=0x7f020057;
        public static final int home_tab_recommend_selector=0x7f020058;
        public static final int home_tab_textcolor_selector=0x7f020059;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused=0x7f02005a;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal=0x7f02005b;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed=0x7f02005c;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused=0x7f02005d;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal=0x7f02005e;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed=0x7f02005f;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused=0x7f020060;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal=0x7f020061;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed=0x7f020062;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused=0x7f020063;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal=0x7f020064;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed=0x7f020065;
        public static final int ic_com_sina_weibo_sdk_login_with_text=0x7f020066;
        public static final int ic_com_sina_weibo_sdk_logo=0x7f020067;
        public static final int ic_launcher=0x7f020068;
        public static final int ic_notification=0x7f020069;
        public static final int left_bg=0x7f02006a;
        public static final int left_left_item_bg=0x7f02006b;
        public static final int left_right_item_bg=0x7f02006c;
        public static final int left_title_one=0x7f02006d;
        public static final int left_title_two=0x7f02006e;
        public static final int live_comment_bg=0x7f02006f;
        public static final int live_comment_edit_bg=0x7f020070;
        public static final int live_comment_photo_bg=0x7f020071;
        public static final int live_comment_zan=0x7f020072;
        public static final int live_icon=0x7f020073;
        public static final int live_room_commend_bg=0x7f020074;
        public static final int live_room_commend_btn=0x7f020075;
        public static final int live_room_commend_icon=0x7f020076;
        public static final int loading=0x7f020077;
        public static final int macth_team_icon_bg=0x7f020078;
        public static final int match_header_bg=0x7f020079;
        public static final int match_item_bg=0x7f02007a;
        public static final int my_progress=0x7f02007b;
        public static final int personal_arrow=0x7f02007c;
        public static final int personal_info_bg=0x7f02007d;
        public static final int personal_item_bg=0x7f02007e;
        public static final int personal_push_set_black_bg=0x7f02007f;
        public static final int personal_push_set_gray_bg=0x7f020080;
        public static final int personal_push_set_item_bg=0x7f020081;
        public static final int photo_default=0x7f020082;
        public static final int progres_bar_first=0x7f020083;
        public static final int progress_bg=0x7f020084;
        public static final int qq=0x7f020085;
        public static final int rank_first_bg=0x7f020086;
        public static final int rank_other_bg=0x7f020087;
        public static final int rank_second_bg=0x7f020088;
        public static final int rank_third_bg=0x7f020089;
        public static final int recommend_item_live_bg=0x7f02008a;
        public static final int recommend_item_other_bg=0x7f02008b;
        public static final int recommend_mask=0x7f02008c;
        public static final int reply_list_divider=0x7f02008d;
        public static final int score_rank_item_bg=0x7f02008e;
        public static final int score_rank_item_selected=0x7f02008f;
        public static final int shadow=0x7f020090;
        public static final int sina=0x7f020091;
        public static final int tencent=0x7f020092;
        public static final int title_bg=0x7f020093;
        public static final int toggle_btn_selector=0x7f020094;
        public static final int toggle_clock_selector=0x7f020095;
        public static final int toggle_off=0x7f020096;
        public static final int toggle_on=0x7f020097;
        public static final int view_progressbar=0x7f020098;
        public static final int wcup_guess_bg=0x7f020099;
        public static final int wcup_guess_date_bg=0x7f02009a;
        public static final int wcup_guess_detail_close=0x7f02009b;
        public static final int wcup_guess_detail_down_bg=0x7f02009c;
        public static final int wcup_guess_detail_middle_bg=0x7f02009d;
        public static final int wcup_guess_detail_num_bg=0x7f02009e;
        public static final int wcup_guess_detail_title_bg=0x7f02009f;
        public static final int wcup_guess_detail_up_bg=0x7f0200a0;
        public static final int wcup_guess_guess_bg=0x7f0200a1;
        public static final int wcup_guess_item_bg=0x7f0200a2;
        public static final int wcup_guess_lose=0x7f0200a3;
        public static final int wcup_guess_lose_click=0x7f0200a4;
        public static final int wcup_guess_ping=0x7f0200a5;
        public static final int wcup_guess_ping_click=0x7f0200a6;
        public static final int wcup_guess_result=0x7f0200a7;
        public static final int wcup_guess_score_bg=0x7f0200a8;
        public static final int wcup_guess_team_icon_bg=0x7f0200a9;
        public static final int wcup_guess_vs=0x7f0200aa;
        public static final int wcup_guess_win=0x7f0200ab;
        public static final int wcup_guess_win_click=0x7f0200ac;
        public static final int wcup_sup_title_bg=0x7f0200ad;
        public static final int wcup_team_icon_bg=0x7f0200ae;
        public static final int wechat=0x7f0200af;
        public static final int xlistview_arrow=0x7f0200b0;
    }
    public static final class id {
        public static final int action_settings=0x7f0800aa;
        public static final int addBtn=0x7f080008;
        public static final int attentionBtn=0x7f080064;
        public static final int attentionList=0x7f080009;
        public static final int attentionTeamName=0x7f08000b;
        public static final int attionTeam=0x7f08007d;
        public static final int backBtn=0x7f080006;
        public static final int basketList=0x7f08007a;
        public static final int basketSingleSectionToggle=0x7f080034;
        public static final int basket_titleLayou=0x7f08002c;
        public static final int basketballList=0x7f080039;
        public static final int beginTimeToggle=0x7f080031;
        public static final int betting=0x7f080081;
        public static final int bottomLayou=0x7f08001e;
        public static final int cancelBtn=0x7f080043;
        public static final int cancel_attentionBtn=0x7f080065;
        public static final int carousel_gallery=0x7f08006e;
        public static final int carousel_relativelayout=0x7f080084;
        public static final int changdi=0x7f08004e;
        public static final int childIcon=0x7f080062;
        public static final int childTitle=0x7f080063;
        public static final int clock_btn=0x7f08009a;
        public static final int close=0x7f08004a;
        public static final int commBtn=0x7f08001c;
        public static final int commLayou=0x7f080019;
        public static final int commandFriends=0x7f080080;
        public static final int comment=0x7f08007e;
        public static final int commentList=0x7f08000d;
        public static final int commentTextView=0x7f080012;
        public static final int content=0x7f080013;
        public static final int cup=0x7f080071;
        public static final int date=0x7f08004d;
        public static final int dateBasket=0x7f080074;
        public static final int dateFootballCup=0x7f080075;
        public static final int dateFootballLeague=0x7f080076;
        public static final int dateTV=0x7f080085;
        public static final int day=0x7f080089;
        public static final int delBtn=0x7f08000c;
        public static final int dollarIcon=0x7f080046;
        public static final int eastballLV=0x7f08002d;
        public static final int editBtn=0x7f080007;
        public static final int editorRecommendToggle=0x7f080035;
        public static final int eidt=0x7f08001f;
        public static final int enventBtn=0x7f080077;
        public static final int exchange=0x7f080072;
        public static final int finishLayout=0x7f08008a;
        public static final int finish_home_team_name=0x7f08008b;
        public static final int finish_live_btn=0x7f08008e;
        public static final int finish_score=0x7f08008c;
        public static final int finish_visit_team_name=0x7f08008d;
        public static final int five=0x7f08006d;
        public static final int footballLV=0x7f08002a;
        public static final int footballLayout=0x7f080028;
        public static final int footballList=0x7f080038;
        public static final int footballShootToggle=0x7f080033;
        public static final int football_titleLayou=0x7f080029;
        public static final int four=0x7f08006b;
        public static final int friendsLayout=0x7f08009d;
        public static final int fullscreen=0x7f080003;
        public static final int groupIcon=0x7f080066;
        public static final int groupTitle=0x7f080067;
        public static final int guess=0x7f08005b;
        public static final int guessLayout=0x7f08005a;
        public static final int guessRank=0x7f080082;
        public static final int headerLayout=0x7f08000e;
        public static final int headerText=0x7f080010;
        public static final int homeIcon=0x7f08003a;
        public static final int homeTeam=0x7f080050;
        public static final int homeTeamName=0x7f08003b;
        public static final int home_team_icon=0x7f080058;
        public static final int home_team_name=0x7f080059;
        public static final int huifuNum=0x7f080026;
        public static final int icon=0x7f08001a;
        public static final int im=0x7f08000f;
        public static final int info_layout=0x7f080044;
        public static final int jia=0x7f08004c;
        public static final int lastCommentTextView=0x7f08001b;
        public static final int layout=0x7f080087;
        public static final int leagueName=0x7f080030;
        public static final int leagueTeamLV=0x7f080061;
        public static final int left=0x7f080000;
        public static final int left_frame=0x7f080083;
        public static final int liveBt=0x7f080040;
        public static final int liveLayout=0x7f08008f;
        public static final int liveWebView=0x7f08001d;
        public static final int live_btn=0x7f080095;
        public static final int live_changci=0x7f080093;
        public static final int live_fenshu=0x7f080094;
        public static final int live_home_team_name=0x7f080090;
        public static final int live_score=0x7f080091;
        public static final int live_visit_team_name=0x7f080092;
        public static final int logoutBtn=0x7f08007b;
        public static final int lose=0x7f080057;
        public static final int loseLayout=0x7f080056;
        public static final int lun=0x7f08003f;
        public static final int lv=0x7f080042;
        public static final int lvPb=0x7f080047;
        public static final int lvTextView=0x7f080048;
        public static final int margin=0x7f080002;
        public static final int matchList=0x7f080079;
        public static final int name=0x7f080022;
        public static final int nbaScrollView=0x7f08002b;
        public static final int newsTitle=0x7f08005f;
        public static final int news_pic=0x7f08006c;
        public static final int none=0x7f080004;
        public static final int notLayout=0x7f080096;
        public static final int notLogin=0x7f08007c;
        public static final int not_date=0x7f080099;
        public static final int not_home_team_name=0x7f080097;
        public static final int not_visit_team_name=0x7f080098;
        public static final int num=0x7f08004b;
        public static final int okBtn=0x7f080060;
        public static final int one=0x7f080068;
        public static final int page_indicatorbar=0x7f08006f;
        public static final int photo=0x7f080021;
        public static final int ping=0x7f080055;
        public static final int pingLayout=0x7f080054;
        public static final int pk=0x7f080070;
        public static final int pushSet=0x7f08007f;
        public static final int rank=0x7f080041;
        public static final int rankBtn=0x7f080078;
        public static final int rankTitle=0x7f080027;
        public static final int rb_guess=0x7f080017;
        public static final int rb_match=0x7f080016;
        public static final int rb_personal=0x7f080018;
        public static final int rb_recommend=0x7f080015;
        public static final int recommendList=0x7f080086;
        public static final int replyList=0x7f080036;
        public static final int rg_tab=0x7f080014;
        public static final int right=0x7f080001;
        public static final int saiguoScoreToggle=0x7f080032;
        public static final int saishi=0x7f080073;
        public static final int saishi_name=0x7f080088;
        public static final int score=0x7f08003e;
        public static final int selected_view=0x7f080005;
        public static final int sendBtn=0x7f080020;
        public static final int sinaLayout=0x7f08009f;
        public static final int slidingmenumain=0x7f08009b;
        public static final int status=0x7f08009c;
        public static final int teamIcon=0x7f08000a;
        public static final int tencentLayout=0x7f0800a0;
        public static final int three=0x7f08006a;
        public static final int time=0x7f080023;
        public static final int title=0x7f080037;
        public static final int two=0x7f080069;
        public static final int userName=0x7f080045;
        public static final int visitIcon=0x7f08003c;
        public static final int visitTeam=0x7f080051;
        public static final int visitTeamName=0x7f08003d;
        public static final int visit_team_icon=0x7f08005d;
        public static final int visit_team_name=0x7f08005c;
        public static final int vs=0x7f08004f;
        public static final int vsText=0x7f080011;
        public static final int wcupList=0x7f080049;
        public static final int weChatLayout=0x7f08009e;
        public static final int west_titleLayou=0x7f08002e;
        public static final int westballLV=0x7f08002f;
        public static final int win=0x7f080053;
        public static final int winLayout=0x7f080052;
        public static final int winOrLose=0x7f08005e;
        public static final int xlistview_footer_content=0x7f0800a1;
        public static final int xlistview_footer_hint_textview=0x7f0800a3;
        public static final int xlistview_footer_progressbar=0x7f0800a2;
        public static final int xlistview_header_arrow=0x7f0800a8;
        public static final int xlistview_header_content=0x7f0800a4;
        public static final int xlistview_header_hint_textview=0x7f0800a6;
        public static final int xlistview_header_progressbar=0x7f0800a9;
        public static final int xlistview_header_text=0x7f0800a5;
        public static final int xlistview_header_time=0x7f0800a7;
        public static final int zanBtn=0x7f080024;
        public static final int zanNum=0x7f080025;
    }
    public static final class layout {
        public static final int activity_attention=0x7f030000;
        public static final int activity_attention_item=0x7f030001;
        public static final int activity_comment=0x7f030002;
        public static final int activity_comment_list_item=0x7f030003;
        public static final int activity_home=0x7f030004;
        public static final int activity_live=0x7f030005;
        public static final int activity_live_comment=0x7f030006;
        public static final int activity_live_comment_list_item=0x7f030007;
        public static final int activity_loading=0x7f030008;
        public static final int activity_match_rank=0x7f030009;
        public static final int activity_match_rank_east_item_title=0x7f03000a;
        public static final int activity_match_rank_football_item_title=0x7f03000b;
        public static final int activity_match_rank_west_item_title=0x7f03000c;
        public static final int activity_push_set=0x7f03000d;
        public static final int activity_reply_comment=0x7f03000e;
        public static final int activity_reply_list_item=0x7f03000f;
        public static final int activity_schedule=0x7f030010;
        public static final int activity_schedule_list_item=0x7f030011;
        public static final int activity_score_rank=0x7f030012;
        public static final int activity_score_rank_item=0x7f030013;
        public static final int activity_thrid_dialog=0x7f030014;
        public static final int activity_wcup_guess=0x7f030015;
        public static final int activity_wcup_guess_detail=0x7f030016;
        public static final int activity_wcup_guess_list_item=0x7f030017;
        public static final int activity_wcup_guess_result=0x7f030018;
        public static final int activity_webview=0x7f030019;
        public static final int add_attention=0x7f03001a;
        public static final int add_attention_child=0x7f03001b;
        public static final int add_attention_group=0x7f03001c;
        public static final int basket_rank_item=0x7f03001d;
        public static final int carousel_item=0x7f03001e;
        public static final int dialog=0x7f03001f;
        public static final int football_rank_item=0x7f030020;
        public static final int fragment_guess=0x7f030021;
        public static final int fragment_left=0x7f030022;
        public static final int fragment_match=0x7f030023;
        public static final int fragment_match_list_item=0x7f030024;
        public static final int fragment_personal=0x7f030025;
        public static final int fragment_recommend=0x7f030026;
        public static final int left_left_item=0x7f030027;
        public static final int left_right_basket_item=0x7f030028;
        public static final int left_right_football_item=0x7f030029;
        public static final int recommend_item=0x7f03002a;
        public static final int slidingmenumain=0x7f03002b;
        public static final int team_month_sechedule_list_item=0x7f03002c;
        public static final int third_icon_layout=0x7f03002d;
        public static final int user_not_login=0x7f03002e;
        public static final int xlistview_footer=0x7f03002f;
        public static final int xlistview_header=0x7f030030;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f050004;
        public static final int app_name=0x7f050003;
        public static final int com_sina_weibo_sdk_login=0x7f050001;
        public static final int com_sina_weibo_sdk_login_with_weibo_account=0x7f050000;
        public static final int com_sina_weibo_sdk_logout=0x7f050002;
        public static final int hello_world=0x7f050005;
        public static final int xlistview_footer_hint_normal=0x7f05000a;
        public static final int xlistview_footer_hint_ready=0x7f05000b;
        public static final int xlistview_header_hint_loading=0x7f050008;
        public static final int xlistview_header_hint_normal=0x7f050006;
        public static final int xlistview_header_hint_ready=0x7f050007;
        public static final int xlistview_header_last_time=0x7f050009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        /**  Application theme.  
         */
        public static final int AppTheme=0x7f060001;
        public static final int com_sina_weibo_sdk_loginview_default_style=0x7f060002;
        public static final int com_sina_weibo_sdk_loginview_silver_style=0x7f060003;
        public static final int home_tab=0x7f060004;
        public static final int CustomDialog=0x7f060005;
        public static final int MyProgressBarStyleHorizontal=0x7f060007;
        public static final int toggle_btn=0x7f060006;
    }
    public static final class styleable {
        public static final int[] SlidingMenu={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**  SlidingMenu_behindOffset specifies the offset of the behind view  
         */
        public static final int SlidingMenu_behindOffset=3;
        /**  SlidingMenu_behindScrollScale specifies the scroll scale of the behind view  
         */
        public static final int SlidingMenu_behindScrollScale=5;
        /**  SlidingMenu_behindWidth specifies the width of the behind view  
         */
        public static final int SlidingMenu_behindWidth=4;
        /**  SlidingMenu_fadeDegree sets the degree to which the behind view fades out  
         */
        public static final int SlidingMenu_fadeDegree=11;
        /**  SlidingMenu_fadeEnabled specified whether the behind view scrolls in a Fading manner  
         */
        public static final int SlidingMenu_fadeEnabled=10;
        /**  SlidingMenu_mode specifies whether the menu should be left, right, or left_right  
         */
        public static final int SlidingMenu_mode=0;
        /**  SlidingMenu_selectorDrawable is the drawable used on the content view to indicate where to select to open the menu  
         */
        public static final int SlidingMenu_selectorDrawable=13;
        /**  SlidingMenu_selectorEnabled specifies that if the selector drawable should be used  
         */
        public static final int SlidingMenu_selectorEnabled=12;
        /**  SlidingMenu_shadowDrawable is the drawable used as a shadow between the menu and the content  
         */
        public static final int SlidingMenu_shadowDrawable=8;
        /**  SlidingMenu_shadowWidth is the width in pixels of the shadow  
         */
        public static final int SlidingMenu_shadowWidth=9;
        public static final int SlidingMenu_touchModeAbove=6;
        public static final int SlidingMenu_touchModeBehind=7;
        /**  SlidingMenu_viewAbove specifies the resource ID of the view that sits above the behind view  
         */
        public static final int SlidingMenu_viewAbove=1;
        /**  SlidingMenu_viewBehind specifies the resource ID of the view that sits behind the above view  
         */
        public static final int SlidingMenu_viewBehind=2;
    }
}
