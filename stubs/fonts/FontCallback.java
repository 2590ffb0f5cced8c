// Stand-in for the app's font loading callback: only the members the app calls.
package fonts;

import android.graphics.Typeface;

public interface FontCallback {
    void onTypeface(Typeface typeface);
}
