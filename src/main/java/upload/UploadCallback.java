package upload;

/** Told the server's reply body after an upload, or that the upload failed. */
public interface UploadCallback {
    void onSuccess(String message);

    void onFailure();
}
