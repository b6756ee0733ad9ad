package com.evdelix.channel_base;

public final class R {
	private R() {}

	public static final class attr {
		private attr() {}

		public static int corner_radius;
	}

	public static final class color {
		private color() {}

		public static int dlhm_main_color;
		public static int dlhm_permission_bg_color;
		public static int dlhm_permission_button_color;
		public static int dlhm_progress_bar_center_color;
		public static int dlhm_progress_bar_end_color;
	}

	public static final class drawable {
		private drawable() {}

		public static int dlhm_progress_bar_bg;
	}

	public static final class id {
		private id() {}

		public static int webView;
	}

	public static final class layout {
		private layout() {}

		public static int dlhm_dialog_common_webview;
		public static int dlhm_progress_dialog;
	}

	public static final class string {
		private string() {}

		public static int app_name;
		public static int dlhm_allow_access_pic_content;
		public static int dlhm_cancel;
		public static int dlhm_change_icon;
		public static int dlhm_choose_photo;
		public static int dlhm_device_no_relation_app;
		public static int dlhm_float_close_hint_text;
		public static int dlhm_float_open_hint_text;
		public static int dlhm_no_apk_parser;
		public static int dlhm_no_call_app;
		public static int dlhm_permission_hint_content;
		public static int dlhm_permission_hint_title;
		public static int dlhm_permission_toast;
		public static int dlhm_sure;
		public static int dlhm_take_photo;
		public static int dlhm_vip_save_album;
		public static int dlhm_webview_content_load_fail;
		public static int dlhm_webview_content_loading;
	}

	public static final class style {
		private style() {}

		public static int sdk_simple_dialog;
		public static int sdk_simple_dialog_fuzzy;
	}

	public static final class styleable {
		private styleable() {}

		public static int[] RoundedWebView = { 0 };
		public static int RoundedWebView_corner_radius;
	}
}
