package com.dornemex.emp.shell;

/** 自动生成的代码.
 *  这个代码类中的id用于区别不同的显示组件.
 *  这些id通常在XML布局文件中引用。并且在Java代码文件中使用方法findViewById()访问它们.
 * */
public final class R {
	// 提示文字
	public static final class string {
		public static final int app_name = 0x7f08002c;
		public static final int hello_world = 0x7f080077;
		public static final int hello = 0x7f08002b;
		public static final int tab_placeholder = 0x7f08002d;
		public static final int alert_name_is_empty = 0x7f08002f;
		public static final int alert_server_is_empty = 0x7f08002e;
		public static final int alert_session_time_out = 0x7f080030;
		public static final int alert_customer_info_empty = 0x7f08004b;
		public static final int error_login_error = 0x7f080031;
		public static final int error_save_login_info_error = 0x7f080032;
		public static final int error_read_login_info_error = 0x7f080033;
		public static final int error_server_response_error = 0x7f080034;
		public static final int error_wrong_server_port_error = 0x7f080035;
		public static final int error_socket_error = 0x7f080036;
		public static final int error_socket_timeout_error = 0x7f080037;
		public static final int error_http_timeout_error = 0x7f080038;
		public static final int error_client_protocol_error = 0x7f080039;
		public static final int error_sd_card_error = 0x7f08003b;
		public static final int error_unkown_net_error = 0x7f08003a;
		public static final int customer_search_title = 0x7f08003d;
		public static final int customer_search_hint = 0x7f08003e;
		public static final int customer_search_btn_text = 0x7f08003c;
		public static final int customer_search_empty = 0x7f08003f;

		/* 通用弹出Dialog */
		public static final int custom_dialog_loading = 0x7f080054;
		public static final int custom_dialog_submitting = 0x7f080055;
		public static final int custom_dialog_alert_btn_confirm = 0x7f080057;
		public static final int custom_dialog_alert_btn_negative = 0x7f080058;
		public static final int custom_dialog_alert_title = 0x7f080056;
		public static final int custom_dialog_alert_unknow_error = 0x7f080059;
		public static final int custom_dialog_btn_exit = 0x7f08005c;
		public static final int error_session_time_out = 0x7f08005d;
		public static final int custom_dialog_btn_retry = 0x7f08005a;
		public static final int custom_dialog_whether_exit = 0x7f08005b;
		public static final int custom_dialog_reg_device_positive = 0x7f08005e;
		public static final int custom_dialog_reg_device_negative = 0x7f08005f;
		public static final int custom_dialog_download_apk_failed = 0x7f08006b;
		public static final int custom_dialog_loading_apk = 0x7f08006a;

		/* 系统级别Dialog */
		public static final int gzit_dialog_alert_title = 0x7f08001d;
		public static final int gzit_dialog_alert_ok = 0x7f08001e;
		public static final int gzit_dialog_alert_cancel = 0x7f08001f;
		public static final int gzit_dialog_back = 0x7f08001c;
		public static final int gzit_dialog_pic_abandon = 0x7f080021;
		public static final int gzit_dialog_pic_save = 0x7f080020;
		public static final int gzit_loading_dialog_content = 0x7f080022;
		public static final int gzit_pic_chooser_title = 0x7f08001b;
		public static final int gzit_pull_to_refresh_pull_label = 0x7f080027;
		public static final int gzit_pull_to_refresh_refreshing_label = 0x7f080029;
		public static final int gzit_pull_to_refresh_release_label = 0x7f080028;
		public static final int gzit_pull_to_refresh_tap_label = 0x7f08002a;

		// 版本更新提示框
		public static final int apk_download_dialog_positive = 0x7f080062;
		public static final int apk_download_dialog_negative = 0x7f080063;
		public static final int apk_download_dialog_ask_content = 0x7f080060;
		public static final int apk_download_dialog_noti_content = 0x7f080061;

		/* 终端绑定提示文字 */
		public static final int custom_dialog_device_popedom_title = 0x7f080046;
		public static final int custom_dialog_device_popedom_msg = 0x7f080045;
		public static final int custom_dialog_device_popedom_memo = 0x7f080047;
		public static final int custom_dialog_device_popedom_success = 0x7f080048;

