package banks;

import java.io.Serializable;

/**
 * An entry of the bank list passed to the payment settings screen.
 */
public class BankName implements Serializable {
}
