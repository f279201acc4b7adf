/*
 * Keeps a rolling chat log of colour-tagged strings plus one transient event line. addMessage
 * formats a packet message with time, an optional admin marker, a faction-coloured name and level,
 * and filtered text. getText joins the log and appends the event line for seven seconds after
 * addEvent. Event timing uses the local clock, not server time.
 */
package com.garririx.domain.avatar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Queue;
import com.garririx.game.utils.ChatFilter;
import com.garririx.game.utils.TimeUtils;
import com.garririx.storage.Storage;

import packet.Chat;

public class ChatData {

    public static final int MESSAGE_FLAG_ADMIN = 1;

    private final Storage storage = Storage.getInstance();
    private final ChatFilter filter = new ChatFilter();

    public long typeId;
    public Queue<String> messages;
    private String eventMessage; // Текущее событие в чате
    private long lastEventTime;

    {
        messages = new Queue<>();
        eventMessage = "";
    }

    public ChatData() {

    }

    public void addEvent(EventData event) {
        // Replaces any earlier event, because only one event line is kept.
        eventMessage = "\n[#" + Color.WHITE.toString() + "] " + event.getText();
        lastEventTime = System.currentTimeMillis();
    }


    public void addMessage(Chat.ChatMessageDto msg) {
        String color = storage.faction.getColor(msg.getFractionId());

        // Bit 1 of the packet flags marks an admin message, which gets a yellow marker.
        boolean isAdminMessage = (msg.getFlags() & MESSAGE_FLAG_ADMIN) != 0;
        String timeStr = TimeUtils.shortTimeString(msg.getTimestamp());

        String message = "\n" + timeStr + " ";
        if (isAdminMessage) {
            message += String.format("[#%s][м]", Color.YELLOW.toString());
        }
        message += String.format("[%s]%s[%s]:[#%s]%s", color, msg.getName(), msg.getLevel(), Color.WHITE.toString(),
                filter.filter(msg.getMessage()));

        add(message);
    }

    /**
     * Keeps at most 30 lines by dropping the oldest after each add.
     */
    private void add(String message) {
        messages.addLast(message);

        if (messages.size > 30) {
            messages.removeFirst();
        }
    }

    public String getText() {
        StringBuilder res = new StringBuilder();
        for (String message : messages) {
            res.append(message);
        }

        // Clearing happens only when getText is called.
        if ((lastEventTime + 7000) < System.currentTimeMillis()) {
            eventMessage = ""; // Если 7 секунд уже не показывали то удаляем
        }

        return res.toString() + eventMessage;
    }
}
