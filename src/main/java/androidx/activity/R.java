package androidx.activity;

public final class R {
    private R() {
    }

    public static final class id_2 {
        public static final int report_drawn;
        public static final int view_tree_on_back_pressed_dispatcher_owner;

        static {
            report_drawn = 2131362993;
            view_tree_on_back_pressed_dispatcher_owner = 2131363326;
        }

        private id_2() {
        }
    }
}
