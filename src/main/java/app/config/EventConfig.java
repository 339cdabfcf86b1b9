package app.config;

/** Extra parameters (a JSON object as text) that the pay pages add to every event they report. */
public class EventConfig {
    private static final EventConfig INSTANCE = new EventConfig();

    public String extraParams = "{}";

    public static EventConfig getInstance() {
        return INSTANCE;
    }
}
