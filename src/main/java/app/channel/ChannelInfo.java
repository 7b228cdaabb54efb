/*
 * Holds a channel name and channel id as mutable strings, both starting as empty strings rather
 * than null, so callers can test them for emptiness.
 */
package app.channel;

public class ChannelInfo {

    private String channelName = "";
    private String channelId = "";

    public String getChannelName() {
        return channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
