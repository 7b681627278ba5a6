/*
 * A GL filter with two float uniforms whose meaning depends on mode: hue and chroma for 0,
 * highlights and shadows for 1, temperature and tint otherwise. onInit looks up both locations, so
 * it must run before any draw. onDraw then pushes the stored values each frame, converting them
 * per mode, while AdjustParam may write these fields and uniforms between draws.
 */
package adjust;

import android.opengl.GLES20;

import filter.GlFilter;

public final class ColorAdjustFilter extends GlFilter {
   public int primaryLocation;
   public float primaryValue;
   public int secondaryLocation;
   public float secondaryValue;
   public final int mode;

   public ColorAdjustFilter(int mode, String vertexShader, String fragmentShader) {
      super(vertexShader, fragmentShader);
      this.mode = mode;
   }

   @Override
   public final void onDraw() {
      switch (this.mode) {
         case 0:
            this.primaryValue = this.primaryValue;
            // Hue is passed to the shader in radians
            float hue = this.primaryValue % 360.0F * 3.1415927F / 180.0F;
            this.setFloat(this.primaryLocation, hue);
            this.secondaryValue = this.secondaryValue;
            this.setFloat(this.secondaryLocation, this.secondaryValue);
            return;
         case 1:
            this.secondaryValue = this.secondaryValue;
            this.setFloat(this.secondaryLocation, this.secondaryValue);
            this.primaryValue = this.primaryValue;
            // In mode 1 primary is the shadows uniform and secondary is the highlights one, both
            // sent unscaled.
            this.setFloat(this.primaryLocation, this.primaryValue);
            return;
         default:
            this.setTemperature(this.primaryValue);
            this.secondaryValue = this.secondaryValue;
            // Tint is sent divided by 100, so a stored 50 becomes 0.5.
            this.setFloat(this.secondaryLocation, (float)((double)this.secondaryValue / 100.0));
      }
   }

   @Override
   public final void onInit() {
      switch (this.mode) {
         case 0:
            super.onInit();
            // Lookups read this.program only after super.onInit; a name absent from the shader
            // yields -1, which later uniform writes ignore.
            this.primaryLocation = GLES20.glGetUniformLocation(this.program, "hueAdjust");
            this.secondaryLocation = GLES20.glGetUniformLocation(this.program, "chromaAdjust");
            return;
         case 1:
            super.onInit();
            this.secondaryLocation = GLES20.glGetUniformLocation(this.program, "highlights");
            this.primaryLocation = GLES20.glGetUniformLocation(this.program, "shadows");
            return;
         default:
            super.onInit();
            this.primaryLocation = GLES20.glGetUniformLocation(this.program, "temperature");
            this.secondaryLocation = GLES20.glGetUniformLocation(this.program, "tint");
      }
   }

   // Converts a temperature around 5000 into a shader offset, with a different slope below and above it.
   public void setTemperature(float temperature) {
      // The raw temperature is kept so onDraw can recompute the offset each frame.
      this.primaryValue = temperature;
      int location = this.primaryLocation;
      double offset;
      double factor;
      // 5000 maps to 0: 4000 gives -1000 × 0.0004 = -0.4, and 6500 gives 1500 × 0.0003 = 0.45.
      if (temperature <= 5000.0F) {
         offset = temperature - 5000.0;
         factor = 0.0004;
      } else {
         offset = temperature - 5000.0;
         factor = 0.0003;
      }

      this.setFloat(location, (float)(offset * factor));
   }
}
