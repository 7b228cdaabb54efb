/*
 * Mutable holder for one logged-in account: its uin, nickname, avatar URL and ticket string,
 * filled by LoginListener and read when the server login request is built.
 */
package login;

public class UserLoginInfo {

    /**
     * Accessed through getA2 and setA2, just as imgUrl is accessed through getAvatar and
     * setAvatar.
     */
    private String a2Ticket;
    private String uin;
    private String imgUrl;
    private String nickname;

    public String getA2() {
        return a2Ticket;
    }

    public String getUin() {
        return uin;
    }

    public String getAvatar() {
        return imgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setA2(String a2Ticket) {
        this.a2Ticket = a2Ticket;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setAvatar(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