		/* 版本限制提示框 */
		public static final int custom_dialog_version_limit_btn_yes = 0x7f080049;
		public static final int custom_dialog_version_limit_btn_no = 0x7f08004a;

		public static final int about = 0x7f08006d;
		public static final int about_authentication = 0x7f080051;
		public static final int about_authentication_disable = 0x7f080053;
		public static final int about_authentication_enable = 0x7f080052;
		public static final int about_copyright_declare = 0x7f08004f;
		public static final int about_copyright_prefix = 0x7f08004d;
		public static final int about_copyright_suffix = 0x7f08004e;
		public static final int about_power_by = 0x7f080050;
		public static final int about_privacy_link = 0x7f08004c;
		public static final int about_version = 0x7f08006e;
		public static final int action_settings = 0x7f080076;
		public static final int agreement_cancel = 0x7f080072;
		public static final int agreement_confirm = 0x7f080071;
		public static final int agreement_title_first = 0x7f080073;
		public static final int agreement_title_repeat = 0x7f080074;
		public static final int ec_gender_unkown = 0x7f080070;
		public static final int edit_hime = 0x7f0800af;
		public static final int login_btn_demo = 0x7f08007d;
		public static final int login_btn_submit = 0x7f080044;
		public static final int login_label_auto_login = 0x7f080043;
		public static final int login_label_save_password = 0x7f080042;
		public static final int login_password_input_label = 0x7f08007a;
		public static final int login_password_input_name = 0x7f08007b;
		public static final int login_password_input_pass = 0x7f08007c;
		public static final int login_server_input_label = 0x7f080041;
		public static final int login_server_label = 0x7f080040;
		public static final int login_username_input_label = 0x7f080079;
		public static final int logout = 0x7f08006f;
		public static final int main_start_check_version = 0x7f080065;
		public static final int main_start_check_version_advice = 0x7f080066;
		public static final int main_start_check_version_advice_strongly = 0x7f080067;
		public static final int main_start_up_caution = 0x7f080068;
		public static final int main_start_up_login = 0x7f080069;
		public static final int main_start_user_info_alert = 0x7f080064;
		public static final int menu_person_op_dialog_title = 0x7f080075;
		public static final int pull_to_refresh_pull_label = 0x7f080023;
		public static final int pull_to_refresh_refreshing_label = 0x7f080025;
		public static final int pull_to_refresh_release_label = 0x7f080024;
		public static final int pull_to_refresh_tap_label = 0x7f080026;
		public static final int setting = 0x7f08006c;
		public static final int targetview_des = 0x7f0800ae;
		public static final int title = 0x7f080078;
		public static final int title_activity_base_view = 0x7f080083;
		public static final int title_activity_operate_view = 0x7f080084;
		public static final int title_activity_project_list = 0x7f080087;
		public static final int title_activity_project_listfilter = 0x7f080082;
		public static final int title_activity_resource_view = 0x7f080086;
		public static final int title_activity_sale_view = 0x7f080085;

		// 城市名称
		public static final int beijin = 0x7f08007e;
		public static final int beijing = 0x7f08008b;
		public static final int changchun = 0x7f080088;
		public static final int changsha = 0x7f0800a3;
		public static final int chengdu = 0x7f080080;
		public static final int chongqing = 0x7f0800a0;
		public static final int dalian = 0x7f08008d;
		public static final int dongguan = 0x7f0800a8;
		public static final int foshan = 0x7f0800a7;
		public static final int fuzhou = 0x7f0800a4;
		public static final int guangshen = 0x7f080081;
		public static final int guangzhou = 0x7f0800a6;
		public static final int guiyang = 0x7f0800a1;
		public static final int hainan = 0x7f0800ad;
		public static final int hangzhou = 0x7f080098;
		public static final int hefei = 0x7f080093;
		public static final int jinan = 0x7f080090;
		public static final int kunming = 0x7f0800a2;
		public static final int nanchang = 0x7f08009b;
		public static final int nanjing = 0x7f080095;
		public static final int nanning = 0x7f0800aa;
		public static final int ningbo = 0x7f080099;
		public static final int qingdao = 0x7f080091;
		public static final int shanghai = 0x7f08007f;
		public static final int shenyang = 0x7f080089;
		public static final int shenzhen = 0x7f0800ac;
		public static final int sunan = 0x7f080096;
		public static final int taiyuan = 0x7f08008f;
		public static final int tangshan = 0x7f08008a;
		public static final int tianjin = 0x7f08008c;
		public static final int wenzhou = 0x7f08009a;
		public static final int wuhan = 0x7f08009f;
		public static final int wuhu = 0x7f080097;
		public static final int xiamen = 0x7f0800a5;
		public static final int xian = 0x7f08009d;
		public static final int xinjiang = 0x7f08009c;
		public static final int xuzhou = 0x7f080092;
		public static final int yangzhou = 0x7f080094;
		public static final int yantai = 0x7f08008e;
		public static final int zhengzhou = 0x7f08009e;
		public static final int zhongshan = 0x7f0800a9;
		public static final int zhuhai = 0x7f0800ab;
	}

