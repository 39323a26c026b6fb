package info.quararel.android.zxing;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int possible_result_points = 2131099777;
        public static final int result_points = 2131099795;
        public static final int result_view = 2131099796;
        public static final int status_text = 2131099804;
        public static final int transparent = 2131099814;
        public static final int viewfinder_laser = 2131099815;
        public static final int viewfinder_mask = 2131099816;

        private color() {
        }
    }

    public static final class id {
        public static final int decode = 2131361937;
        public static final int decode_failed = 2131361938;
        public static final int decode_succeeded = 2131361939;
        public static final int preview_view = 2131362143;
        public static final int quit = 2131362148;
        public static final int return_scan_result = 2131362178;
        public static final int status_view = 2131362249;
        public static final int viewfinder_view = 2131362416;

        private id() {
        }
    }

    public static final class layout {
        public static final int capture = 2131558452;

        private layout() {
        }
    }

    public static final class string {
        public static final int button_ok = 2131820587;
        public static final int msg_camera_framework_bug = 2131820623;
        public static final int msg_default_status = 2131820624;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_ZXingCaptureActivity = 2131886444;

        private style() {
        }
    }
}
