package banks;

/**
 * Called on the main thread once bank setup has loaded the bank settings.
 */
public interface BanksSetupCallback {
	void onBanksSetupCompleted();
}
