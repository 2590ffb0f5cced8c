// Stand-in for the app's obfuscated androidx.lifecycle event enum: only the constants the app uses.
package androidx.lifecycle;

public enum u3158qx_2 {
    ON_PAUSE,
    ON_STOP
}
