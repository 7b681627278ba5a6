/*
 * Treats a tree of filters as one multi-pass filter whose pass list is the depth-first flattening
 * of its children, with nested groups expanded in place. addChild refreshes that list on each add,
 * and getFilters returns it. The init, release, destroy, pause and resume hooks are forwarded to
 * every filter in the flattened list, not to the direct children.
 */
package app.render;

import android.opengl.GLES20;

import app.effect.Filter;
import app.effect.MultiPassFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterGroup extends MultiPassFilter {
   public final ArrayList<Filter> children = new ArrayList<>();
   public final ArrayList<Filter> flattened = new ArrayList<>();

   // Rebuilds the flat list, expanding nested groups in place
   public final void flatten() {
      if (children != null) {
         // Cleared first so each call rebuilds from scratch; nested groups are flattened again,
         // recursively, on every call.
         flattened.clear();
         Iterator<Filter> i = children.iterator();

         while (true) {
            while (i.hasNext()) {
               Filter c = i.next();
               if (c instanceof FilterGroup) {
                  FilterGroup g = (FilterGroup) c;
                  g.flatten();
                  List childFlattened = g.flattened;
                  if (childFlattened != null && !childFlattened.isEmpty()) {
                     flattened.addAll(childFlattened);
                  }
               } else {
                  flattened.add(c);
               }
            }

            return;
         }
      }
   }

   public final void addChild(final Filter f) {
      children.add(f);
      // Flattening after every add keeps getFilters current without a separate build step.
      flatten();
   }

   @Override
   public final List getFilters() {
      return this.flattened;
   }

   @Override
   public final void onInit() {
      super.onInit();

      for(int i = 0; i < flattened.size(); ++i) {
         flattened.get(i).init();
         // The flag alternates by position in the flat list: indices 0, 2 and 4 get false, and 1,
         // 3 and 5 get true.
         flattened.get(i).oddIndex = (i % 2) == 1;
      }

   }

   @Override
   public final void onRelease() {
      Iterator<Filter> i = flattened.iterator();

      while (i.hasNext()) {
         i.next().release();
      }

      // Textures and framebuffers are deleted together and then set to null, so a later release
      // skips the delete.
      if (frameTextures != null) {
         GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
         frameTextures = null;
         GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
         frameBuffers = null;
      }

      releaseProgram();
   }

   @Override
   public void onDestroy() {
      Iterator<Filter> i = flattened.iterator();

      while (i.hasNext()) {
         i.next().onDestroy();
      }

      releaseProgram();
   }

   @Override
   public final void onPause() {
      super.onPause();
      Iterator<Filter> i = flattened.iterator();

      while (i.hasNext()) {
         i.next().onPause();
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      Iterator<Filter> i = flattened.iterator();

      while (i.hasNext()) {
         i.next().onResume();
      }

   }
}
