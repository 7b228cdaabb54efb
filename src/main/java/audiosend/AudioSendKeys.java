/*
 * String keys for reading action, source, text and language from extras, plus the key and value
 * that select V2 evaluation.
 */
package audiosend;

public class AudioSendKeys
{
    public static String ACTION_KEY = "AUDIO_SEND_DO_WHAT";
    public static String SOURCE_KEY = "AUDIO_SOURCE";
    public static String TEXT_KEY = "AUDIO_TEXT";
    public static String TEXT_TYPE_KEY = "AUDIO_TEXT_TYPE";

    public static String EVALUATE_VERSION_KEY = "AUDIO_EVALUATE_VERSION";
    public static String EVALUATE_V2_VALUE = "EVALUATE_V2";
}
