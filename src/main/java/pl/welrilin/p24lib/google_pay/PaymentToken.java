/*
 * Wraps the token string from the registrar; toString returns it unchanged as the RPC request
 * parameter.
 */
package pl.welrilin.p24lib.google_pay;

class PaymentToken {
    private String token;

    private PaymentToken(String token) {
        this.token = token;
    }

    static PaymentToken of(String token) {
        return new PaymentToken(token);
    }

    @Override
    public String toString() {
        return token;
    }
}
