// Stand-in for the download engine merged into the app: holds the listener that reaches its transfer handler.
package app.tasks;

import app.callback.CallbackListener;

public final class TrustAllManager {

    public static final CallbackListener listener = new CallbackListener(19, new RequestHandler());
}
