/*
 * Holds the texts of the payment screens. DialogHelper labels its single button with OK, and
 * ErrorDialog uses the connection error title and message with RETRY and CANCEL.
 */
package texts;

/**
 * Texts shown by the payment screens and dialogs.
 */
public abstract class UiStrings {
	public static final String loadingMessage = "Loading...";
	public static final String CONNECTION_ERROR_TITLE = "Connection error";
	public static final String CONNECTION_ERROR_MESSAGE = "Could not reach the payment server. Check your connection.";
	public static final String OK = "OK";
	public static final String RETRY = "Retry";
	public static final String CANCEL = "Cancel";
	public static final String settingsTitle = "Payment settings";
	public static final String pasteSmsLabel = "Paste SMS passwords";
	public static final String saveCredentialsLabel = "Remember bank logins";
	public static final String mobileStyleLabel = "Mobile bank pages";
	public static final String mobileStyleHint = "Saved bank logins";
	public static final String noBanksMessage = "No saved bank logins";
	public static final String bankActionLabel = "Remove";
}
