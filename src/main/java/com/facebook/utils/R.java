package com.facebook.utils;

public final class R {
    public static final class attr {
        public static final int com_facebook_auxiliary_view_position=0x7f01002f;
        public static final int com_facebook_confirm_logout=0x7f010025;
        public static final int com_facebook_login_text=0x7f010026;
        public static final int com_facebook_logout_text=0x7f010027;
        public static final int com_facebook_preset_size=0x7f010029;
        public static final int com_facebook_foreground_color=0x7f01002b;
        public static final int com_facebook_is_cropped=0x7f01002a;
        public static final int com_facebook_object_id=0x7f01002c;
        public static final int com_facebook_object_type=0x7f01002d;
        public static final int com_facebook_style=0x7f01002e;
        public static final int com_facebook_horizontal_alignment=0x7f010030;
        public static final int com_facebook_tooltip_mode=0x7f010028;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f080017;
        public static final int com_facebook_likeview_text_color=0x7f080018;
        public static final int com_facebook_likeboxcountview_border_color=0x7f080019;
        public static final int com_facebook_likeboxcountview_text_color=0x7f08001a;
        public static final int com_facebook_button_background_color=0x7f08001c;
        public static final int com_facebook_button_background_color_disabled=0x7f08001d;
        public static final int com_facebook_button_background_color_pressed=0x7f08001e;
        public static final int com_facebook_button_like_background_color_selected=0x7f08001f;
        public static final int com_facebook_button_login_silver_background_color=0x7f080020;
        public static final int com_facebook_button_login_silver_background_color_pressed=0x7f080021;
        public static final int com_facebook_button_send_background_color=0x7f080022;
        public static final int com_facebook_button_send_background_color_pressed=0x7f080023;
        public static final int com_facebook_share_button_text_color=0x7f08001b;
    }
    public static final class dimen {
        public static final int com_facebook_likeboxcountview_caret_height=0x7f0a0004;
        public static final int com_facebook_likeview_text_size=0x7f0a0000;
        public static final int com_facebook_likeview_edge_padding=0x7f0a0001;
        public static final int com_facebook_likeview_internal_padding=0x7f0a0002;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f0a0003;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f0a0005;
        public static final int com_facebook_likeboxcountview_border_width=0x7f0a0006;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f0a0008;
        public static final int com_facebook_likeboxcountview_text_size=0x7f0a0007;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f0a0009;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f0a000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f0a000a;
        public static final int com_facebook_share_button_compound_drawable_padding=0x7f0a000c;
        public static final int com_facebook_share_button_padding_bottom=0x7f0a000d;
        public static final int com_facebook_share_button_padding_left=0x7f0a000e;
        public static final int com_facebook_share_button_padding_right=0x7f0a000f;
        public static final int com_facebook_share_button_padding_top=0x7f0a0010;
        public static final int com_facebook_share_button_text_size=0x7f0a0011;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f0a0012;
    }
    public static final class drawable {
        public static final int btn_crop_operator=0x7f020000;
        public static final int btn_crop_pressed=0x7f020001;
        public static final int camera_crop_height=0x7f020002;
        public static final int camera_crop_width=0x7f020003;
        public static final int com_facebook_button_background=0x7f020004;
        public static final int com_facebook_button_icon=0x7f020005;
        public static final int com_facebook_button_like_background=0x7f020006;
        public static final int com_facebook_button_like_icon_selected=0x7f020007;
        public static final int com_facebook_button_login_silver_background=0x7f020008;
        public static final int com_facebook_button_send_background=0x7f020009;
        public static final int com_facebook_button_send_icon=0x7f02000a;
        public static final int com_facebook_close=0x7f02000b;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02000c;
        public static final int com_facebook_profile_picture_blank_square=0x7f02000d;
        public static final int com_facebook_tooltip_black_background=0x7f02000e;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f02000f;
        public static final int com_facebook_tooltip_black_topnub=0x7f020010;
        public static final int com_facebook_tooltip_black_xout=0x7f020011;
        public static final int com_facebook_tooltip_blue_background=0x7f020012;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020013;
        public static final int com_facebook_tooltip_blue_topnub=0x7f020014;
        public static final int com_facebook_tooltip_blue_xout=0x7f020015;
        public static final int feedback_back_btn=0x7f020030;
        public static final int ic_launcher=0x7f020031;
        public static final int ic_rotate_left=0x7f020036;
        public static final int ic_rotate_right=0x7f020037;
        public static final int indicator_autocrop=0x7f020038;
        public static final int messenger_bubble_large_blue=0x7f020039;
        public static final int messenger_bubble_large_white=0x7f02003a;
        public static final int messenger_bubble_small_blue=0x7f02003b;
        public static final int messenger_bubble_small_white=0x7f02003c;
        public static final int messenger_button_blue_bg_round=0x7f02003d;
        public static final int messenger_button_blue_bg_selector=0x7f02003e;
        public static final int messenger_button_send_round_shadow=0x7f02003f;
        public static final int messenger_button_white_bg_round=0x7f020040;
        public static final int messenger_button_white_bg_selector=0x7f020041;
        public static final int progressbar=0x7f020044;
        public static final int push=0x7f020045;
        public static final int selector_crop_button=0x7f020046;
        public static final int start_img=0x7f020047;
        public static final int start_img_jp=0x7f020048;
    }
    public static final class id {
        public static final int automatic=0x7f0c0017;
        public static final int display_always=0x7f0c0018;
        public static final int never_display=0x7f0c0019;
        public static final int normal=0x7f0c0004;
        public static final int small=0x7f0c001b;
        public static final int large=0x7f0c001a;
        public static final int open_graph=0x7f0c001c;
        public static final int page=0x7f0c001d;
        public static final int unknown=0x7f0c001e;
        public static final int box_count=0x7f0c001f;
        public static final int button=0x7f0c0020;
        public static final int standard=0x7f0c0021;
        public static final int bottom=0x7f0c0022;
        public static final int inline=0x7f0c0023;
        public static final int top=0x7f0c0024;
        public static final int center=0x7f0c0025;
        public static final int left=0x7f0c0026;
        public static final int right=0x7f0c0027;
        public static final int imageView1=0x7f0c0028;
        public static final int com_facebook_fragment_container=0x7f0c0029;
        public static final int com_facebook_login_activity_progress_bar=0x7f0c002a;
        public static final int com_facebook_body_frame=0x7f0c002b;
        public static final int com_facebook_button_xout=0x7f0c002d;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0c002c;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0c002e;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0c002f;
        public static final int sort_key_layout=0x7f0c0030;
        public static final int sort_key=0x7f0c0031;
        public static final int name_layout=0x7f0c0032;
        public static final int name=0x7f0c0033;
        public static final int dailingcode=0x7f0c0034;
        public static final int image=0x7f0c0035;
        public static final int discard=0x7f0c0036;
        public static final int rotateLeft=0x7f0c0037;
        public static final int rotateRight=0x7f0c0038;
        public static final int save=0x7f0c0039;
        public static final int messenger_send_button=0x7f0c003a;
        public static final int webview=0x7f0c003b;
        public static final int show_request_progress_bar=0x7f0c003c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main_launch_jp=0x7f030001;
        public static final int com_facebook_activity_layout=0x7f030002;
        public static final int com_facebook_login_fragment=0x7f030003;
        public static final int com_facebook_tooltip_bubble=0x7f030004;
        public static final int contact_item=0x7f030005;
        public static final int cropimage=0x7f030006;
        public static final int main=0x7f030007;
        public static final int messenger_button_send_blue_large=0x7f030008;
        public static final int messenger_button_send_blue_round=0x7f030009;
        public static final int messenger_button_send_blue_small=0x7f03000a;
        public static final int messenger_button_send_white_large=0x7f03000b;
        public static final int messenger_button_send_white_round=0x7f03000c;
        public static final int messenger_button_send_white_small=0x7f03000d;
        public static final int webview=0x7f03000e;
    }
    public static final class string {
        public static final int app_name=0x7f070029;
        public static final int fb_app_id=0x7f07002a;
        public static final int fb_app_id_google=0x7f07002b;
        public static final int fb_appid_hwml=0x7f07002c;
        public static final int update_title=0x7f07002d;
        public static final int find_new_version=0x7f07002e;
        public static final int update_btn_label=0x7f07002f;
        public static final int skip_btn_label=0x7f070030;
        public static final int network_change=0x7f070031;
        public static final int confirm=0x7f070032;
        public static final int downloading=0x7f070033;
        public static final int cancel=0x7f070023;
        public static final int save=0x7f070024;
        public static final int saving_image=0x7f070025;
        public static final int preparing_card=0x7f070026;
        public static final int no_storage_card=0x7f070027;
        public static final int not_enough_space=0x7f070028;
        public static final int wifi_des=0x7f070034;
        public static final int not_wifi_des=0x7f070035;
        public static final int network_lost=0x7f070036;
        public static final int unsupport_google_payment=0x7f07003c;
        public static final int invite_title_end=0x7f07003d;
        public static final int invite_des_1=0x7f070037;
        public static final int invite_des_2=0x7f070038;
        public static final int invite_des_3=0x7f070039;
        public static final int invite_des_4=0x7f07003a;
        public static final int invite_content=0x7f07003e;
        public static final int reward_title=0x7f07003f;
        public static final int reward_content_start=0x7f070040;
        public static final int reward_content_end=0x7f070041;
        public static final int addfriend_title_end=0x7f070042;
        public static final int addfriend_content_start=0x7f070043;
        public static final int addfriend_content_end=0x7f070044;
        public static final int select_country=0x7f07003b;
        public static final int com_facebook_like_button_liked=0x7f070049;
        public static final int com_facebook_like_button_not_liked=0x7f070048;
        public static final int sim_card_not_ready=0x7f070045;
        public static final int sms_send_success=0x7f070046;
        public static final int messenger_send_button_text=0x7f070047;
        public static final int com_facebook_loginview_log_in_button=0x7f07004b;
        public static final int com_facebook_loginview_log_out_button=0x7f07004a;
        public static final int com_facebook_loginview_log_out_action=0x7f07004f;
        public static final int com_facebook_loginview_log_in_button_long=0x7f07004c;
        public static final int com_facebook_loginview_logged_in_as=0x7f07004d;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f07004e;
        public static final int com_facebook_loginview_cancel_action=0x7f070050;
        public static final int com_facebook_loading=0x7f070051;
        public static final int com_facebook_internet_permission_error_title=0x7f070052;
        public static final int com_facebook_internet_permission_error_message=0x7f070053;
        public static final int com_facebook_tooltip_default=0x7f070054;
        public static final int com_facebook_image_download_unknown_error=0x7f070055;
        public static final int com_facebook_share_button_text=0x7f070056;
        public static final int com_facebook_send_button_text=0x7f070057;
    }
    public static final class style {
        public static final int CropButton=0x7f060005;
        public static final int MessengerButton=0x7f060006;
        public static final int MessengerButtonText=0x7f06000d;
        public static final int MessengerButtonText_Blue=0x7f06000e;
        public static final int MessengerButtonText_Blue_Large=0x7f06000f;
        public static final int MessengerButtonText_Blue_Small=0x7f060010;
        public static final int MessengerButtonText_White=0x7f060011;
        public static final int MessengerButtonText_White_Large=0x7f060012;
        public static final int MessengerButtonText_White_Small=0x7f060013;
        public static final int MessengerButton_Blue=0x7f060007;
        public static final int MessengerButton_Blue_Large=0x7f060008;
        public static final int MessengerButton_Blue_Small=0x7f060009;
        public static final int MessengerButton_White=0x7f06000a;
        public static final int MessengerButton_White_Large=0x7f06000b;
        public static final int MessengerButton_White_Small=0x7f06000c;
        public static final int tooltip_bubble_text=0x7f060014;
        public static final int com_facebook_button=0x7f060015;
        public static final int com_facebook_button_like=0x7f060016;
        public static final int com_facebook_loginview_default_style=0x7f060017;
        public static final int com_facebook_loginview_silver_style=0x7f060018;
        public static final int com_facebook_button_send=0x7f060019;
        public static final int com_facebook_button_share=0x7f06001a;
    }
    public static final class styleable {
        public static final int[] com_facebook_like_view = {
            0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
            0x7f01002f, 0x7f010030
        };
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        public static final int com_facebook_like_view_com_facebook_style = 3;
        public static final int[] com_facebook_login_view = {
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
        };
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010029, 0x7f01002a
        };
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    }
}
