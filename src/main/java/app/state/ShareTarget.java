/*
 * Share destinations, each built with an integer code; the codes jump from Qzone(3) to
 * MoreType(5).
 */
package app.state;

public enum  ShareTarget{

    /**
     * WeChatSceneSession:分享到好友会话
     * WeChatTimeline:分享到朋友圈
     */
    WeChatSceneSession(0),WeChatTimeline(1),QQFriend(2),Qzone(3),

    MoreType(5),
    LocalAlbum(6);

    private ShareTarget(int id){
        this.code = id;
    }

    private int code;
}
