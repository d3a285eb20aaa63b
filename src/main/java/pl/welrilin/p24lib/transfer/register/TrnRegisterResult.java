package pl.welrilin.p24lib.transfer.register;

import api.ApiKeys;

public class TrnRegisterResult {
    private String token;

    private TrnRegisterResult() {

    }

    private TrnRegisterResult(String token) {
        this.token = token;
    }

    /**
     * Parses the register call answer and returns a proper instance.
     *
     * @param string reply made of key=value pairs separated by '&amp;'
     * @return TrnRegisterResult instance with the token filled, or without a token if none was found
     */
    public static TrnRegisterResult fromResponse(String string) {
        // The '=' is part of the prefix, so a key that only begins with this name does not match.
        // The first matching pair wins.
        String key = ApiKeys.REGISTER_TOKEN_KEY.toString() + "=";
        String[] pairs = string.split("&");

        for (String pair : pairs) {
            if (pair.startsWith(key)) {
                String[] tokenWithKey = pair.split("=");
                // For "key=" the split has one element, so the token is "" rather than null.
                return new TrnRegisterResult(tokenWithKey.length > 1 ? tokenWithKey[1] : "");
            }
        }

        // The token stays null when no pair matches.
        return new TrnRegisterResult();
    }

    public String getToken() {
        return token;
    }
}
