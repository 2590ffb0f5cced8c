// Stand-in for the app's background call that yields a result: only the members the app calls.
package async;

public interface ResultCallable {
    Object call() throws Exception;
}