	public static final class drawable {
		// 图片资源信息
		public static final int ic_launcher = 0x7f02008a;
		public static final int transparent_background = 0x7f02013d;
		public static final int ic_pulltorefresh_arrow = 0x7f02008f;
		public static final int v = 0x7f020139;

		public static final int dengl_jiemian = 0x7f02007b;
		public static final int custom_dlg_bg = 0x7f020077;
		public static final int custom_dlg_head = 0x7f020079;
		public static final int custom_dlg_bottom = 0x7f020078;

		public static final int pull_to_refresh_header_background = 0x7f0200e9;
		public static final int custom_dlg_backgroud = 0x7f020076;
		public static final int btn_login = 0x7f02002a;

		public static final int alert_dialog_btn = 0x7f020003;
		public static final int alert_dialog_btn_touch = 0x7f020004;
		public static final int alert_approve_failed_bg = 0x7f020001;
		public static final int alert_approve_succed_bg = 0x7f020002;
		
		public static final int cell1 = 0x7f020042;
		public static final int cell2 = 0x7f020043;
		public static final int cell2_botton = 0x7f020044;
		public static final int cell2_top = 0x7f020045;
		
		public static final int pending_concern_text_color = 0x7f02013b;
		public static final int pending_concern_list_color= 0x7f02013c;
		
		public static final int arrow_down = 0x7f020007;

		public static final int gzit_del_icon = 0x7f020089;
		public static final int shell_splash_header = 0x7f02011c;
		public static final int shell_splash_customer_logo = 0x7f02011b;

		// 通知栏icon
		public static final int shell_notification_icon = 0x7f020119;

		// 登录页
		public static final int shell_login_header = 0x7f020115;
		public static final int shell_login_table_bottom = 0x7f020117;
		public static final int shell_login_table_top = 0x7f020118;
		public static final int shell_login_header_logo = 0x7f020116;

		public static final int shell_demo_btn_focus = 0x7f02010b;
		public static final int shell_demo_btn_unfocus = 0x7f02010d;
		public static final int shell_demo_btn_selector = 0x7f02010c;

		public static final int shell_gotosearch_focus = 0x7f02010e;
		public static final int shell_gotosearch_unfocus = 0x7f020110;
		public static final int shell_gotosearch_selector = 0x7f02010f;

		public static final int shell_security = 0x7f02011a;
		public static final int shell_login_btn_focus = 0x7f020112;

		public static final int shell_bottom_banner = 0x7f02010a;
		public static final int shell_login_btn_unfocus = 0x7f020114;
		public static final int shell_login_btn_selector = 0x7f020113;

		// 闪屏
		public static final int phonegap_splash_screen = 0x7f0200df;
		public static final int phonegap_splash_screen_deng = 0x7f0200e0;
		public static final int phonegap_splash_screen_deng_800x480 = 0x7f0200e2;
		public static final int phonegap_splash_screen_deng_1280x720 = 0x7f0200e1;

		public static final int shanping_img_sanx = 0x7f020101;
		public static final int shanping_img_sanx_800x480 = 0x7f020104;
		public static final int shanping_img_sanx_1280x720 = 0x7f020102;
		public static final int shanping_img_sanx_1280x720_ = 0x7f020103;

		// 登录界面
		public static final int login_but = 0x7f020098;

		public static final int shell_activity_title_bg = 0x7f020109;

		public static final int shell_listview_devider = 0x7f020111;
		public static final int login_but_1 = 0x7f020099;

