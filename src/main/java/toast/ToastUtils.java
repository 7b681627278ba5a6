package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short message: a Toast made on the context's application, shown with show(); made
 * from a text or a string resource and a duration.
 */
public class ToastUtils {
    /** The toast style the callers read before showing; only the default style exists. */
    public static int style = 0;

    public final Toast toast;

    protected ToastUtils(Toast toast) {
        this.toast = toast;
    }

    public static ToastUtils makeText(Context context, CharSequence text, int duration) {
        return new ToastUtils(Toast.makeText(context.getApplicationContext(), text, duration));
    }

    public static ToastUtils makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
