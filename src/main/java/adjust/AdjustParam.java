/*
 * Turns a control value in [min, max] into a filter-specific range, then writes the result into a
 * field of the shared filter and into its shader uniform. The filter must be set first. Mode picks
 * the cast: a ColorAdjustFilter for modes 0 and 2 or higher, and a HighlightShadowFilter when
 * setPrimaryValue runs in mode 1.
 */
package adjust;

import filter.GlFilter;
import filter.HighlightShadowFilter;
import app.callback.PathUtils;

public final class AdjustParam {
   public GlFilter filter;
   public final float max;
   public final float min;
   public final int mode;

   public AdjustParam(float min, float max, int mode) {
      this.mode = mode;
      this.min = min;
      this.max = max;
   }

   private final void resetValue(float value) {
   }

   public final void setPrimaryValue(float value) {
      switch (this.mode) {
         case 0: {
            // Output runs in reverse (start 1, end 0), so the slope passed to remap is negative;
            // in mode 0 the primary input lands in the filter's secondary field and uniform.
            float mapped = this.mapRange(value, 1.0F, 0.0F);
            ColorAdjustFilter colorFilter = (ColorAdjustFilter)this.filter;
            colorFilter.secondaryValue = mapped;
            colorFilter.setFloat(colorFilter.secondaryLocation, mapped);
            return;
         }
         case 1: {
            float mapped = this.mapRange(value, 0.0F, 4.0F);
            HighlightShadowFilter highlightFilter = (HighlightShadowFilter)this.filter;
            highlightFilter.highlights = mapped;
            highlightFilter.setFloat(highlightFilter.highlightsLocation, mapped);
            return;
         }
         default: {
            // Through setTemperature, 2000 gives -3000 × 0.0004 = -1.2 and 8000 gives 3000 ×
            // 0.0003 = 0.9.
            float mapped = this.mapRange(value, 2000.0F, 8000.0F);
            ((ColorAdjustFilter)this.filter).setTemperature(mapped);
         }
      }
   }

   public final void setSecondaryValue(float value) {
      switch (this.mode) {
         case 0: {
            value = this.mapRange(value, 0.0F, 1.0F);
            ColorAdjustFilter colorFilter = (ColorAdjustFilter)this.filter;
            colorFilter.primaryValue = value;
            colorFilter.setFloat(colorFilter.primaryLocation, value);
            return;
         }
         case 1:
            break;
         default: {
            // The field keeps the -100..100 figure while the uniform gets it divided by 100, the
            // same scaling onDraw uses for the tint.
            value = this.mapRange(value, -100.0F, 100.0F);
            ColorAdjustFilter colorFilter = (ColorAdjustFilter)this.filter;
            colorFilter.secondaryValue = value;
            colorFilter.setFloat(colorFilter.secondaryLocation, (float)(value / 100.0));
            break;
         }
      }
   }

   // Maps a value from the [min, max] input range onto [outStart, outEnd].
   public final float mapRange(float value, float outStart, float outEnd) {
      float inMin = this.min;
      // The slope is the output span over the input span: min 0, max 100 and output 2000..8000
      // give 6000 / 100 = 60; min must differ from max, since their difference is the divisor.
      return PathUtils.remap(value, inMin, (outEnd - outStart) / (this.max - inMin), outStart);
   }
}