		public static final int icon = 0x7f020090;
		public static final int bg = 0x7f02000e;
		public static final int bg_blue = 0x7f020011;
		public static final int bg_org = 0x7f020015;
		public static final int setting_bg = 0x7f0200fb;
	}

	// id资源文件,目前已有的id如下：
	public static final class id {
		public static final int shell_login_view_main = 0x7f07015f;
		public static final int customerSearchBtn = 0x7f070146;

		public static final int idStartIndicator = 0x7f070167;
		
		// 单行选择对话框
		public static final int choiceDialogTitle = 0x7f070149;
		public static final int choiceDialogContent = 0x7f07014a;		
		public static final int choiceDialogBtnPositive = 0x7f07014b;
		public static final int choiceDialogBtnNegative = 0x7f07014c;
		// 输入框类型对话框
		public static final int idDialogInputTitle = 0x7f070159;
		public static final int idDialogInputContent = 0x7f07015a;
		public static final int idDialogInputBox = 0x7f07015b;
		public static final int idDialogInputBtnOK = 0x7f07015c;

		public static final int confirm = 0x7f07015e;
		public static final int fullscreen_loading_indicator = 0x7f0700b2;
		public static final int loading_text = 0x7f0700b3;

		// 协议页面
		public static final int agreementTitle = 0x7f070168;
		public static final int privacyWebView = 0x7f070164;
		public static final int termsWebView = 0x7f070169;
		public static final int btnAgreementConfirm = 0x7f07016a;
		public static final int btnAgreementCancel = 0x7f07016b;

		// 选择对话框
		public static final int idDialogOkNoTitle = 0x7f070150;
		public static final int idDialogOkNoContent = 0x7f070151;
		public static final int idDialogOkNoBtnOK = 0x7f070152;
		public static final int idDialogOkNoBtnNO = 0x7f070153;

		// 确认对话框
		public static final int idDialogConfirmTitle = 0x7f07014d;
		public static final int idDialogConfirmContent = 0x7f07014e;
		public static final int idDialogConfirmBtnOK = 0x7f07014f;

		public static final int spin_hole_ui = 0x7f070165;
		public static final int spalshAppLogo = 0x7f070166;

		public static final int securityIV = 0x7f070161;

		public static final int ecLogo = 0x7f0700c3;
		public static final int inputName = 0x7f0700c7;
		public static final int inputPassword = 0x7f0700c8;
		public static final int loginSubmitBtn = 0x7f0700c9;
		public static final int loginDemoBtn = 0x7f070163;
	
		public static final int tv = 0x7f070143;
		public static final int labelTime = 0x7f070144;
		
		//客户
		public static final int gotoSearchBG= 0x7f070160;
		public static final int gotoSearchCustomerTV = 0x7f070162;
		//搜索页
		public static final int inputKeyWords= 0x7f070145;
		public static final int customerSearchList= 0x7f070147;
		public static final int customerSearchItemName = 0x7f070148;

		public static final int head_tipsTextView = 0x7f0700e0;
		public static final int head_arrowImageView = 0x7f0700de;
		public static final int head_lastUpdatedTextView = 0x7f0700e1;
		public static final int head_progressBar = 0x7f0700df;
		public static final int head_contentLayout = 0x7f0700dd;
		public static final int head_rootLayout = 0x7f0700dc;
		
		public static final int pull_to_refresh_image = 0x7f07010e;
		public static final int pull_to_refresh_updated_at = 0x7f070110;
		public static final int pull_to_refresh_text = 0x7f07010f;
		public static final int pull_to_refresh_progress = 0x7f07010d;

		// 设备应用校验用的对话框
		public static final int idDeviceApplyInputTitle = 0x7f070154;
		public static final int idDeviceApplyInputContent = 0x7f070155;
		public static final int idDeviceApplyInputBox = 0x7f070156;
		public static final int idDeviceApplyInputBtnOK = 0x7f070157;
		public static final int idDeviceApplyInputBtnNO = 0x7f070158;
		public static final int instructions = 0x7f07015d;
		
		public static final int imageNotification = 0x7f07016c;
		public static final int textNotification = 0x7f07016d;
	}

	public static final class layout {
		// 一般界面引用布局
		public static final int main = 0x7f03001c;
		public static final int pull_to_refresh_header = 0x7f030032;
		public static final int new_pull_down = 0x7f030022;
		// 通知的layout
		public static final int shell_update_notify = 0x7f030048;

