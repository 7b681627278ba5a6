package app.common.util.toast;

import toast.ToastUtils;

/** The editor screens' name for the app's toast helper: the makers of {@link ToastUtils}. */
public class ToastUtil extends ToastUtils {
    /** The style of ToastUtils under the names these screens read. */
    public static int toastState, defaultStyle, state;

    private ToastUtil() {
        super(null);
    }
}
