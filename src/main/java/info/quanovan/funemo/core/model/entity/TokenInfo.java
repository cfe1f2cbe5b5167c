package info.quanovan.funemo.core.model.entity;

/**
 * The reply of the upload-token request: the upload token and the key the file is stored under.
 */
public class TokenInfo {
    private String token;
    /**
     * The file is uploaded under this key, together with the token that goes with it.
     */
    private String key;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
