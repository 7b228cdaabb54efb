package app.baas;

/**
 * Gson writes this as {"a": message}; a null message gives {}.
 */
public class BaasErrorResult {
    // serialized by Gson under this field name
    private String a;

    public BaasErrorResult() {
    }

    public void setMessage(String str) {
        this.a = str;
    }
}
