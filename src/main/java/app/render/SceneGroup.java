/*
 * Runs a keyed scene as one multi-pass filter. onInit builds a filter for every configured node,
 * picking its class from the node's data type, then selects the default key. Each key names a
 * layout whose filters, placed between the fixed head and tail filters, make up the render list
 * that getFilters returns. refreshSource reads face-detection results and elapsed time and, when
 * they name another key, rebuilds that list and passes the layout's face mode to the host
 * activity. currentKey, keyChangedAt and renderList are the state these methods share, and onInit
 * must run before refreshSource.
 */
package app.render;

import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import animation.FrameIndex;
import animation.FrameIndexAnimation;
import animation.PlainAnimation;
import animation.PlainEntry;
import app.camera.focus.CameraRenderer;
import app.camera.holder.RendererHolder;
import app.camera.ui.CameraResumeTask;
import app.effect.Filter;
import app.effect.FilterOwner;
import app.effect.MultiPassFilter;
import app.singleton.MediaUtils;
import detection.FaceDetectResult;
import filter.FaceData;
import filter.FaceMaskFilter;
import filter.FaceResult;

public final class SceneGroup extends MultiPassFilter {
   /**
    * Every node filter by node name, plus a plain Filter under "__empty__"; filled once in onInit
    * and kept across key switches.
    */
   public final HashMap<String, Filter> filtersByName = new HashMap<>();
   public final ArrayList<Filter> headFilters = new ArrayList<>();
   public final ArrayList<Filter> tailFilters = new ArrayList<>();
   /**
    * Scratch list for flattenRenderList only; it is empty between calls.
    */
   public final ArrayList<Filter> flattened = new ArrayList<>();
   public final SceneConfig config;
   public String currentKey;
   /**
    * Wall-clock milliseconds of the last key switch, -1 until onInit; refreshSource times its
    * delayed switch from here.
    */
   public long keyChangedAt = -1L;
   public ArrayList<Filter> renderList = new ArrayList<>();

   public SceneGroup(SceneConfig config) {
      this.config = config;
   }

   /**
    * Builds the list for currentKey in this order: head filters, then the layout's named filters,
    * then tail filters, with groups expanded in place. It then swaps that list in as renderList.
    */
   public final void flattenRenderList() {
      for (Filter f : headFilters) {
         if (f instanceof FilterGroup) {
            FilterGroup g = (FilterGroup) f;
            g.flatten();
            List flattened = g.flattened;
            if (flattened != null && !flattened.isEmpty()) {
               this.flattened.addAll(flattened);
            }
         } else {
            this.flattened.add(f);
         }
      }

      // Requires a layout for currentKey and a filtersByName entry for each listed name; if either
      // is missing, this ends in a NullPointerException.
      SceneLayout layout = config.layoutsByKey.get(currentKey);
      for (String name : (ArrayList<String>) layout.names) {
         Filter filter = filtersByName.get(name);
         NodeEntry entry = config.entries.get(name);
         flattened.add(filter);

         // Layout filters that are not yet initialized are initialized here and given this group's
         // current size; head and tail filters are not, because onInit handles them.
         if (!filter.initialized) {
            filter.init();
            filter.onOutputSizeChanged(width, height);
         }
         if (entry != null && entry.enabled) {
            filter.resetFrameTime();
         }
         // Newly listed filters take the group's paused state, so a switch while paused leaves
         // them paused.
         if (paused) {
            filter.onPause();
         } else {
            filter.onResume();
         }

         filter.setPassIndex(passIndex);
      }

      for (Filter f : tailFilters) {
         if (f instanceof FilterGroup) {
            FilterGroup g = (FilterGroup) f;
            g.flatten();
            List flattened = g.flattened;
            if (flattened != null && !flattened.isEmpty()) {
               this.flattened.addAll(flattened);
            }
         } else {
            this.flattened.add(f);
         }
      }

      // Parity follows final position: two head filters plus three layout filters give indices 0
      // to 4, flagged false, true, false, true, false.
      int i = 0;
      for (Filter f : this.flattened) {
         f.oddIndex = i % 2 == 1;
         ++i;
      }

      // Filters dropped from the previous list are released or destroyed
      for (Filter f : renderList) {
         // Checked against the new list before renderList is replaced, so filters kept across the
         // switch are left alone.
         if (!flattened.contains(f)) {
            if (f.isKeptAlive()) {
               f.release();
            } else {
               f.onDestroy();
            }
         }
      }

      this.renderList.clear();
      this.renderList = new ArrayList<>(this.flattened);
      this.flattened.clear();
   }

