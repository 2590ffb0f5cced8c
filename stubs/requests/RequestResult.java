// Stand-in for the download engine merged into the app: the end of a download, its file or its error.
package requests;

public final class RequestResult {

    public final int requestId;
    public final Object value;

    public RequestResult(int requestId, Object value) {
        this.requestId = requestId;
        this.value = value;
    }
}
