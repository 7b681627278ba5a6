/*
 * Scene description: nodes by name, per-key switch values, per-key layouts, and the starting key.
 */
package app.render;

import app.singleton.MediaUtils;

import java.util.HashMap;
import java.util.Map;

public final class SceneConfig extends MediaUtils {
   public HashMap<String, NodeEntry> entries;
   public HashMap<String, Map<Integer, TimedValue>> valuesByKey;
   public HashMap<String, SceneLayout> layoutsByKey;
   public String defaultKey;
}
