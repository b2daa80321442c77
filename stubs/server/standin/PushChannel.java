package standin;

/**
 * Stand-in server: the channel of the backend's pushes (catch results, appointment turns, red packets).
 * The JPush stand-in registers a {@link Sink}; without one a push is only logged. audience is
 * "alias:&lt;userId&gt;" or "tag:&lt;tag&gt;"; extra is {"code":&lt;event code&gt;}.
 */
public final class PushChannel {

    /** Receives every push. */
    public interface Sink {
        void push(String audience, String message, String extra);
    }

    private static volatile Sink sink;

    private PushChannel() {
    }

    public static void setSink(Sink s) {
        sink = s;
    }

    public static void push(String audience, String message, String extra) {
        Sink s = sink;
        if (s == null) {
            System.out.println("[standin push, no sink] " + audience + " " + extra + " " + message);
            return;
        }
        try {
            s.push(audience, message, extra);
        } catch (RuntimeException e) {
            System.out.println("[standin push] sink failed: " + e);
        }
    }
}
