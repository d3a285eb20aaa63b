package pl.welrilin.p24lib.google_pay;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps registrars by their hash code so they can be passed to the activity through an intent extra.
 */
abstract class GooglePayRegistrarStore {

    /**
     * Keyed by hashCode, so a registrar with an equal hash code replaces the stored one. Looking
     * up an unknown id returns null.
     */
    private static Map registrars = new HashMap();

    static int register(GooglePayTransactionRegistrar r) {
        if (r == null) {
            // Null is rejected up front, since r.hashCode() below would otherwise throw
            // NullPointerException.
            throw new IllegalStateException("GooglePayTransactionRegistrar can't be null!");
        }
        registrars.put(r.hashCode(), r);

        return r.hashCode();
    }

    static void unregister(GooglePayTransactionRegistrar r) {
        registrars.remove(r.hashCode());
    }

    static GooglePayTransactionRegistrar lookup(int id) {
        return (GooglePayTransactionRegistrar) registrars.get(id);
    }

}
