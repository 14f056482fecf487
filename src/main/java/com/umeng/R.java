package com.umeng;

public final class R {
	private R() {

	}

	public static final class drawable {
		public static final int umeng_socialize_back_icon = 0x7f0704a6;
		public static final int umeng_socialize_btn_bg = 0x7f0704a7;
		public static final int umeng_socialize_copy = 0x7f0704a8;
		public static final int umeng_socialize_copyurl = 0x7f0704a9;
		public static final int umeng_socialize_delete = 0x7f0704aa;
		public static final int umeng_socialize_edit_bg = 0x7f0704ab;
		public static final int umeng_socialize_menu_default = 0x7f0704ad;
		public static final int umeng_socialize_more = 0x7f0704ae;
		public static final int umeng_socialize_share_music = 0x7f0704b1;
		public static final int umeng_socialize_share_video = 0x7f0704b2;
		public static final int umeng_socialize_share_web = 0x7f0704b3;

		private drawable() {

		}
	}

	public static final class id {
		public static final int progress_bar_parent = 0x7f080138;
		public static final int root = 0x7f080163;
		public static final int socialize_image_view = 0x7f080183;
		public static final int socialize_text_view = 0x7f080184;
		public static final int umeng_back = 0x7f0802d4;
		public static final int umeng_del = 0x7f0802d5;
		public static final int umeng_image_edge = 0x7f0802d6;
		public static final int umeng_share_btn = 0x7f0802d7;
		public static final int umeng_share_icon = 0x7f0802d8;
		public static final int umeng_socialize_follow = 0x7f0802d9;
		public static final int umeng_socialize_follow_check = 0x7f0802da;
		public static final int umeng_socialize_share_bottom_area = 0x7f0802db;
		public static final int umeng_socialize_share_edittext = 0x7f0802dc;
		public static final int umeng_socialize_share_titlebar = 0x7f0802dd;
		public static final int umeng_socialize_share_word_num = 0x7f0802de;
		public static final int umeng_socialize_titlebar = 0x7f0802df;
		public static final int umeng_title = 0x7f0802e0;
		public static final int umeng_web_title = 0x7f0802e1;
		public static final int webView = 0x7f0802f0;

		private id() {

		}
	}

	public static final class layout {
		public static final int socialize_share_menu_item = 0x7f0b0098;
		public static final int umeng_socialize_oauth_dialog = 0x7f0b00dd;
		public static final int umeng_socialize_share = 0x7f0b00de;

		private layout() {

		}
	}

	public static final class string {
		public static final int app_name = 0x7f0e003a;

		public static final int umeng_socialize_sharetodouban = 0x7f0e0103;
		public static final int umeng_socialize_sharetolinkin = 0x7f0e0104;
		public static final int umeng_socialize_sharetorenren = 0x7f0e0105;
		public static final int umeng_socialize_sharetosina = 0x7f0e0106;
		public static final int umeng_socialize_sharetotencent = 0x7f0e0107;
		public static final int umeng_socialize_sharetotwitter = 0x7f0e0108;

		private string() {

		}
	}

	public static final class style {
		public static final int Theme_UMDefault = 0x7f0f0180;
		public static final int umeng_socialize_popup_dialog = 0x7f0f0223;

		private style() {

		}
	}

}
