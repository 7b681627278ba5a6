package app.network;

/** The single ClientConfig of the process. */
public final class ClientHolder {
    public static final ClientConfig instance = new ClientConfig();

    private ClientHolder() {
    }
}
