/*
 * Immutable carrier for a single int mode, fixed once by its constructor.
 */
package app.webview.permission;

public final class ModeHolder {
   public final int mode;

   public ModeHolder(int mode) {
      this.mode = mode;
   }
}
