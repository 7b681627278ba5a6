/*
 * Scene node record: asset path, id, typed config data, enabled flag.
 */
package app.render;

public final class NodeEntry {
   public String path;
   public String id;
   public Object data;
   public boolean enabled;
}
