package app.prefs;

/** Held by AppUtils; none of its members are used. */
public final class FileSizeHelper {
}
