/*
 * A MultiInputFilter running the look_up.glsl shader with one extra input texture; init runs the
 * parent setup first, then decodes the bitmap at path and passes it to j on textures[0].
 */
package filter.lookup;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.android.billingclient.api.f0_2;

import app.filter.MultiInputFilter;

final public class LookupFilter extends MultiInputFilter {
    public final String path;

    public LookupFilter(Context context, String path) {
        super(context, "filter/fsh/insta/look_up.glsl");

        this.textureCount = 1;
        this.path = path;
    }

    @Override
    public final void init() {
        super.init();
        f0_2 inputTexture = this.textures[0];
        inputTexture.j(BitmapFactory.decodeFile(this.path));
    }
}
