/*
 * Stand-in for the WeChat Open SDK (package com.tencent.mm.opensdk), written from its callers in
 * this source tree. No WeChat client is reached: it reports the client as not installed and
 * sends nothing.
 */
package com.tencent.mm.opensdk.modelmsg;

/** A message: title, description, thumbnail bytes and the object it carries. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries. */
    public interface IMediaObject {
    }
}
