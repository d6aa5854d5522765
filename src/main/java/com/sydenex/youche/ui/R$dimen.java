/*
 * Gives the IDs of dimension resources, all in the 0x7f07 range, used to fetch text sizes, margins
 * and paddings through Resources calls such as getDimension or getDimensionPixelSize. A number
 * inside a name like a_textsize_10 is part of the name only. That field's value is the ID
 * 0x7f070001, and the real size comes from the resource it points to, converted to pixels by those
 * calls.
 */
package com.sydenex.youche.ui;

public final class R$dimen {
    /**
     * Entry 1. The a_textsize group runs from 0x00 to 0x0d in order of the number in each name,
     * from a_textsize_7 at 0x00 to a_textsize_38 at 0x0d.
     */
    public static final int a_textsize_10=0x7f070001;
    public static final int a_textsize_11=0x7f070002;
    public static final int a_textsize_12=0x7f070003;
    public static final int a_textsize_13=0x7f070004;
    public static final int a_textsize_14=0x7f070005;
    public static final int a_textsize_15=0x7f070006;
    public static final int a_textsize_16=0x7f070007;
    public static final int a_textsize_17=0x7f070008;
    public static final int a_textsize_18=0x7f070009;
    public static final int a_textsize_20=0x7f07000a;
    public static final int a_textsize_25=0x7f07000b;
    public static final int a_textsize_35=0x7f07000c;
    public static final int a_textsize_38=0x7f07000d;
    /**
     * Entry 0 despite being listed last in its group. A text comparison puts '7' after '3', so
     * a_textsize_7 follows a_textsize_38 here, while its ID, 0x7f070000, is the lowest in the
     * class.
     */
    public static final int a_textsize_7=0x7f070000;
    /**
     * activity_horizontal_margin (0x6a) and activity_vertical_margin (0x6b) are among the highest
     * IDs, though their names place them near the top.
     */
    public static final int activity_horizontal_margin=0x7f07006a;
    public static final int activity_vertical_margin=0x7f07006b;
    public static final int add_brand_title=0x7f070018;
    public static final int anomy_head_icon=0x7f07000e;
    public static final int anonymity_all_content=0x7f070049;
    public static final int anonymity_all_content_word=0x7f07004a;
    public static final int anonymity_dianzan_number=0x7f07004d;
    public static final int anonymity_name=0x7f07004b;
    public static final int anonymity_phone_message=0x7f07004c;
    public static final int autonym_all_content=0x7f070044;
    public static final int autonym_all_content_word=0x7f070043;
    public static final int autonym_buy_sell_car=0x7f07003d;
    public static final int autonym_buy_sell_tag=0x7f07003e;
    public static final int autonym_dianzan_number=0x7f070040;
    public static final int autonym_name=0x7f07003c;
    public static final int autonym_particular_message_commit=0x7f070048;
    public static final int autonym_particular_message_content=0x7f070047;
    public static final int autonym_particular_message_return=0x7f070046;
    public static final int autonym_particular_title_tv=0x7f070045;
    public static final int autonym_phone_message=0x7f070041;
    public static final int autonym_renzheng=0x7f07003f;
    public static final int autonym_title=0x7f070042;
    /**
     * The three call_button paddings hold 0x66 to 0x68. By ID, vertical (0x66) comes first, then
     * left and right, but by name vertical comes last.
     */
    public static final int call_button_padding_left=0x7f070067;
    public static final int call_button_padding_right=0x7f070068;
    public static final int call_button_padding_vertical=0x7f070066;
    public static final int car_answer_all_content=0x7f07004f;
    public static final int car_answer_particular_title_tv=0x7f070051;
    public static final int car_answer_solve=0x7f07004e;
    public static final int car_choose_brandname=0x7f070011;
    public static final int car_choose_model_name=0x7f070013;
    public static final int car_choose_model_price=0x7f070012;
    public static final int choose_area_choose_text=0x7f07001a;
    public static final int choose_area_save=0x7f07001b;
    public static final int choose_area_text=0x7f070019;
    public static final int choose_phone_text=0x7f070017;
    public static final int dynamic_number=0x7f070036;
    public static final int dynamic_text=0x7f070037;
    public static final int dynamic_text_carname=0x7f070039;
    public static final int dynamic_text_location=0x7f07003a;
    public static final int dynamic_text_small=0x7f070038;
    public static final int dynamic_title=0x7f070034;
    public static final int dynamic_title_button=0x7f070035;
    public static final int field_margin_right=0x7f070065;
    public static final int field_textsize=0x7f070064;
    public static final int friends_car_answer_particulars_adopt_tv=0x7f070050;
    public static final int height_row_weixin=0x7f070061;
    public static final int height_top_bar=0x7f07005f;
    public static final int home_menu_text=0x7f070029;
    public static final int image_thumbnail_size=0x7f07006c;
    /**
     * image_thumbnail_spacing, at 0x6d, holds the highest index, 109, among the 110 constants
     * here.
     */
    public static final int image_thumbnail_spacing=0x7f07006d;
    public static final int login_input=0x7f070025;
    public static final int login_regist=0x7f070024;
    public static final int login_title=0x7f070023;
    public static final int margin_chat_activity=0x7f070063;
    /**
     * The five message_title entries hold the unbroken run 0x5a to 0x5e by ID, even though
     * item_letter and item_wirt sort between the base name and the listview ones.
     */
    public static final int message_title=0x7f07005a;
    public static final int message_title_item_letter=0x7f07005e;
    public static final int message_title_item_wirt=0x7f07005d;
    public static final int message_title_listview=0x7f07005b;
    public static final int message_title_listview_content=0x7f07005c;
    public static final int messagedialog_button=0x7f070028;
    public static final int messagedialog_text=0x7f070027;
    public static final int my_info_editor_hint=0x7f07002e;
    public static final int my_info_editor_lable_text=0x7f07002d;
    public static final int my_info_function=0x7f070030;
    public static final int my_info_hint=0x7f07002c;
    public static final int my_info_privacy_setting_show=0x7f07002f;
    public static final int my_list_text=0x7f07002a;
    public static final int my_list_text_nengliang=0x7f07002b;
    public static final int my_setting_typeface=0x7f070031;
    public static final int my_setting_typeface_word=0x7f070032;
    public static final int my_setting_typeface_word_hind=0x7f070033;
    public static final int padding_search_bar=0x7f070060;
    public static final int perfection_sale_info=0x7f070015;
    public static final int perfection_sale_message=0x7f070016;
    public static final int perfection_sale_title_text=0x7f070014;
    public static final int regist_button=0x7f07001f;
    public static final int regist_dialog_button=0x7f070022;
    public static final int regist_dialog_text=0x7f070020;
    public static final int regist_dialog_text_bule=0x7f070021;
    public static final int regist_hint=0x7f07001d;
    public static final int regist_seller_hint=0x7f07001e;
    public static final int regist_title=0x7f07001c;
    public static final int report_word=0x7f070058;
    public static final int school_name=0x7f07003b;
    public static final int see_city_or_coutrywide=0x7f070059;
    public static final int seebar_showtext=0x7f070026;
    public static final int seek_other_car=0x7f070055;
    public static final int seek_textview=0x7f070057;
    public static final int seek_title=0x7f070052;
    public static final int seek_title_son=0x7f070053;
    public static final int seek_title_son_check_title=0x7f070056;
    public static final int seek_title_son_title=0x7f070054;
    /**
     * sidebar_text_size is 0x69, adjacent by ID to the margins at 0x6a and 0x6b though far from
     * them by name.
     */
    public static final int sidebar_text_size=0x7f070069;
    public static final int size_avatar=0x7f070062;
    public static final int title_text=0x7f07000f;
    /**
     * The last line holds only entry 0x10 or 16, one past title_text at 0x0f.
     */
    public static final int title_text_button=0x7f070010;
}