		/*
		 * 对话框类型布局定义
		 */
		// 单行选择对话框
		public static final int shell_dialog_choice = 0x7f03003e;

		public static final int fullscreen_loading_indicator = 0x7f030015;

		// 协议页面的layout
		public static final int shell_privacy_term_activity = 0x7f030045;
		public static final int shell_instruction_activity = 0x7f030043;

		// 确认对话框
		public static final int shell_dialog_content_confirm = 0x7f03003f;

		public static final int shell_dialog_input = 0x7f030042;

		// 选择对话框
		public static final int shell_dialog_content_ok_no = 0x7f030040;

		// 进度条的布局文件
		public static final int shell_apk_download_progress = 0x7f03003b;
		// 初始进入页面
		public static final int shell_splash_activity = 0x7f030046;

		// 搜索页面
		public static final int shell_company_search_activity = 0x7f03003c;

		// 搜索页面的Item
		public static final int shell_company_search_item = 0x7f03003d;

		// 登录页面
		public static final int shell_login_activity = 0x7f030044;

		public static final int shell_tos_activity = 0x7f030047;

		// 设备应用激活填写信息的布局
		public static final int shell_dialog_device_apply_input = 0x7f030041;

	}

	/**
	 * 自定义的属性，用于读取资源文件
	 * */
	public static final class attr {
		public static final int tag_textSize = 0x7f010011;
		public static final int tag_margin = 0x7f010012;
		public static final int tag_padding = 0x7f010013;
		public static final int tag_bgcolor = 0x7f010014;

		public static final int normal_color = 0x7f010015;
		public static final int sel_color = 0x7f010016;
		public static final int radius = 0x7f010017;
		public static final int indicator_number = 0x7f010018;
		public static final int draw_bg = 0x7f010019;
	}

	public static final class style {
		// 对话框的Style
		public static final int dialog = 0x7f0a0002;
		public static final int listitem_common_text_style = 0x7f0a0005;
		public static final int custom_dialog_activity = 0x7f0a0001;
		public static final int custom_dialog_style = 0x7f0a0000;
		public static final int info_panel_text_style = 0x7f0a0006;
		public static final int mobile_text_style = 0x7f0a0004;
		public static final int title_text_style = 0x7f0a0003;
	}

	public static final class styleable {
		public static final int[] FlipIndicatorView = { 
			//自定义的属性：正常彩灯的颜色
			R.attr.normal_color,
			//自定义的属性：激活彩灯的颜色
			R.attr.sel_color,
			//自定义的属性：彩灯的半径
			R.attr.radius,
			//自定义的属性：标签个数
			R.attr.indicator_number,
			R.attr.draw_bg 
			};

		/** 复合控件中的彩灯 */
		public static final int FlipIndicatorView_normal_color = 0;
		public static final int FlipIndicatorView_sel_color = 1;
		public static final int FlipIndicatorView_radius = 2;
		public static final int FlipIndicatorView_indicator_number = 3;
		public static final int FlipIndicatorView_draw_bg = 4;

		/** TagGroupView的属性 */
		public static final int TagGroupView_tag_textSize = 0;
		public static final int TagGroupView_tag_margin = 1;
		public static final int TagGroupView_tag_padding = 2;
		public static final int TagGroupView_tag_bgcolor = 3;
		public static final int[] TagGroupView = { 
				//自定义的属性：tag的字的大小
				R.attr.tag_textSize,
				//自定义的属性：tag的margin大小
				R.attr.tag_margin, 
				//自定义的属性：tag的padding大小
				R.attr.tag_padding, 
				R.attr.tag_bgcolor };
	}

	public static final class dimen {
		public static final int btn_deng = 0x7f0b0000;
		public static final int shell_login_btn_deng = 0x7f0b0001;
		public static final int shell_login_txt_gongsi = 0x7f0b0002;
		public static final int shell_login_txt_name = 0x7f0b0003;
		public static final int shell_login_txt_input_name = 0x7f0b0004;
		public static final int shell_login_txt_pas = 0x7f0b0005;
		public static final int shell_login_txt_input_pas = 0x7f0b0006;
	}
	
	public static final class xml{
		public static final int cordova = 0x7f050000;
		public static final int plugins = 0x7f050001;
	}
}
