package pl.welrilin.p24lib.common;

/**
 * Base of the objects a payment page's script calls; BaseActivity adds them to the page under NAME.
 */
public abstract class BaseJsBridge {
	public static final String NAME = "P24Bridge";
}
