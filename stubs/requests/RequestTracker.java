// Stand-in for the download engine merged into the app: the downloads of one builder still running.
package requests;

import java.util.ArrayList;

public final class RequestTracker {

    public final RequestBuilder owner;
    public final ArrayList<Integer> pending = new ArrayList<>();

    public RequestTracker(RequestBuilder owner) {
        this.owner = owner;
    }
}