   /**
    * Sends the largest getOrder value in the render list to the host activity, floored at 0:
    * orders 1, 3 and 2 give 3, while an empty list or only negative orders give 0. It then applies
    * the layout's face mode.
    */
   public final void applyFaceState() {
      int order = 0;

      for (Filter f : renderList) {
         if (f.getOrder() > order) {
            order = f.getOrder();
         }
      }

      // Skipped when there is no owner; an owner that is not a CameraActivity makes the cast
      // throw.
      if (owner != null) {
         SceneLayout layout = config.layoutsByKey.get(currentKey);
         final FilterOwner host = owner;

         final String state = layout.mode;
         final CameraActivity a = (CameraActivity)host;
         a.maxFilterOrder = order;
         RendererHolder holder = a.rendererHolder;
         if (holder != null) {
            CameraRenderer renderer = (CameraRenderer) holder.renderer;
            if (renderer != null) {
               renderer.syncFrame();
            }
         }
         // "no_need_face" sets the application ready flag and queues a CameraResumeTask on the GL
         // thread, and "need_face" clears the flag. Any other mode, or a null one, changes
         // nothing.
         if (state != null) {
            if (state.equals("no_need_face")) {
               CameraApplication.ready = true;
               GLSurfaceView view = a.glRootView;
               if (view != null) {
                  view.queueEvent(new CameraResumeTask(a, 1));
               }
            } else if (state.equals("need_face")) {
               CameraApplication.ready = false;
            }
         }
      }
   }

