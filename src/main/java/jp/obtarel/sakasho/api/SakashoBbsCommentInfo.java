/*
 * Comment payload read by SakashoBbs.createThreadComment and updateThreadComment. Setters return
 * this so calls can be chained, for example new
 * SakashoBbsCommentInfo().setContent(text).setSage(true); fields are also public, and anything
 * left unset is sent as null strings, replyTo 0 and sage false.
 */
package jp.obtarel.sakasho.api;

public class SakashoBbsCommentInfo {
    public String content;
    public String nickname;
    public String extra;
    public int replyTo;
    public boolean sage;

    public SakashoBbsCommentInfo() {
    }

    public String getContent() {
        return this.content;
    }

    public SakashoBbsCommentInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getNickname() {
        return this.nickname;
    }

    public SakashoBbsCommentInfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getExtra() {
        return this.extra;
    }

    public SakashoBbsCommentInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public int getReplyTo() {
        return this.replyTo;
    }

    public SakashoBbsCommentInfo setReplyTo(int replyTo) {
        this.replyTo = replyTo;
        return this;
    }

    public boolean getSage() {
        return this.sage;
    }

    public SakashoBbsCommentInfo setSage(boolean sage) {
        this.sage = sage;
        return this;
    }
}
