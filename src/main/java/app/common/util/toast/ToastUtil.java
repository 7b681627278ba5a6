package app.common.util.toast;

import toast.ToastUtils;

/** The editor screens' name for the app's toast helper: the maker and style of {@link ToastUtils}. */
public class ToastUtil extends ToastUtils {
    private ToastUtil() {
        super(null);
    }
}
