package app.cloud;

/**
 * Receives the intro text JSON of the cloud config answer.
 */
public interface IntroTextCallback {
    void onIntroText(String json);
}
