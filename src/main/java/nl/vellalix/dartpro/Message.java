package nl.vellalix.dartpro;

/**
 * One chat row for MessageAdapter: its text, whether the user wrote it and whether it is a
 * status line.
 */
public class Message {

    private final String message;
    private final boolean mine;
    private final boolean statusMessage;

    public Message(String message, boolean mine, boolean statusMessage) {
        this.message = message;
        this.mine = mine;
        this.statusMessage = statusMessage;
    }

    public String getMessage() {
        return message;
    }

    public boolean isMine() {
        return mine;
    }

    public boolean isStatusMessage() {
        return statusMessage;
    }
}
