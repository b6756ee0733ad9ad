package com.evdelix.evdelix_ucnew;

public final class R {
    private R() {}

    public static final class attr {
        /**
         * 圆角
         */
        public static final int corner_radius = 0x7f010000;

        private attr() {}
    }

    public static final class color {
        /**
         * 代理——背景色
         */
        public static final int ralretec_agent_common_theme = 0x7f020000;
        public static final int dlhm_main_color = 0x7f020001;
        /**
         * 权限弹框界面内容背景颜色色值
         */
        public static final int dlhm_permission_bg_color = 0x7f020002;
        /**
         * 按钮背景色值
         */
        public static final int dlhm_permission_button_color = 0x7f020003;
        /**
         * 进度条渐变色 color 值
         */
        public static final int dlhm_progress_bar_center_color = 0x7f020004;
        /**
         * 进度条渐变色 color 值
         */
        public static final int dlhm_progress_bar_end_color = 0x7f020005;

        private color() {}
    }

    public static final class drawable {
        /**
         * 返回按钮icon
         */
        public static final int ralretec_agreement_back = 0x7f030001;
        /**
         * 隐私政策-同意
         */
        public static final int ralretec_agreement_bl_agree = 0x7f030002;
        /**
         * 全圆角按钮背景
         */
        public static final int ralretec_agreement_bl_all_cornor_bg = 0x7f030003;
        /**
         * 隐私政策-背景
         */
        public static final int ralretec_agreement_bl_bg = 0x7f030004;
        /**
         * 隐私政策-取消
         */
        public static final int ralretec_agreement_bl_cancel = 0x7f030005;
        /**
         * 隐私政策-icon(位于标题左边的icon)
         */
        public static final int ralretec_agreement_bl_icon = 0x7f030006;
        /**
         * 隐私政策-不同意
         */
        public static final int ralretec_agreement_bl_refuse = 0x7f030007;
        /**
         * 隐私政策-背景上部
         */
        public static final int ralretec_agreement_bl_top_bg = 0x7f030008;
        /**
         * 进度条背景
         */
        public static final int dlhm_progress_bar_bg = 0x7f030009;

        private drawable() {}
    }

    public static final class id {
        /**
         * 官方保护协议H5网页
         */
        public static final int agree_webview = 0x7f040000;
        /**
         * 弹出框ui-不同意按钮
         */
        public static final int ralretec_agent_agree_refuse = 0x7f040001;
        /**
         * 弹出框ui-内容
         */
        public static final int ralretec_agent_agree_sure_content = 0x7f040002;
        /**
         * 返回按钮
         */
        public static final int ralretec_agent_agree_tv_back = 0x7f040003;
        /**
         * 根目录
         */
        public static final int ralretec_root = 0x7f040004;
        public static final int darkhorse_tv_agree = 0x7f04000b;
        /**
         * 内容
         */
        public static final int darkhorse_tv_content = 0x7f04000c;
        public static final int darkhorse_tv_refuse = 0x7f04000d;
        /**
         * 注意
         */
        public static final int darkhorse_tv_tips = 0x7f04000e;
        /**
         * 标题布局
         */
        public static final int darkhorse_tv_title = 0x7f04000f;
        public static final int dk_ll_splash_permission = 0x7f040010;
        public static final int dk_tv_splash_permission_content = 0x7f040011;
        public static final int dk_tv_splash_permission_title = 0x7f040012;
        /**
         * 返回dialog
         */
        public static final int dl_agent_image_back = 0x7f040013;
        /**
         * 根目录-ui
         */
        public static final int ll_splash_content = 0x7f040016;
        public static final int root = 0x7f040019;
        /**
         * 中部布局内容-ui
         */
        public static final int webView = 0x7f04001b;

        private id() {}
    }

    public static final class layout {
        /**
         * 启动页融合
         */
        public static final int ralretec_activity_agree_web = 0x7f050001;
        /**
         * 启动页融合
         */
        public static final int ralretec_activity_user_agreement = 0x7f050002;
        /**
         * 启动页融合
         */
        public static final int ralretec_sure_user_agreement = 0x7f050003;
        /**
         * SDK协议H5公用布局
         */
        public static final int dlhm_dialog_common_webview = 0x7f050004;
        public static final int dlhm_progress_dialog = 0x7f050005;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
        /**
         * 读取图片权限申请原由
         */
        public static final int dlhm_allow_access_pic_content = 0x7f060001;
        /**
         * 取消
         */
        public static final int dlhm_cancel = 0x7f060002;
        /**
         * 更换图标提示
         */
        public static final int dlhm_change_icon = 0x7f060003;
        /**
         * 选取图片
         */
        public static final int dlhm_choose_photo = 0x7f060004;
        /**
         * 设备没有关联app提示语
         */
        public static final int dlhm_device_no_relation_app = 0x7f060005;
        /**
         * 悬浮窗关闭提示文字
         */
        public static final int dlhm_float_close_hint_text = 0x7f060006;
        /**
         * 悬浮窗开启提示文字
         */
        public static final int dlhm_float_open_hint_text = 0x7f060007;
        /**
         * 未检测到安装包文件提示
         */
        public static final int dlhm_no_apk_parser = 0x7f060008;
        /**
         * 无可调用拨号应用文字提示
         */
        public static final int dlhm_no_call_app = 0x7f060009;
        /**
         * 权限弹窗内容提示
         */
        public static final int dlhm_permission_hint_content = 0x7f06000a;
        /**
         * 权限弹窗标题提示
         */
        public static final int dlhm_permission_hint_title = 0x7f06000b;
        /**
         * 权限提示文字
         */
        public static final int dlhm_permission_toast = 0x7f06000c;
        public static final int dlhm_sure = 0x7f06000d;
        public static final int dlhm_take_photo = 0x7f06000e;
        public static final int dlhm_vip_save_album = 0x7f06000f;
        /**
         * 加载失败文字提示
         */
        public static final int dlhm_webview_content_load_fail = 0x7f060010;
        /**
         * 加载网页文字提示
         */
        public static final int dlhm_webview_content_loading = 0x7f060011;

        private string() {}
    }

    public static final class style {
        /**
         * 代理——弹出框style
         */
        public static final int ralretec_agent_sure_dialog = 0x7f070000;
        /**
         * 权限对话框样式
         */
        public static final int sdk_simple_dialog = 0x7f070001;
        /**
         * 对话框背景模糊样式
         */
        public static final int sdk_simple_dialog_fuzzy = 0x7f070002;

        private style() {}
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a RoundedWebView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RoundedWebView_corner_radius com.evdelix.evdelix_ucnew:corner_radius}</code></td><td>圆角</td></tr>
         * </table>
         * @see #RoundedWebView_corner_radius
         */
        public static final int[] RoundedWebView = {
            0x7f010000
        };
        /**
         * <p>This symbol is the offset where the {@link com.evdelix.evdelix_ucnew.R.attr#corner_radius}
         * attribute's value can be found in the {@link #RoundedWebView} array.
         * 
         * <p>Must be a dimension value, which is a floating point number appended with a 
         * unit such as "<code>14.5sp</code>". 
         * Available units are: px (pixels), dp (density-independent pixels), 
         * sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
         * 
         * @attr name com.evdelix.evdelix_ucnew:corner_radius
         */
        public static final int RoundedWebView_corner_radius = 0;

        private styleable() {}
    }
}
