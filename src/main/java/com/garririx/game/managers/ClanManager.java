/*
 * Each event method takes the selected avatar's pending invitations or applications, empties the
 * avatar's list and opens a window with the items it took. This way the same items are never shown
 * twice. When the list is empty, nothing opens.
 */
package com.garririx.game.managers;

import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.clan.ClanApplicationsWindow;
import com.garririx.game.windows.clan.ClanInvitationsWindow;

import packet.Clan;

/**
 * Shows the clan invitations and applications that arrived for the selected avatar, once each.
 */
public class ClanManager {

    public void eventInvitationsClan() {
        AvatarData avatar = Model.getInstance().player.selectedAvatar;
        if (avatar.invitationsClan.notEmpty()) {
            // The copy is made before clear, so the window keeps its items after the avatar's list
            // is emptied.
            Array<Clan.ClanInvitationDto> list = new Array<Clan.ClanInvitationDto>(avatar.invitationsClan);
            avatar.invitationsClan.clear();
            WindowManager.getInstance().open(new ClanInvitationsWindow(list));
        }
    }

    public void eventApplicationsClan() {
        AvatarData avatar = Model.getInstance().player.selectedAvatar;
        if (avatar.applicationsClan.notEmpty()) {
            Array<Clan.ClanApplicationDto> list = new Array<Clan.ClanApplicationDto>(avatar.applicationsClan);
            avatar.applicationsClan.clear();
            WindowManager.getInstance().open(new ClanApplicationsWindow(list));
        }
    }
}
