package com.hb.pdfsdk;

public final class R {
    public static final class animator {
        public static final int pdfsdk_linfo = 2131034112;
    }
    public static final class color {
        public static final int busy_indicator = 2131558435;
        public static final int button_normal = 2131558438;
        public static final int button_pressed = 2131558439;
        public static final int canvas = 2131558441;
        public static final int page_indicator = 2131558615;
        public static final int seek_progress = 2131558662;
        public static final int seek_thumb = 2131558663;
        public static final int text_border_focused = 2131558683;
        public static final int text_border_normal = 2131558684;
        public static final int text_border_pressed = 2131558685;
        public static final int text_normal = 2131558686;
        public static final int text_pressed = 2131558687;
        public static final int toolbar = 2131558693;
    }
    public static final class drawable {
        public static final int pdfsdk_busy = 2130837765;
        public static final int pdfsdk_button = 2130837766;
        public static final int pdfsdk_darkdenim3 = 2130837767;
        public static final int pdfsdk_ex_doc = 2130837768;
        public static final int pdfsdk_ex_folder = 2130837769;
        public static final int pdfsdk_gotopage = 2130837770;
        public static final int pdfsdk_ic_action_about = 2130837771;
        public static final int pdfsdk_ic_annot = 2130837772;
        public static final int pdfsdk_ic_annotation = 2130837773;
        public static final int pdfsdk_ic_arrow_left = 2130837774;
        public static final int pdfsdk_ic_arrow_right = 2130837775;
        public static final int pdfsdk_ic_arrow_up = 2130837776;
        public static final int pdfsdk_ic_cancel = 2130837777;
        public static final int pdfsdk_ic_check = 2130837778;
        public static final int pdfsdk_ic_clipboard = 2130837779;
        public static final int pdfsdk_ic_dir = 2130837780;
        public static final int pdfsdk_ic_doc = 2130837781;
        public static final int pdfsdk_ic_highlight = 2130837782;
        public static final int pdfsdk_ic_img = 2130837783;
        public static final int pdfsdk_ic_link = 2130837784;
        public static final int pdfsdk_ic_list = 2130837785;
        public static final int pdfsdk_ic_magnifying_glass = 2130837786;
        public static final int pdfsdk_ic_more = 2130837787;
        public static final int pdfsdk_ic_other = 2130837788;
        public static final int pdfsdk_ic_pen = 2130837789;
        public static final int pdfsdk_ic_print = 2130837790;
        public static final int pdfsdk_ic_reflow = 2130837791;
        public static final int pdfsdk_ic_select = 2130837792;
        public static final int pdfsdk_ic_strike = 2130837793;
        public static final int pdfsdk_ic_trash = 2130837794;
        public static final int pdfsdk_ic_underline = 2130837795;
        public static final int pdfsdk_ic_updir = 2130837796;
        public static final int pdfsdk_icon = 2130837797;
        public static final int pdfsdk_open = 2130837798;
        public static final int pdfsdk_page_num = 2130837799;
        public static final int pdfsdk_search = 2130837800;
        public static final int pdfsdk_seek_progress = 2130837801;
        public static final int pdfsdk_seek_thumb = 2130837802;
        public static final int pdfsdk_tiled_background = 2130837803;
    }
    public static final class id {
        public static final int action_about = 2131624618;
        public static final int adview = 2131624478;
        public static final int docNameText = 2131624472;
        public static final int drawview = 2131624477;
        public static final int filemanager = 2131624479;
        public static final int filepath = 2131624484;
        public static final int icon = 2131624004;
        public static final int img = 2131624476;
        public static final int info = 2131624425;
        public static final int lowerButtons = 2131624473;
        public static final int name = 2131624481;
        public static final int page = 2131624480;
        public static final int pageNumber = 2131624475;
        public static final int pageSlider = 2131624474;
        public static final int pageno = 2131624483;
        public static final int switcher = 2131624471;
        public static final int title = 2131624005;
        public static final int webview = 2131624482;
    }
    public static final class layout {
        public static final int pdfsdk_buttons = 2130903212;
        public static final int pdfsdk_listview = 2130903213;
        public static final int pdfsdk_main = 2130903214;
        public static final int pdfsdk_outline_entry = 2130903215;
        public static final int pdfsdk_picker_entry = 2130903216;
        public static final int pdfsdk_print_dialog = 2130903217;
        public static final int pdfsdk_textentry = 2130903218;
        public static final int pdfsdk_topview = 2130903219;
    }
    public static final class menu {
        public static final int pdfsdk_main = 2131689472;
    }
    public static final class string {
        public static final int cancel = 2131165265;
        public static final int cannot_open_buffer = 2131165266;
        public static final int cannot_open_document = 2131165267;
        public static final int cannot_open_document_Reason = 2131165268;
        public static final int cannot_open_file_Path = 2131165269;
        public static final int choose_value = 2131165278;
        public static final int not_supported = 2131165502;
        public static final int okay = 2131165509;
        public static final int save = 2131165603;
        public static final int dismiss = 2131165331;
        public static final int enter_password = 2131165351;
        public static final int fill_out_text_field = 2131165406;
        public static final int no_further_occurrences_found = 2131165497;
        public static final int searching_ = 2131165610;
        public static final int text_not_found = 2131165652;
        public static final int search = 2131165606;
        public static final int about_res = 2131165230;
        public static final int accept = 2131165231;
        public static final int action_about = 2131165233;
        public static final int app_name = 2131165254;
        public static final int copied_to_clipboard = 2131165304;
        public static final int copy = 2131165305;
        public static final int copy_text = 2131165306;
        public static final int copy_text_to_the_clipboard = 2131165307;
        public static final int delete = 2131165328;
        public static final int dialog_read_from_dir = 2131165330;
        public static final int document_has_changes_save_them_ = 2131165332;
        public static final int draw_annotation = 2131165333;
        public static final int edit_annotations = 2131165336;
        public static final int entering_reflow_mode = 2131165352;
        public static final int format_currently_not_supported = 2131165413;
        public static final int highlight = 2131165421;
        public static final int ink = 2131165453;
        public static final int leaving_reflow_mode = 2131165469;
        public static final int more = 2131165481;
        public static final int no = 2131165496;
        public static final int no_media_hint = 2131165498;
        public static final int no_media_warning = 2131165499;
        public static final int no_text_selected = 2131165501;
        public static final int nothing_to_save = 2131165505;
        public static final int outline_title = 2131165525;
        public static final int parent_directory = 2131165528;
        public static final int picker_title_App_Ver_Dir = 2131165546;
        public static final int print = 2131165570;
        public static final int print_failed = 2131165571;
        public static final int search_backwards = 2131165607;
        public static final int search_document = 2131165608;
        public static final int search_forwards = 2131165609;
        public static final int select = 2131165611;
        public static final int select_text = 2131165614;
        public static final int strike_out = 2131165631;
        public static final int toggle_links = 2131165663;
        public static final int toggle_reflow_mode = 2131165664;
        public static final int underline = 2131165669;
        public static final int version = 2131165696;
        public static final int yes = 2131165712;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296403;
    }
}
