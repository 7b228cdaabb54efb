package app.baas;

/** The answer of a BaaS function call: the result code (0 on success) and the data or error JSON. */
public interface ResponseCallback {
    void onResponse(int code, String result);
}
