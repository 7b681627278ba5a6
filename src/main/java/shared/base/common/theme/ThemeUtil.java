package shared.base.common.theme;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/** The doodle screen's icon tint and a string builder helper. */
public class ThemeUtil {

    public static void tintImage(Context context, int colorRes, ImageView imageView) {
        imageView.setColorFilter(ContextCompat.getColor(context, colorRes));
    }

    public static StringBuilder stringBuilder(String start) {
        return new StringBuilder(start);
    }
}
