/*
 * A TranslateEntity carrying a raw result: an int code that defaults to 0, a byte payload that
 * stays null until setData, and text that defaults to empty.
 */
package app.config;

public class ResultBlob extends TranslateEntity {
    int resultCode = 0;
    byte[] data;
    String text = "";

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setText(String str) {
        this.text = str;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getText() {
        return this.text;
    }

}