   @Override
   public final void onInit() {
      super.onInit();

      for (Map.Entry<String, NodeEntry> entry : this.config.entries.entrySet()) {
         Object cfg = (entry.getValue()).data;
         Filter filter;
         if (cfg instanceof FrameIndex) {
            FrameIndex frameConfig = (FrameIndex)cfg;
            filter = new FrameIndexAnimation("file://" + (entry.getValue()).path, frameConfig);
         } else if (cfg instanceof PlainEntry) {
            PlainEntry plainConfig = (PlainEntry)cfg;
            filter = new PlainAnimation("file://" + (entry.getValue()).path, plainConfig);
         } else if (cfg instanceof FilterConfig) {
            FilterConfig filterConfig = (FilterConfig)cfg;
            ParameterFilter paramFilter = new ParameterFilter((entry.getValue()).path, filterConfig.shaderPath);
            paramFilter.offset = new PointF(0.0F, 0.0F);
            paramFilter.hasParameter = false;
            paramFilter.cachedIndex = -1;
            paramFilter.basePath = (entry.getValue()).path;
            paramFilter.config = filterConfig;
            String finalName = paramFilter.fragmentSource;
            // "#define parameter <value>" becomes a uniform; the value is kept as the default percentage
            if (finalName.contains("#define parameter")) {
               int start = finalName.indexOf("#define parameter");
               int end = finalName.indexOf('\n', start);
               // 17 is the length of "#define parameter", so the value text starts just after it;
               // parseFloat trims the space, and "#define parameter 0.5" gives 50. Text that
               // cannot be parsed leaves 0, and the define must end with a newline or substring
               // throws.
               String param = finalName.substring(start + 17, end);
               float defaultValue = 0.0F;

               try {
                  defaultValue = Float.parseFloat(param);
               } catch (Exception ignored) {
               }

               paramFilter.paramValue = (int)(defaultValue * 100.0F);
               // The define is replaced by a uniform declaration, keeping its newline and the rest
               // of the source.
               finalName = finalName.substring(0, start) + "uniform float parameter;" + finalName.substring(end, finalName.length());
               paramFilter.hasParameter = true;
            }

            paramFilter.fragmentSource = finalName;
            finalName = paramFilter.config.name;

            for(int t = 0; t < paramFilter.config.textureNames.size(); ++t) {
               paramFilter.addFileImage(paramFilter.basePath + "/" + (String) paramFilter.config.textureNames.get(t));
            }

            if (!MediaUtils.isEmpty(paramFilter.config.imagePath)) {
               paramFilter.imageUri = Uri.parse(paramFilter.basePath + "/" + paramFilter.config.imagePath);
            }

            // Kind 1 sets decodeOnDemand; kind 2 sets it too and also initializes the filter here
            // in onInit.
            if (1 == paramFilter.config.kind) {
               paramFilter.decodeOnDemand = true;
            }

            filter = paramFilter;
            if (2 == filterConfig.kind) {
               paramFilter.decodeOnDemand = true;
               paramFilter.init();
               filter = paramFilter;
            }
         } else if (cfg instanceof FaceResult) {
            FaceResult faceConfig = (FaceResult)cfg;
            FaceMaskFilter f = new FaceMaskFilter((entry.getValue()).path, "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            f.maskName = (entry.getValue()).path;
            f.faceResult = faceConfig;
            if (1 == faceConfig.index) {
               f.decodeOnDemand = true;
            }

            // Buffers are sized for the face with the most indices, with room for 2 floats of 4
            // bytes per index: 30 indices give 240 bytes, or 60 floats, per buffer.
            int maxPoints = 0;
            for (FaceData face : (ArrayList<FaceData>) f.faceResult.faces) {
               int size = face.indices.length;
               if (size > maxPoints) {
                  maxPoints = size;
               }
            }

            f.vertexBuffer = ByteBuffer.allocateDirect(maxPoints * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            f.texCoordBuffer = ByteBuffer.allocateDirect(maxPoints * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            f.maskCoordBuffer = ByteBuffer.allocateDirect(maxPoints * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();

            for (FaceData face : (ArrayList<FaceData>) f.faceResult.faces) {
               f.addFileImage(f.maskName + "/" + face.label);
            }

            // Eight points pushed outward from landmark 46, the last one further out
            for (FaceData face : (ArrayList<FaceData>) f.faceResult.faces) {
               face.extraPoints = new PointF[8];
               // Each extra point scales a landmark's offset from landmark 46 by 2, or by 3 for
               // the eighth point. Anchor (10,10) and landmark (12,13) give (14,16), or (16,19)
               // with a factor of 3. points needs at least 47 entries.
               PointF from = face.points[46];

               for(int i = 0; i < 8; ++i) {
                  PointF point = face.points[FaceMaskFilter.LANDMARK_INDICES[i]];
                  float radio = 2.0F;
                  if (i == 7) {
                     radio = 3.0F;
                  }

                  float dx = (point.x - from.x) * radio;
                  float dy = (point.y - from.y) * radio;
                  face.extraPoints[i] = new PointF(from.x + dx, from.y + dy);
               }
            }

            if (2 == faceConfig.index) {
               f.decodeOnDemand = true;
               f.init();
            }

            filter = f;
         } else {
            filter = new Filter();
         }

         this.filtersByName.put(entry.getKey(), filter);
      }

      // Lets layouts list "__empty__" without a node entry; because it is added after the loop, it
      // replaces any node of that name.
      this.filtersByName.put("__empty__", new Filter());

      int i;
      // Head and tail filters are initialized here because flattenRenderList only initializes
      // layout filters.
      for(i = 0; i < this.headFilters.size(); ++i) {
         this.headFilters.get(i).init();
      }

      for(i = 0; i < this.tailFilters.size(); ++i) {
         this.tailFilters.get(i).init();
      }

      this.currentKey = this.config.defaultKey;
      this.keyChangedAt = System.currentTimeMillis();
      this.flattenRenderList();
      this.applyFaceState();
   }

   /**
    * Releases every filter the group holds, including nodes outside the current layout, then its
    * own frame buffers and program.
    */
   @Override
   public final void onRelease() {
      for (Filter f : this.headFilters) {
         f.release();
      }

      for (Filter f : this.tailFilters) {
         f.release();
      }

      for (Map.Entry<String, Filter> entry : this.filtersByName.entrySet()) {
         (entry.getValue()).release();
      }

      if (this.frameTextures != null) {
         GLES20.glDeleteTextures(this.frameTextures.length, this.frameTextures, 0);
         this.frameTextures = null;
         GLES20.glDeleteFramebuffers(this.frameBuffers.length, this.frameBuffers, 0);
         this.frameBuffers = null;
      }

      releaseProgram();
   }

   @Override
   public final void onDestroy() {
      for (Filter f : this.headFilters) {
         f.onDestroy();
      }

      for (Filter f : this.tailFilters) {
         f.onDestroy();
      }

      for (Map.Entry<String, Filter> entry : this.filtersByName.entrySet()) {
         (entry.getValue()).onDestroy();
      }

      super.onDestroy();
   }

   @Override
   public final void onPause() {
      super.onPause();

      // Only the current filters pause here; others take the paused state when flattenRenderList
      // next adds them.
      for (Filter f : renderList) {
         f.onPause();
      }
   }

   @Override
   public final void onResume() {
      super.onResume();

      for (Filter f : renderList) {
         f.onResume();
      }
   }

   /**
    * Picks the next key from the current key's value map. A primary action uses entry 0, else a
    * secondary action uses 1, else a tertiary action uses 3, else any detected face uses 2. Only
    * the first matching case is tried, so a missing entry does not fall through to the next one.
    * Entry 4, when present, then overrides the choice once its duration has passed since the last
    * switch.
    */
   @Override
   public final void refreshSource() {
      Map<Integer, TimedValue> values = config.valuesByKey.get(currentKey);
      if (values != null) {
         String next = null;
         FaceDetectResult r = faceResult;
         if (r.hasPrimaryAction()) {
            TimedValue holdValue = values.get(0);
            if (holdValue != null) {
               next = holdValue.value;
            }
         } else if (r.hasSecondaryAction()) {
            TimedValue holdValue = values.get(1);
            if (holdValue != null) {
               next = holdValue.value;
            }
         } else if (r.hasTertiaryAction()) {
            TimedValue holdValue = values.get(3);
            if (holdValue != null) {
               next = holdValue.value;
            }
         } else if (r.detectedCount > 0) {
            TimedValue holdValue = values.get(2);
            if (holdValue != null) {
               next = holdValue.value;
            }
         }
         if (values.containsKey(4)) {
            TimedValue holdValue = values.get(4);
            long elapsed = System.currentTimeMillis() - keyChangedAt;
            // With durationMs 3000 and a switch at time t, any call after t+3000 picks entry 4's
            // value, even over a face action.
            if (elapsed > holdValue.durationMs) {
               next = holdValue.value;
            }
         }
         // An empty result, or one equal to the current key, changes nothing, so keyChangedAt
         // keeps counting from the last real switch.
         if (!MediaUtils.isEmpty(next) && !next.equals(currentKey)) {
            currentKey = next;
            keyChangedAt = System.currentTimeMillis();
            flattenRenderList();
            applyFaceState();
         }
      }
   }

   @Override
   public final List getFilters() {
      return this.renderList;
   }
}
