package app.faceeffect;

import app.effect.Filter;
import app.effect.MultiPassFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's program when no online effect is chosen: one plain pass that copies the filtered
 * camera frame into the renderer's framebuffer.
 */
public final class DefaultFaceEffect extends MultiPassFilter {
    public final List<Filter> filters = new ArrayList<>();

    public DefaultFaceEffect() {
        this.filters.add(new Filter());
    }

    @Override
    public final void onInit() {
        for (Filter filter : this.filters) {
            filter.init();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        for (Filter filter : this.filters) {
            filter.destroy();
        }
    }

    @Override
    public final List getFilters() {
        return this.filters;
    }
}
