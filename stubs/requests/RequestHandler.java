// Stand-in for the download engine merged into the app: hands a finished download to its listener.
package requests;

import app.callback.CallbackListener;

public final class RequestHandler {

    public final CallbackListener listener;

    public RequestHandler(CallbackListener listener) {
        this.listener = listener;
    }

    public void complete(RequestResult result) {
        listener.onResult(result.value);
    }
}
