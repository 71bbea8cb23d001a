package com.hb.update;

public final class R {
    public static final class drawable {
        public static final int grant_dialog_bg=0x7f020084;
        public static final int ic_launcher=0x7f0200b7;
        
        public static final int umeng_update_button_cancel_bg_focused=0x7f02018b;
        public static final int umeng_update_button_cancel_bg_normal=0x7f02018c;
        public static final int umeng_update_button_cancel_bg_selector=0x7f02018d;
        public static final int umeng_update_button_cancel_bg_tap=0x7f02018e;
        public static final int umeng_update_button_ok_bg_focused=0x7f02018f;
        public static final int umeng_update_button_ok_bg_normal=0x7f020190;
        public static final int umeng_update_button_ok_bg_selector=0x7f020191;
        public static final int umeng_update_button_ok_bg_tap=0x7f020192;
        public static final int update_dialog_bg=0x7f020193;
    }
    public static final class layout {
        public static final int grant_dlg_prompt=0x7f03006d;
        public static final int grant_permission_activity=0x7f03006e;
        
        public static final int update_dialog=0x7f0300d7;
        public static final int update_download_notification=0x7f0300d8;
    }
    
    public static final class string {
        public static final int grant_dlg_cancel=0x7f0700e9;
        public static final int grant_dlg_content=0x7f0700ea;
        public static final int grant_dlg_sure=0x7f0700eb;
        public static final int grant_dlg_title=0x7f0700ec;
        public static final int app_name=0x7f070046;
        
        public static final int UMIgnore=0x7f070018;
        public static final int UMNewVersion=0x7f070019;
        public static final int UMNotNow=0x7f07001a;
        public static final int UMTargetSize=0x7f07001b;
        public static final int UMToast_IsUpdating=0x7f07001c;
        public static final int UMUpdateContent=0x7f07001d;
        public static final int UMUpdateNow=0x7f07001e;
        public static final int UMUpdateSize=0x7f07001f;
        public static final int UMUpdateTitle=0x7f070020;
        public static final int UMAppUpdate=0x7f070014;
        public static final int UMBreak_Network=0x7f070015;
        public static final int UMDialog_InstallAPK=0x7f070016;
        public static final int UMGprsCondition=0x7f070017;
        
        public static final int update_common_action_cancel=0x7f0701e8;
        public static final int update_common_action_continue=0x7f0701e9;
        public static final int update_common_action_info_exist=0x7f0701ea;
        public static final int update_common_action_pause=0x7f0701eb;
        public static final int update_common_download_failed=0x7f0701ec;
        public static final int update_common_download_finish=0x7f0701ed;
        public static final int update_common_download_notification_prefix=0x7f0701ee;
        public static final int update_common_info_interrupt=0x7f0701ef;
        public static final int update_common_network_break_alert=0x7f0701f0;
        public static final int update_common_patch_finish=0x7f0701f1;
        public static final int update_common_pause_notification_prefix=0x7f0701f2;
        public static final int update_common_silent_download_finish=0x7f0701f3;
        public static final int update_common_start_download_notification=0x7f0701f4;
        public static final int update_common_start_patch_notification=0x7f0701f5;
        public static final int update_now=0x7f0701fc;
        public static final int update_notnow=0x7f0701fb;
        public static final int update_now_new_app=0x7f0701fd;
        public static final int update_dialog_changelog=0x7f0701f6;
        public static final int update_dialog_newversion=0x7f0701f7;
        public static final int update_dialog_status=0x7f0701f8;
        public static final int update_dialog_title=0x7f0701f9;
        public static final int update_network_timeout=0x7f0701fa;
    }
    public static final class color {
    	
    	public static final int grant_btn_textcolor=0x7f0d0074;
    	public static final int grant_line=0x7f0d0075;
    	public static final int grant_txt_black=0x7f0d0076;
    	 public static final int white=0x7f0d0132;
		public static final int update_button=0x7f0d012b;
		public static final int update_line=0x7f0d012c;
		public static final int update_title=0x7f0d012d;
    }
    public static final class dimen {
        public static final int h0=0x7f080067;
		public static final int h1=0x7f080068;
		public static final int h2=0x7f080069;
		public static final int h3=0x7f08006a;
		public static final int h4=0x7f08006b;
		public static final int h5=0x7f08006c;
		public static final int h6=0x7f08006d;
		
		public static final int base_pad=0x7f08004f;
	}
		
    public static final class style{
        public static final int grant_activity_style=0x7f090175;
        public static final int grant_dialog_style=0x7f090176;
        
    	public static final int update_dialog_style=0x7f090190;
    }
    public static final class id{
    	
    	public static final int btn_cancel=0x7f0e012d;
		public static final int btn_ok=0x7f0e011f;
		public static final int btn_sure=0x7f0e0129;
		public static final int img_icon=0x7f0e012f;
		public static final int layout_newVersion=0x7f0e0268;
		public static final int tv_changeLog=0x7f0e026b;
		public static final int tv_first_text=0x7f0e012e;
		public static final int tv_newVersion=0x7f0e0269;
		public static final int tv_second_text=0x7f0e0130;
		public static final int tv_status=0x7f0e026a;
		public static final int tv_title=0x7f0e012c;
		public static final int view_line_1=0x7f0e0131;
		public static final int view_line_2=0x7f0e0132;
		
		public static final int update_common_notification=0x7f0e026d;
		public static final int update_common_notification_controller=0x7f0e0271;
		public static final int update_common_progress_bar=0x7f0e0270;
		public static final int update_common_progress_text=0x7f0e026f;
		public static final int update_common_rich_notification_cancel=0x7f0e0273;
		public static final int update_common_rich_notification_continue=0x7f0e0272;
		public static final int update_common_title=0x7f0e026e;
		public static final int update_icon=0x7f0e026c;
	}
}
