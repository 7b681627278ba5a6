/*
 * Plain data holder for one shader filter node, read by SceneGroup to build a ParameterFilter.
 */
package app.render;

import java.util.ArrayList;

public final class FilterConfig {
   public String name;
   public int order;
   public int kind;
   public String shaderPath;
   public ArrayList textureNames;
   public String imagePath;
   public ArrayList parameterPaths;
   public int inputCount;
   public int outputCount;
   public float[] values;
}
