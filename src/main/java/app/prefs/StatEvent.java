package app.prefs;

/** A statistics event, by its number. */
public final class StatEvent {

    public final int id;

    /**
     * The id is kept as given; no range is checked.
     */
    public StatEvent(int id) {
        this.id = id;
    }
}
