/*
 * Extends TranslateEntity with raw audio bytes, a text string and an extra string, each stored
 * exactly as passed to its setter; the byte array reference itself is kept.
 */
package app.config;

public class AudioTranslateEntity extends TranslateEntity
{
    byte[] audio;
    String text;
    String extra;

    public String getExtra()
    {

        return extra;
    }

    public void setAudio(byte[] audio)
    {
        this.audio = audio;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public byte[] getAudio()
    {
        return audio;
    }

    public String getText() { return text; }
}
