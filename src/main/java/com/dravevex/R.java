package com.dravevex;

public final class R {
    public static final class attr {
        /** 圆环的颜色
         */
        public static final int normal_color = 0x7f010015;
        /** 弧的颜色
         */
        public static final int sel_color = 0x7f010016;
        /** 圆环的半径
         */
        public static final int radius = 0x7f010017;
        /** 指示的个数
         */
        public static final int indicator_number = 0x7f010018;
        /** 是否使用自定义画图
         */
        public static final int draw_bg = 0x7f010019;
        public static final int tag_bgcolor = 0x7f010014;
        public static final int tag_margin = 0x7f010012;
        public static final int tag_padding = 0x7f010013;
        public static final int tag_textSize = 0x7f010011;
    }
    public static final class drawable {
        /** 透明背景
         */
        public static final int transparent_background = 0x7f02013d;
        /** Arrow for the Pull to Refresh Header view
         */
        public static final int ic_pulltorefresh_arrow = 0x7f02008f;
        /** Default header background for the Pull to Refresh Header view
         */
        public static final int pull_to_refresh_header_background = 0x7f0200e9;
        public static final int ic_launcher = 0x7f02008a;
        public static final int arrow_down = 0x7f020007;
        public static final int pending_concern_text_color = 0x7f02013b;
        public static final int pending_concern_list_color = 0x7f02013c;
        /** 蓝色背景
         */
        public static final int bg_blue = 0x7f020011;
        /** gzit_del_icon.png
         */
        public static final int gzit_del_icon = 0x7f020089;
        /** 橙色背景
         */
        public static final int bg_org = 0x7f020015;
    }
    public static final class layout {
        public static final int main = 0x7f03001c;
        /** The header view which the user will pull down to refresh the contents of the ListView
         */
        public static final int new_pull_down = 0x7f030022;
        public static final int fullscreen_loading_indicator = 0x7f030015;
        public static final int pull_to_refresh_header = 0x7f030032;
    }
    public static final class id {
        public static final int loading_text = 0x7f0700b3;
        /** The subviews containing the Pull to Refresh text/image 
         */
        public static final int pull_to_refresh_text = 0x7f07010f;
        public static final int pull_to_refresh_image = 0x7f07010e;
        /** Single ID for the progress bar in the Pull to Refresh layout. 
         */
        public static final int pull_to_refresh_progress = 0x7f07010d;
        /** 下拉刷新 的控件id
         */
        public static final int head_rootLayout = 0x7f0700dc;
        public static final int head_contentLayout = 0x7f0700dd;
        public static final int head_arrowImageView = 0x7f0700de;
        public static final int head_progressBar = 0x7f0700df;
        public static final int head_tipsTextView = 0x7f0700e0;
        public static final int head_lastUpdatedTextView = 0x7f0700e1;
        public static final int fullscreen_loading_indicator = 0x7f0700b2;
        /** 最后更新时间
         */
        public static final int pull_to_refresh_updated_at = 0x7f070110;
    }
    public static final class string {
        public static final int pull_to_refresh_release_label = 0x7f080024;
        public static final int pull_to_refresh_pull_label = 0x7f080023;
        public static final int app_name = 0x7f08002c;
        public static final int hello = 0x7f08002b;
        public static final int pull_to_refresh_refreshing_label = 0x7f080025;
        public static final int gzit_pull_to_refresh_pull_label = 0x7f080027;
        public static final int gzit_pull_to_refresh_release_label = 0x7f080028;
        public static final int gzit_pull_to_refresh_refreshing_label = 0x7f080029;
        public static final int pull_to_refresh_tap_label = 0x7f080026;
        public static final int gzit_pull_to_refresh_tap_label = 0x7f08002a;
        /** 确定
         */
        public static final int gzit_dialog_alert_ok = 0x7f08001e;
        /** 图标选择消息框
         */
        public static final int gzit_pic_chooser_title = 0x7f08001b;
        /** 标题
         */
        public static final int gzit_dialog_alert_title = 0x7f08001d;
        /** 取消
         */
        public static final int gzit_dialog_alert_cancel = 0x7f08001f;
        /** 返回
         */
        public static final int gzit_dialog_back = 0x7f08001c;
        /** 保存图标
         */
        public static final int gzit_dialog_pic_save = 0x7f080020;
        public static final int gzit_loading_dialog_content = 0x7f080022;
        /** 放弃
         */
        public static final int gzit_dialog_pic_abandon = 0x7f080021;
    }
    public static final class styleable {
        /**  Attributes that can be used with a FlipIndicatorView. 
         */
        public static final int[] FlipIndicatorView = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        /**
          <p>This symbol is the offset where the {@link com.dravevex.R.attr#normal_color}
          attribute's value can be found in the {@link #FlipIndicatorView} array.
          @attr description  圆环的颜色  
         */
        public static final int FlipIndicatorView_normal_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.dravevex.R.attr#sel_color}
          attribute's value can be found in the {@link #FlipIndicatorView} array.
          @attr description  弧的颜色  
         */
        public static final int FlipIndicatorView_sel_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.dravevex.R.attr#radius}
          attribute's value can be found in the {@link #FlipIndicatorView} array.
          @attr description  圆环的半径  
         */
        public static final int FlipIndicatorView_radius = 2;
        /**
          <p>This symbol is the offset where the {@link com.dravevex.R.attr#indicator_number}
          attribute's value can be found in the {@link #FlipIndicatorView} array.
          @attr description  指示的个数  
         */
        public static final int FlipIndicatorView_indicator_number = 3;
        /**
          <p>This symbol is the offset where the {@link com.dravevex.R.attr#draw_bg}
          attribute's value can be found in the {@link #FlipIndicatorView} array.
          @attr description  是否使用自定义画图  
         */
        public static final int FlipIndicatorView_draw_bg = 4;
        /** Attributes that can be used with a TagGroupView.
         */
        public static final int[] TagGroupView = {
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
        };
        /**
          <p>This symbol is the offset where the {@link com.dravevex.R.attr#tag_bgcolor}
          attribute's value can be found in the {@link #TagGroupView} array.
         */
        public static final int TagGroupView_tag_bgcolor = 3;
        /**
          <p>This symbol is the offset where the {@link com.dravevex.R.attr#tag_margin}
          attribute's value can be found in the {@link #TagGroupView} array.
         */
        public static final int TagGroupView_tag_margin = 1;
        /**
          <p>This symbol is the offset where the {@link com.dravevex.R.attr#tag_padding}
          attribute's value can be found in the {@link #TagGroupView} array.
         */
        public static final int TagGroupView_tag_padding = 2;
        /**
          <p>This symbol is the offset where the {@link com.dravevex.R.attr#tag_textSize}
          attribute's value can be found in the {@link #TagGroupView} array.
         */
        public static final int TagGroupView_tag_textSize = 0;
    }

}
