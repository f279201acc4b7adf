/*
 * Holds one chat or system message, copied field by field from a network MessageDto, and decides
 * how its sender is shown and whether it can be replied to. The constants are the recognised
 * message codes, and instances order themselves by timestamp.
 */
package com.garririx.domain.avatar;

import packet.Message;

public class MessageData implements Comparable<MessageData> {
    public static final String AVATAR_MASSAGE = "avatar_message";
    public static final String CLAN_MESSAGE = "clan_message";

    public static final String GUILD_INVADE_MESSAGE = "invade_message";
    public static final String GUILD_DEFENCE_MESSAGE = "defence_message";
    public static final String GUILD_DEVASTATION_MESSAGE = "devastation_message";

    public static final String ADMIN_MESSAGE = "admin_message";

    public long timestamp;
    public String sender;
    public String recipient;
    public String code;
    public long fractionId;
    public int level;
    public String text;

    public MessageData() {
    }

    public MessageData(Message.MessageDto md) {
        timestamp = md.getTime();
        sender = md.getSender();
        recipient = md.getRecipient();
        code = md.getCode();
        fractionId = md.getFractionId();
        level = md.getLevel();
        text = md.getText();
    }

    /**
     * Avatar messages show the sender with the level in brackets, for example "Bob[12]"; admin
     * messages show a fixed label instead of the sender; every other code shows the plain sender.
     */
    public String getFullName() {
        switch(code) {
            case AVATAR_MASSAGE:
                return sender + "[" + level + "]" ;
            case CLAN_MESSAGE:
                return sender;
            case ADMIN_MESSAGE:
                return "Сервис";
            default:
                return sender;
        }
    }

    /**
     * Only messages with the avatar message code can be replied to.
     */
    public boolean canAnswer() {
        return AVATAR_MASSAGE.equals(code);
    }

    /**
     * Sorts oldest first: a smaller timestamp compares as less, and equal timestamps compare as
     * equal.
     */
    @Override
    public int compareTo(MessageData o) {
        if (o.timestamp > timestamp)
            return -1;
        else if (o.timestamp < timestamp)
            return 1;
        else
            return 0;
    }
}
