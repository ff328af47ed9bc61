package in.co.obtato.feelcom.chat;

import java.util.Date;

/**
 * One chat message as stored in the chat room: its text, its sender and when it was written.
 */
public class FeelComChatMessage {

    private String messageText;
    private String messageUser;
    private long messageTime;

    public FeelComChatMessage(String messageText, String messageUser) {
        this.messageText = messageText;
        this.messageUser = messageUser;
        messageTime = new Date().getTime();
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }

    public long getMessageTime() {
        return messageTime;
    }
}
