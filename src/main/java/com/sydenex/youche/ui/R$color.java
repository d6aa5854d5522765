/*
 * Maps each color resource name to its integer ID, all in the 0x7f06 range. The int is an ID to
 * resolve through Resources, for example getColor, and not an ARGB color value. Java treats every
 * field as a compile-time constant, so classes that use one embed its number. A changed ID here
 * only reaches callers once they are compiled again.
 */
package com.sydenex.youche.ui;

public final class R$color {
    /**
     * First by name, but its ID 0x7f06005e is entry 94 (0x5e). Lines follow the names, not the
     * IDs, so neighbours in the file can be far apart in value.
     */
    public static final int all_view=0x7f06005e;
    public static final int anony_bg=0x7f06005d;
    public static final int anony_mybg=0x7f06005c;
    public static final int bg_gray=0x7f060023;
    public static final int binding_tesiting=0x7f060017;
    public static final int black=0x7f060003;
    public static final int blue=0x7f060007;
    public static final int blue_ziti=0x7f060008;
    public static final int btn_gray_normal=0x7f06000a;
    /**
     * The bule_inapp group shows how IDs interleave: 0x0c here, then 0x0f, 0x13 and 0x15 for the
     * next three, with other colors holding the numbers between them.
     */
    public static final int bule_inapp=0x7f06000c;
    public static final int bule_inapp_focus=0x7f06000f;
    public static final int bule_inapp_shallow=0x7f060013;
    public static final int bule_inapp_shallow_focus=0x7f060015;
    public static final int car_anser_particular_adopt=0x7f06005a;
    public static final int car_anser_particular_adopt_bg=0x7f060059;
    public static final int car_answer_solve_car_name=0x7f06005b;
    public static final int car_answer_solve_ll=0x7f060058;
    public static final int choose_area_bar_bg=0x7f06002d;
    public static final int choose_area_bar_choose_text=0x7f060030;
    public static final int choose_area_bar_line=0x7f060031;
    public static final int choose_area_bar_text=0x7f06002e;
    public static final int choose_lable_text=0x7f06003a;
    public static final int choose_phone_line=0x7f06002a;
    public static final int choose_phone_text=0x7f060029;
    public static final int choose_school=0x7f06002f;
    public static final int dynamic_adapter_certification_no=0x7f060056;
    public static final int dynamic_add_bg=0x7f060046;
    public static final int dynamic_add_text=0x7f060045;
    public static final int dynamic_munber=0x7f060043;
    public static final int dynamic_munber1=0x7f060044;
    public static final int friends_all_word=0x7f060054;
    public static final int friends_anonymity_background=0x7f060057;
    public static final int friends_anonymity_dianzan_number=0x7f060051;
    public static final int friends_anonymity_phone_message=0x7f060053;
    public static final int friends_autonym_dianzan_number=0x7f060050;
    public static final int friends_autonym_particular=0x7f06004d;
    public static final int friends_autonym_particular_return=0x7f06004e;
    public static final int friends_autonym_phone_message=0x7f060052;
    public static final int friends_autonym_renzheng=0x7f06004f;
    public static final int friends_car_answer_solve=0x7f060055;
    public static final int friends_content=0x7f06004c;
    public static final int friends_content_report=0x7f060064;
    public static final int friends_content_report_word=0x7f060065;
    public static final int friends_main_title_content=0x7f060049;
    public static final int friends_main_title_content_celeste=0x7f06004a;
    public static final int friends_main_title_content_write=0x7f06004b;
    /**
     * friends_seek_like_car (0x62) comes before friends_seek_title (0x60) because 'l' sorts before
     * 't'. The five friends_seek entries share 0x5f to 0x63 between them, with friends_seek_write
     * holding the lowest.
     */
    public static final int friends_seek_like_car=0x7f060062;
    public static final int friends_seek_like_car_stytle=0x7f060063;
    public static final int friends_seek_title=0x7f060060;
    public static final int friends_seek_title_blue=0x7f060061;
    public static final int friends_seek_write=0x7f06005f;
    public static final int gray_grey=0x7f060012;
    public static final int green=0x7f060001;
    public static final int grey=0x7f060006;
    /**
     * information_title holds 0x82, one of the highest IDs, although its name places it in the
     * middle of the list.
     */
    public static final int information_title=0x7f060082;
    public static final int line=0x7f06002b;
    public static final int line_grey=0x7f060011;
    public static final int line_read=0x7f060018;
    public static final int line_white=0x7f060019;
    public static final int login_found_key_yanzheng=0x7f060083;
    public static final int login_found_key_yanzheng_ok=0x7f060084;
    public static final int login_item_text=0x7f060033;
    public static final int login_item_text_hint=0x7f060034;
    public static final int message_friends_manage_letter=0x7f060069;
    public static final int message_friends_manage_suspension=0x7f060068;
    public static final int message_seek_about=0x7f06006d;
    public static final int message_send_card=0x7f06006e;
    public static final int message_task_request=0x7f06006a;
    public static final int message_task_request_add_v=0x7f06006c;
    public static final int message_task_request_content=0x7f06006b;
    public static final int message_view=0x7f060066;
    public static final int message_view_title=0x7f060067;
    public static final int messagedialog_text=0x7f06003b;
    public static final int meun_text=0x7f06003c;
    public static final int meun_text_one=0x7f06003d;
    public static final int modoel_add_bg=0x7f060032;
    public static final int my_add_v_friends=0x7f060077;
    public static final int my_add_v_friends_v=0x7f060078;
    public static final int my_attention_car_bacground=0x7f06007d;
    public static final int my_attention_relevant_tv_bacground_no=0x7f06007e;
    public static final int my_attention_relevant_tv_bacground_yes=0x7f06007f;
    public static final int my_attention_relevant_wealth_item_bacground=0x7f060080;
    public static final int my_bacground=0x7f06007b;
    public static final int my_car_scan_number=0x7f060079;
    public static final int my_energy_money_write=0x7f06007a;
    public static final int my_info_hint=0x7f06003f;
    public static final int my_info_hint_red=0x7f060040;
    public static final int my_list_text=0x7f06003e;
    public static final int my_money_exchange=0x7f06007c;
    public static final int my_setting_phone_number=0x7f060041;
    public static final int my_setting_phone_number_hint=0x7f060042;
    /**
     * Out of name order: my_setting_add_friends sorts before my_setting_phone_number yet sits
     * after it. Code reads fields by name, so placement has no effect on lookups.
     */
    public static final int my_setting_add_friends=0x7f060076;
    public static final int my_setting_black_list_word=0x7f060075;
    public static final int my_v3_renzheng=0x7f060081;
    public static final int no_data_text=0x7f060048;
    public static final int perfection_sale_info=0x7f060024;
    public static final int perfection_sale_line=0x7f060028;
    public static final int perfection_sale_message=0x7f060026;
    public static final int perfection_sale_message_hint=0x7f060025;
    public static final int perfection_sale_submit=0x7f060027;
    public static final int persion_message_table_default=0x7f06001c;
    public static final int privacy_setting_visible=0x7f06002c;
    public static final int progress_color_bg=0x7f060016;
    public static final int red=0x7f060002;
    /**
     * regist_OK comes before regist_item_text because uppercase 'O' (0x4F) ranks below lowercase
     * 'i' (0x69) in a character-code comparison.
     */
    public static final int regist_OK=0x7f060037;
    public static final int regist_item_text=0x7f06001d;
    public static final int regist_item_text_hint=0x7f06001e;
    public static final int regist_table_default=0x7f06001b;
    public static final int regist_table_focus=0x7f06001a;
    public static final int regist_verification_disabled=0x7f06001f;
    public static final int regist_verification_ok=0x7f060020;
    public static final int renzhengzhong_remenber=0x7f060036;
    public static final int renzhengzhong_text=0x7f060035;
    public static final int signin_caranswer=0x7f060047;
    public static final int title_count=0x7f060074;
    public static final int title_text=0x7f060073;
    public static final int top_bar_normal_bg=0x7f06000b;
    /**
     * Entry 0, the lowest color ID, equal to the 0x7f060000 base with nothing added.
     */
    public static final int transparent=0x7f060000;
    /**
     * The v2_ entries hold 0x89 to 0x90, near the top of the range, next to the wenda_ entries at
     * 0x85 to 0x88.
     */
    public static final int v2_add_dynamic_choosemodel_bg=0x7f06008f;
    public static final int v2_add_dynamic_reward=0x7f06008d;
    public static final int v2_add_dynamic_reward_focus=0x7f06008c;
    public static final int v2_add_dynamic_yd_bg=0x7f06008e;
    public static final int v2_autocircle_main_line=0x7f06008b;
    public static final int v2_autocircle_main_table_text=0x7f060089;
    public static final int v2_autocircle_main_table_text_focus=0x7f06008a;
    public static final int v2_wenda_title_off=0x7f060090;
    public static final int view_pohot_bg=0x7f060070;
    public static final int view_pohot_buttom=0x7f060071;
    public static final int view_pohot_buttom1=0x7f060072;
    public static final int view_pohot_details=0x7f06006f;
    /**
     * Highest index in this class, 0x91 or 145, among 146 constants.
     */
    public static final int viewpage_selector_slide_title=0x7f060091;
    public static final int wenda_divider=0x7f060088;
    public static final int wenda_particulars_user_ziti_v2=0x7f060087;
    public static final int wenda_title_v2=0x7f060085;
    public static final int wenda_top_title_v2=0x7f060086;
    public static final int white=0x7f060004;
    public static final int white_inapp_focus=0x7f060010;
    public static final int white_trans=0x7f060005;
    public static final int wordname=0x7f060022;
    public static final int wordtitle=0x7f060021;
    public static final int yellow_inapp=0x7f06000e;
    public static final int yellow_orogressbar=0x7f060014;
    /**
     * yelow and the yellow_ entries are separate constants with separate IDs (0x09, 0x0e, 0x14).
     * Each name resolves only to its own resource.
     */
    public static final int yelow=0x7f060009;
    public static final int zhihui_inapp=0x7f06000d;
    public static final int ziti_huise=0x7f060039;
    /**
     * The file ends on ziti_yellow_line (0x38), although ziti_huise just above holds 0x39, another
     * case where name order and ID order differ.
     */
    public static final int ziti_yellow_line=0x7f060038;
}
