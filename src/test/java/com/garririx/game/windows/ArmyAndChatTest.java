/*
 * Checks the rules the army window and the chat rely on, with no GL context. A unit list goes
 * through PlayerData.onUnitsUpdate into a fresh avatar on the shared Model. The test then checks
 * that units land in their own slots, that a build counts as created once type 1's 60 s timeout
 * has passed since its start time, and that a later list drops any unit it leaves out. A chat
 * message added to ChatData must show its markup as text and its line break as a space.
 */
package com.garririx.game.windows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.ChatData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.storage.Storage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import packet.Chat;
import packet.Static;
import packet.Unit;

/** Rules the army window and the chat rest on, without a GL context. */
class ArmyAndChatTest {

    @BeforeAll
    static void setUp() {
        new HeadlessApplication(new ApplicationAdapter() {});
        // Faction 1 matches the chat message's fraction id, and unit type 1 supplies the 60 s
        // build time.
        Storage.getInstance().parse(Static.StaticContent.newBuilder()
                .addFactions(Static.StaticFaction.newBuilder().setId(1).setName("Oseon").setCode("oseon"))
                .addUnitTypes(Static.StaticUnitType.newBuilder().setId(1).setCode("farn").setTimeout(60))
                .build());
    }

    /**
     * Linear search by slot; returns null when no unit holds that slot.
     */
    private static UnitData find(AvatarData avatar, int slot) {
        for (UnitData u : avatar.units) {
            if (u.slot == slot) return u;
        }
        return null;
    }

    @Test
    void unitsFillTheirOwnSlotsAndFinishedBuildsCountAsCreated() {
        Model model = Model.getInstance();
        // A new avatar, so units left by other tests on the shared Model do not count here.
        model.player.selectedAvatar = new AvatarData();
        // Start times are relative to server time, the same clock the build check uses.
        long now = model.getServerTime();
        model.player.onUnitsUpdate(Unit.UnitList.newBuilder()
                .addUnits(Unit.UnitDto.newBuilder().setId(7).setSlot(3).setUnitTypeId(1).setIsCreated(true).setCreateTime(1))
                // queued long ago: its 60 s build is over
                .addUnits(Unit.UnitDto.newBuilder().setId(8).setSlot(1).setUnitTypeId(1).setStartTime(now - 120_000).setCreateTime(2))
                // just queued: still building
                .addUnits(Unit.UnitDto.newBuilder().setId(9).setSlot(2).setUnitTypeId(1).setStartTime(now).setCreateTime(3))
                .build());

        AvatarData avatar = model.player.selectedAvatar;
        assertEquals(7, find(avatar, 3).id);
        assertEquals(8, find(avatar, 1).id);
        assertTrue(find(avatar, 1).isCreated);
        assertFalse(find(avatar, 2).isCreated);
        // Units 7 and 8 count because both are created; 9, still building, does not.
        assertEquals(2, avatar.getNumUnits());

        // A list holding only unit 7 empties slots 1 and 2, and the count falls to 1.
        model.player.onUnitsUpdate(Unit.UnitList.newBuilder()
                .addUnits(Unit.UnitDto.newBuilder().setId(7).setSlot(3).setUnitTypeId(1).setIsCreated(true))
                .build());
        assertNull(find(avatar, 1));
        assertEquals(1, avatar.getNumUnits());
    }

    @Test
    void chatMessageMarkupAndLineBreaksAreDefused() {
        ChatData chat = new ChatData();
        chat.addMessage(Chat.ChatMessageDto.newBuilder().setFractionId(1).setName("Bob").setLevel(3)
                .setTimestamp(0).setMessage("[#FF0000]red\nline").build());
        String text = chat.getText();
        assertTrue(text.contains("Bob"), text);
        // The '[' is doubled so the colour tag shows as text, and the newline becomes a space.
        assertTrue(text.contains("[[#FF0000]red line"), text);
        assertFalse(text.contains("]red\n"), text);
    }
}
