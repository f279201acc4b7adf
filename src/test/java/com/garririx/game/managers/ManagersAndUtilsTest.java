/*
 * Checks that AccountManager.login calls the Commander login method matching the credentials type,
 * that FinanceManager.checkCrystals allows spending exactly the player's balance, and the text
 * helpers: time, percent and colour formatting in StringUtils and TimeUtils, plus ChatFilter
 * cleanup. Calendar times use the default time zone, so the expected strings are local times.
 */
package com.garririx.game.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garririx.domain.Credentials;
import com.garririx.domain.player.PlayerData;
import com.garririx.game.utils.ChatFilter;
import com.garririx.game.utils.StringUtils;
import com.garririx.game.utils.TimeUtils;
import com.garririx.net.Commander;
import com.garririx.platform.LoginManager;

import org.junit.jupiter.api.Test;

import java.util.Calendar;

/** Login choice, crystal check and the text conversions of game.utils. */
class ManagersAndUtilsTest {

    /**
     * Records which of the three overridden login methods ran; called stays null if none of them
     * did.
     */
    static class RecordingCommander extends Commander {
        String called;

        @Override
        public void LoginVk(Credentials credentials) {
            called = "vk";
        }

        @Override
        public void LoginVkId(Credentials credentials) {
            called = "vkid";
        }

        @Override
        public void LoginGoogle(Credentials credentials) {
            called = "google";
        }
    }

    /**
     * A fresh commander for each type, so one call's record cannot leak into the next.
     */
    private static String loginFor(LoginManager.ServiceType type) {
        Credentials credentials = new Credentials();
        credentials.setType(type);
        RecordingCommander commander = new RecordingCommander();
        AccountManager.login(credentials, commander);
        return commander.called;
    }

    @Test
    void loginFollowsTheCredentialsType() {
        assertEquals("vk", loginFor(LoginManager.ServiceType.VKONTAKTE));
        assertEquals("vkid", loginFor(LoginManager.ServiceType.VK_ID));
        assertEquals("google", loginFor(LoginManager.ServiceType.GOOGLE));
    }

    @Test
    void crystalsCheck() {
        PlayerData player = new PlayerData();
        player.crystals = 100;
        // An amount equal to the balance passes and one more fails.
        assertTrue(FinanceManager.checkCrystals(player, 100));
        assertFalse(FinanceManager.checkCrystals(player, 101));
    }

    @Test
    void textConversions() {
        // 3725 s is 1 h 2 min 5 s, padded to two digits in each field.
        assertEquals("01:02:05", StringUtils.convertTimeHours(3725));
        assertEquals("01:02:05", TimeUtils.convertTimeHours(3725));
        // The percent shown is the remaining share: 100 - 25 gives 75, and 0 gives 100.
        assertEquals("75 %", StringUtils.convertToPercent(25, 100));
        assertEquals("100 %", StringUtils.convertToPercent(0, 100));
        assertEquals("[#ff0000]a[]", StringUtils.mark("a", "#ff0000"));
        // The short form drops leading zeros: 75 s reads 1:15, and an hour field appears only when
        // there is one.
        assertEquals("1:15", TimeUtils.convertShortTime(75));
        assertEquals("1:02:05", TimeUtils.convertShortTime(3725));
        assertEquals("01:30", TimeUtils.convertShortMinutes(90));

        // set leaves seconds and milliseconds as they were, which does not matter because every
        // format stops at minutes.
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.JANUARY, 2, 9, 5);
        assertEquals("09:05", TimeUtils.shortTimeString(c.getTimeInMillis()));
        assertEquals("02.01 09:05", TimeUtils.shortWithoutYear(c.getTimeInMillis()));
        assertEquals("02.01.2024 09:05", TimeUtils.convertTime(c.getTimeInMillis()));
    }

    @Test
    void chatFilterCleansAndEscapesMarkup() {
        // Outer whitespace is trimmed, the inner run of space, tab and space becomes one space,
        // and '[' is doubled so the markup shows as text.
        assertEquals("a [[#ff0000]b", new ChatFilter().filter(" a \t [#ff0000]b\n"));
    }
}
