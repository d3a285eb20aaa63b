package pl.welrilin.p24lib.settings;

/**
 * Only a null argument returns normally. Anything else throws ClassCastException.
 */
public abstract class NullGuard {
	public static void requireNull(Object maybeNull) {
		// any non-null value is rejected
		if (maybeNull != null) {
			throw new ClassCastException();
		}
	}
}
