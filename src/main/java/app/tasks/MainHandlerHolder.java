/*
 * Holds one HeaderInterceptor instance, created when the class loads and shared.
 */
package app.tasks;

public abstract class MainHandlerHolder {

    public static final HeaderInterceptor handler = new HeaderInterceptor();
}
