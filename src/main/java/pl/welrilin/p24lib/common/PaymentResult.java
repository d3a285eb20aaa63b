package pl.welrilin.p24lib.common;

import java.io.Serializable;

/**
 * Outcome a payment screen hands back through finishWithResult: completed, or an error with its
 * code or message.
 */
public class PaymentResult implements Serializable {
	private final boolean completed;
	private final String error;

	protected PaymentResult(boolean completed, String error) {
		this.completed = completed;
		this.error = error;
	}

	public boolean isCompleted() {
		return completed;
	}

	public String getError() {
		return error;
	}
}
