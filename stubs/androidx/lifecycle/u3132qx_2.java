// Stand-in for the app's obfuscated androidx.lifecycle process lifecycle owner: only the members the app calls.
package androidx.lifecycle;

public class u3132qx_2 {
    // Number of resumed activities.
    public int ㅐqx;
    // Number of started activities.
    public int ㅏqx;
    // Whether ON_PAUSE was sent.
    public boolean ㅑqx;
    // Whether ON_STOP was sent.
    public boolean ㅒqx;
    public final u3160qx_2 ㅔqx = new u3160qx_2();
}
