// Stand-in for the download engine merged into the app: what a failed download reports.
package model;

public final class ResultSnapshot {

    public final int requestId;
    public final String message;

    public ResultSnapshot(int requestId, Throwable error) {
        this.requestId = requestId;
        this.message = error.toString();
    }
}
