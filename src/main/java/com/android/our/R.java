package com.android.our;

public final class R {
	public static final class drawable {
		public static final int android_sdk_btn_close = 2130837512;
		public static final int android_sdk_dialog_frame = 2130837513;
		public static final int android_sdk_download_bg = 2130837514;
		public static final int android_sdk_list_banner1 = 2130837515;
		public static final int android_sdk_list_banner2 = 2130837516;
		public static final int android_sdk_list_download = 2130837517;
		public static final int android_sdk_return_bg = 2130837518;
	}
	
	public static final class layout {
		public static final int android_sdk_ad_quit = 2131034115;
		public static final int android_sdk_ad_sales = 2131034116;
		public static final int android_sdk_ad_start = 2131034117;
		public static final int android_sdk_list = 2131034118;
		public static final int android_sdk_list_item = 2131034119;
		public static final int android_sdk_list_view_pager = 2131034120;
	}
	
	public static final class string {
		public static final int app_name = 2130903040;
		public static final int android_sdk_download = 2130903041;
		public static final int android_sdk_exit = 2130903042;
		public static final int android_sdk_exit_confirm = 2130903043;
		public static final int android_sdk_expired = 2130903044;
		public static final int android_sdk_guess_you_like = 2130903045;
		public static final int android_sdk_more = 2130903046;
		public static final int android_sdk_return = 2130903047;
		public static final int android_sdk_sale_left_time = 2130903048;
	}
	
	public static final class style {
		public static final int DialogStyle = 2130968577;
	}
}
