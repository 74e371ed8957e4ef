package cn.jpush.android.thirdpush.oppo;

public final class R {

    public static final class string {
        public static int app_name = 2131689534;

        private string() {
        }
    }

    private R() {
    }
}
