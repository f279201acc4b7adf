package com.garririx.game.managers;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.player.PlayerData;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;

/**
 * Crystal and energy checks and the purchase confirmation.
 */
public class FinanceManager {

    /** Crystals to skip a quest. */
    public static final Long PRICE_SKIP_QUEST = 10L;

    /** True if the player has the crystals; otherwise tells so (once the skin exists). */
    public static boolean checkCrystals(PlayerData player, long price) {
        // An equal amount counts as enough: 10 crystals cover a price of 10.
        boolean enough = player.crystals >= price;
        if (!enough) {
            notEnough("Недостаточно кристаллов: нужно " + price + ", у вас " + player.crystals + ".");
        }
        return enough;
    }

    /** True if the avatar has the energy; otherwise tells so (once the skin exists). */
    public static boolean checkEnergy(AvatarData avatar, long price) {
        // An equal amount counts as enough.
        boolean enough = avatar.energy >= price;
        if (!enough) {
            notEnough("Недостаточно энергии: нужно " + price + ", у вас " + avatar.energy + ".");
        }
        return enough;
    }

    private static void notEnough(String message) {
        // Without the default skin no window is opened, and the check just returns false.
        if (Assets.getInstance().getDefaultSkin() != null) {
            WindowManager.getInstance().open(new WarningWindow(WarningWindow.Type.WARNING, "Внимание", message, "Ок"), true);
        }
    }

    public static void showConfirmWindow(int crystals, ClickListener listener) {
        showConfirmWindow("Потратить " + crystals + " кристаллов?", listener);
    }

    /** Opens a confirmation on top; it stays open after the action, which closes it itself. */
    public static void showConfirmWindow(String message, ClickListener listener) {
        // Opened on top, like the warning for missing crystals or energy.
        WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Подтверждение", message, "Да");
        wnd.setActionlistener(listener);
        WindowManager.getInstance().open(wnd, true);
    }
}
