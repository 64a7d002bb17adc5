package com.dorvobex.tools;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
		public static final int indicatorColor=0x7f010005;
		public static final int indicatorName=0x7f010004;
		public static final int maxHeight=0x7f010003;
		public static final int maxWidth=0x7f010001;
		public static final int minHeight=0x7f010002;
		public static final int minWidth=0x7f010000;
	};
	public static final class color {
		public static final int main_color=0x7f070012;
		public static final int main_white=0x7f070013;
	};
	public static final class drawable {
		public static final int bg_loading=0x7f020009;
		public static final int shape_white_corner_retangle=0x7f02017f;
	};
	public static final class id {
		public static final int loading_dialog_icon=0x7f090377;
		public static final int progress=0x7f090378;
	};
	public static final class layout {
		public static final int loading=0x7f0400b5;
		public static final int number_progress=0x7f0400b7;
	};
	public static final class string {
		/**  Date  */
		public static final int date_day=0x7f0a00c9;
		public static final int date_hour=0x7f0a00ca;
		public static final int date_minute=0x7f0a00cb;
		public static final int date_month=0x7f0a00cc;
		public static final int date_now=0x7f0a00cd;
		public static final int app_name=0x7f0a0015;
		public static final int date_week=0x7f0a00cf;
		public static final int date_year=0x7f0a00d0;
	};
	public static final class style {
		public static final int AVLoadingIndicatorView=0x7f0b0000;
		public static final int AVLoadingIndicatorView_Large=0x7f0b0001;
		public static final int AVLoadingIndicatorView_Small=0x7f0b0002;
		public static final int AppDefaultDialog = 0x7f0b0003;
		public static final int AppLoadingDialog = 0x7f0b0005;
	};
	public static final class styleable {
		public static final int[] AVLoadingIndicatorView={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005
		};
		public static final int AVLoadingIndicatorView_indicatorColor=5;
		public static final int AVLoadingIndicatorView_indicatorName=4;
		public static final int AVLoadingIndicatorView_maxHeight=3;
		public static final int AVLoadingIndicatorView_maxWidth=1;
		public static final int AVLoadingIndicatorView_minHeight=2;
		public static final int AVLoadingIndicatorView_minWidth=0;
	};
}
