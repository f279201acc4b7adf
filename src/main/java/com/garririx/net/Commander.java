/*
 * Builds outgoing game-server requests and hands each one to the shared Connection. Every public
 * request method copies its arguments into one generated message builder, builds it, and passes it
 * to connection.send with a Cmd identifier. Nothing is returned to the caller. A single instance
 * is created when the class loads and is reached through getInstance. It keeps the Connection it
 * obtained at construction. Only Ping checks whether the connection is up before sending, and
 * three requests send null in place of a message.
 */
package com.garririx.net;

import com.badlogic.gdx.pay.Transaction;
import com.garririx.domain.Credentials;

import packet.Arena;
import packet.Artefact;
import packet.Auth;
import packet.Avatars;
import packet.Battle;
import packet.Building;
import packet.Chat;
import packet.Clan;
import packet.Exchanger;
import packet.Fraction;
import packet.Gifts;
import packet.Guild;
import packet.Items;
import packet.Message;
import packet.Payment;
import packet.Planet;
import packet.Player;
import packet.Punishment;
import packet.Quest;
import packet.Rating;
import packet.Shield;
import packet.TimeWarp;
import packet.Treasure;
import packet.Unit;
import packet.Zone;

/**
 * Класс отправки сообщений на стороногосервер
 *
 */
public class Commander {

    /**
     * Created eagerly during class initialisation, so getInstance never returns null and needs no
     * locking.
     */
    private static final Commander instance = new Commander();
    /**
     * Looked up once, when the instance is built, and then used by every request method. If
     * Connection.getInstance later returned a different object, this class would keep sending
     * through the first one.
     */
    private Connection connection = Connection.getInstance();

    /**
     * This is the only method that tests isConnected first; when the link is down the ping is
     * silently skipped. It sends null rather than an empty message.
     */
    public void Ping() {
        if (connection.isConnected()) {
            connection.send(Cmd.Ping, null);
        }
    }

    /**
     * Copies the store purchase into a TransactionDto. Only the currency is guarded against null;
     * every other getter value goes straight to its setter.
     */
    public void sendTransaction(Transaction transaction) {
        Payment.TransactionDto.Builder msg = Payment.TransactionDto.newBuilder();
        msg.setOrderId(transaction.getOrderId());
        // Date.getTime gives milliseconds since the epoch, so the date field carries epoch
        // milliseconds. A transaction with no purchase time fails here before anything is sent.
        msg.setDate(transaction.getPurchaseTime().getTime());
        if (transaction.getPurchaseCostCurrency() != null)
            msg.setCurrencyLocal(transaction.getPurchaseCostCurrency());
        // The local price is sent as the transaction reports it, with no conversion to another
        // currency.
        msg.setPriceLocal(transaction.getPurchaseCost());
        msg.setStoreName(transaction.getStoreName());
        msg.setTransactionData(transaction.getTransactionData());
        msg.setTransactionDataSignature(transaction.getTransactionDataSignature());
        msg.setIdentifier(transaction.getIdentifier());

        connection.send(Cmd.PaymentTransaction, msg.build());
    }


    /**
     * The buy request names both the avatar and the time-warp type being bought.
     */
    public void TimeWarpActionBuy(long avatarId, long timeWarpTypeId) {
        TimeWarp.TimeWarpActionBuy.Builder msg = TimeWarp.TimeWarpActionBuy.newBuilder();
        msg.setAvatarId(avatarId);
        msg.setTimeWarpTypeId(timeWarpTypeId);
        connection.send(Cmd.TimeWarpActionBuy, msg.build());
    }


    /**
     * Sends the token string unchanged under PlayerUpdateToken.
     */
    public void PlayerUpdateToken(String token) {
        Player.UpdateToken.Builder msg = Player.UpdateToken.newBuilder();
        msg.setToken(token);
        connection.send(Cmd.PlayerUpdateToken, msg.build());
    }

    /**
     * The command sent is ChangeEmail, not a command named after the method.
     */
    public void PlayerUpdateEmail(String email) {
        Player.UpdateEmail.Builder msg = Player.UpdateEmail.newBuilder();
        msg.setEmail(email);
        connection.send(Cmd.ChangeEmail, msg.build());
    }

    /**
     * Same shape as the other buy requests: the avatar id plus the shield type id.
     */
    public void ShieldActionBuy(long avatarId,
                                long shieldTypeId) {
        Shield.ShieldActionBuy.Builder msg = Shield.ShieldActionBuy.newBuilder();
        msg.setAvatarId(avatarId);
        msg.setShieldTypeId(shieldTypeId);
        connection.send(Cmd.ShieldActionBuy, msg.build());
    }

    /**
     * The item type id is sent, not the id of an item instance.
     */
    public void ItemActionBuy(long avatarId,
                              long itemTypeId) {
        Items.ItemActionBuy.Builder msg = Items.ItemActionBuy.newBuilder();
        msg.setAvatarId(avatarId);
        msg.setItemTypeId(itemTypeId);
        connection.send(Cmd.ItemActionBuy, msg.build());
    }

    /**
     * Sends an empty built message rather than null, unlike Ping.
     */
    public void GetGateStats() {
        connection.send(Cmd.GetGateStats, Fraction.GetGateStats.newBuilder().build());
    }

    /**
     * Carries no fields; the request consists of the command alone.
     */
    public void BuyAvatarSlot() {
        Player.BuyAvatarSlot.Builder msg = Player.BuyAvatarSlot.newBuilder();
        connection.send(Cmd.BuyAvatarSlot, msg.build());
    }

    /**
     * Sent under Cmd.QuestSkip, not a command named SkipQuest.
     */
    public void SkipQuest(long questId) {
        Quest.SkipQuest.Builder msg = Quest.SkipQuest.newBuilder();
        msg.setQuestId(questId);
        connection.send(Cmd.QuestSkip, msg.build());
    }

    /**
     * The uid goes into the vkUid field and authKey into vkKey.
     */
    public void SignupVk(String uid, String authKey) {
        Auth.SignupVk.Builder msg = Auth.SignupVk.newBuilder();
        msg.setVkUid(uid);
        msg.setVkKey(authKey);
        connection.send(Cmd.SignupVk, msg.build());
    }

    /**
     * Builds the same Auth.SignupVk message as SignupVk; only the command, SignupVkId, differs.
     */
    public void SignupVkId(String uid, String authKey) {
        Auth.SignupVk.Builder msg = Auth.SignupVk.newBuilder();
        msg.setVkUid(uid);
        msg.setVkKey(authKey);
        connection.send(Cmd.SignupVkId, msg.build());
    }

    /**
     * Reuses the generic Auth.Signup message, with the credential uid as username and the key as
     * password. Unlike the login methods, no MAC address is sent.
     */
    public void SignupGoogle(Credentials credentials) {
        Auth.Signup.Builder msg = Auth.Signup.newBuilder();
        msg.setUsername(credentials.getUid());
        msg.setPassword(credentials.getKey());
        connection.send(Cmd.SignupGoogle, msg.build());
    }

    /**
     * Takes raw uid and key strings rather than a Credentials object.
     */
    public void SignupFb(String uid, String key) {
        Auth.SignupFb.Builder msg = Auth.SignupFb.newBuilder();
        msg.setFbUid(uid);
        msg.setFbKey(key);
        connection.send(Cmd.SignupFb, msg.build());
    }

    /**
     * Unlike signup, login also sends the MAC address held in the credentials.
     */
    public void LoginVk(Credentials credentials) {
        Auth.LoginVk.Builder msg = Auth.LoginVk.newBuilder();
        msg.setVkUid(credentials.getUid());
        msg.setVkKey(credentials.getKey());
        msg.setMacAddress(credentials.getMacAddress());
        connection.send(Cmd.LoginVk, msg.build());
    }

    /**
     * Identical to LoginVk except that the command is LoginVkId.
     */
    public void LoginVkId(Credentials credentials) {
        Auth.LoginVk.Builder msg = Auth.LoginVk.newBuilder();
        msg.setVkUid(credentials.getUid());
        msg.setVkKey(credentials.getKey());
        msg.setMacAddress(credentials.getMacAddress());
        connection.send(Cmd.LoginVkId, msg.build());
    }

    /**
     * Facebook login sends only uid and key; no MAC address field is set.
     */
    public void LoginFb(String uid, String key) {
        Auth.LoginFb.Builder msg = Auth.LoginFb.newBuilder();
        msg.setFbUid(uid);
        msg.setFbKey(key);
        connection.send(Cmd.LoginFb, msg.build());
    }

    /**
     * Maps the credential uid to username and the key to password, as SignupGoogle does, and adds
     * the MAC address.
     */
    public void LoginGoogle(Credentials credentials) {
        Auth.Login.Builder msg = Auth.Login.newBuilder();
        msg.setUsername(credentials.getUid());
        msg.setPassword(credentials.getKey());
        msg.setMacAddress(credentials.getMacAddress());
        connection.send(Cmd.LoginGoogle, msg.build());
    }

    /**
     * Sends the new avatar's name together with the chosen fraction id.
     */
    public void CreateAvatar(String name, Long fractionId) {
        Avatars.CreateAvatar.Builder msg = Avatars.CreateAvatar.newBuilder();
        msg.setName(name);
        msg.setFractionId(fractionId);
        connection.send(Cmd.CreateAvatar, msg.build());
    }

    /**
     * Sends only the name to be checked.
     */
    public void CheckAvatarName(String name) {
        Avatars.CheckAvatarName.Builder msg = Avatars.CheckAvatarName.newBuilder();
        msg.setName(name);
        connection.send(Cmd.CheckAvatarName, msg.build());
    }

    /**
     * The reason is written to the description field. Time and code are passed through unchanged.
     */
    public void AvatarPunish(String name, String reason, long time, int code) {
        Punishment.Punish.Builder msg = Punishment.Punish.newBuilder();
        msg.setName(name);
        msg.setDescription(reason);
        msg.setTime(time);
        msg.setCode(code);
        connection.send(Cmd.AvatarPunish, msg.build());
    }

    /**
     * Requests the punishment list for one name under Cmd.PunishmentList.
     */
    public void GetPunishments(String name) {
        Punishment.GetPunishmentList.Builder msg = Punishment.GetPunishmentList.newBuilder();
        msg.setName(name);
        connection.send(Cmd.PunishmentList, msg.build());
    }

    /**
     * Identifies the punishment by its own id, not by the avatar name.
     */
    public void DropPunishment(long id) {
        Punishment.DropPunishment.Builder msg = Punishment.DropPunishment.newBuilder();
        msg.setId(id);
        connection.send(Cmd.DropPunishment, msg.build());
    }

    /**
     * The avatar id goes into the message's id field.
     */
    public void ResetAvatarSession(Long avatarId) {
        Avatars.ResetAvatarSession.Builder msg = Avatars.ResetAvatarSession.newBuilder();
        msg.setId(avatarId);
        connection.send(Cmd.ResetAvatarSession, msg.build());
    }

    /**
     * Sent under Cmd.ChangeNameAvatar. The order of the two setters does not matter, because the
     * message is built only afterwards.
     */
    public void ChangeAvatarName(long avatarId, String newName) {
        Avatars.ChangeAvatarName.Builder msg = Avatars.ChangeAvatarName.newBuilder();
        msg.setName(newName);
        msg.setId(avatarId);
        connection.send(Cmd.ChangeNameAvatar, msg.build());
    }

    /**
     * Sends null as the payload; no fraction or avatar is named in the request.
     */
    public void ChangeAvatarFraction() {
        connection.send(Cmd.ChangeAvatarFraction, null);
    }

    /**
     * The avatar id goes into the generic id field.
     */
    public void RemoveAvatar(long avatarId) {
        Avatars.RemoveAvatar.Builder msg = Avatars.RemoveAvatar.newBuilder();
        msg.setId(avatarId);
        connection.send(Cmd.RemoveAvatar, msg.build());
    }

    /**
     * Puts the chosen avatar's id into the id field of a SelectAvatar message.
     */
    public void SelectAvatar(long avatarId) {
        Avatars.SelectAvatar.Builder selectMsg = Avatars.SelectAvatar.newBuilder();
        selectMsg.setId(avatarId);
        connection.send(Cmd.SelectAvatar, selectMsg.build());
    }

    /**
     * Names only the avatar; no unit or upgrade id is sent.
     */
    public void UnitActionRemoveUpgrades(long avatarId) {
        Unit.UnitActionRemoveUpgrades.Builder msg = Unit.UnitActionRemoveUpgrades.newBuilder();
        msg.setAvatarId(avatarId);
        connection.send(Cmd.UnitActionRemoveUpgrades, msg.build());
    }

    /**
     * Moves by planet id; MoveToZone below is the zone-level counterpart.
     */
    public void MoveToPlanet(long planetId) {
        Planet.MoveToPlanet.Builder msg = Planet.MoveToPlanet.newBuilder();
        msg.setPlanetId(planetId);
        connection.send(Cmd.MoveToPlanet, msg.build());
    }

    /**
     * The position is an int, unlike the long ids used by most other requests.
     */
    public void AvatarActionMove(int position) {
        Zone.AvatarActionMove.Builder msg = Zone.AvatarActionMove.newBuilder();
        msg.setPosition(position);
        connection.send(Cmd.AvatarActionMove, msg.build());
    }

    /**
     * Joins by guild id; GuildLeave needs no arguments.
     */
    public void GuildJoin(long guildId) {
        Guild.GuildJoin.Builder msg = Guild.GuildJoin.newBuilder();
        msg.setGuildId(guildId);
        connection.send(Cmd.GuildJoin, msg.build());
    }

    /**
     * Sends an empty message, since leaving names no guild.
     */
    public void GuildLeave() {
        Guild.GuildLeave.Builder msg = Guild.GuildLeave.newBuilder();
        connection.send(Cmd.GuildLeave, msg.build());
    }

    /**
     * Sends only the target zone id.
     */
    public void MoveToZone(long zoneId) {
        Zone.MoveToZone.Builder msg = Zone.MoveToZone.newBuilder();
        msg.setZoneId(zoneId);
        connection.send(Cmd.MoveToZone, msg.build());
    }

    /**
     * Only the avatarId argument is sent in the attack message.
     */
    public void AvatarActionAttack(long avatarId) {
        Zone.AvatarActionAttack.Builder msg = Zone.AvatarActionAttack.newBuilder();
        msg.setAvatarId(avatarId);
        connection.send(Cmd.AvatarActionAttack, msg.build());
    }

    /**
     * Sent under Cmd.TreasureDig, keyed by treasure id.
     */
    public void TreasureActionDig(long treasureId) {
        Treasure.TreasureActionDig.Builder msg = Treasure.TreasureActionDig.newBuilder();
        msg.setId(treasureId);
        connection.send(Cmd.TreasureDig, msg.build());
    }

    /**
     * Uses the same treasure id as the dig request, sent under Cmd.TreasureStop.
     */
    public void TreasureActionStop(long treasureId) {
        Treasure.TreasureActionStop.Builder msg = Treasure.TreasureActionStop.newBuilder();
        msg.setId(treasureId);
        connection.send(Cmd.TreasureStop, msg.build());
    }

    /**
     * Empty request; the message has no fields set.
     */
    public void GetGameRating() {
        Rating.GetGameRating.Builder msg = Rating.GetGameRating.newBuilder();
        connection.send(Cmd.GetGameRating, msg.build());
    }

    /**
     * Sends null as the payload, like Ping and ChangeAvatarFraction.
     */
    public void GetGiftList() {
        connection.send(Cmd.GiftList, null);
    }

    /**
     * Claims one gift by its id.
     */
    public void TakeGift(long giftId) {
        Gifts.TakeGift.Builder msg = Gifts.TakeGift.newBuilder();
        msg.setId(giftId);
        connection.send(Cmd.TakeGift, msg.build());
    }

    /**
     * Names the unit type to create, not a unit instance.
     */
    public void CreateUnit(long unitTypeId) {
        Unit.CreateUnit.Builder msg = Unit.CreateUnit.newBuilder();
        msg.setUnitTypeId(unitTypeId);
        connection.send(Cmd.CreateUnit, msg.build());
    }

    /**
     * Each flag becomes an int, 1 for true and 0 for false. For example, damage=true, armor=false
     * and health=true send damage 1, armor 0 and health 1. The setter order differs from the
     * parameter order, so callers must pass the flags by position.
     */
    public void UnitActionUpgrade(long unitTypeId, boolean damage, boolean armor, boolean health) {
        Unit.UnitActionUpgrade.Builder msg = Unit.UnitActionUpgrade.newBuilder();
        msg.setUnitTypeId(unitTypeId);
        msg.setArmor(armor ? 1 : 0);
        msg.setDamage(damage ? 1 : 0);
        msg.setHealth(health ? 1 : 0);
        connection.send(Cmd.UnitActionUpgrade, msg.build());
    }

    /**
     * Sent under Cmd.CloseSession, with the avatar id in the id field.
     */
    public void AvatarCloseSession(long avatarId) {
        Avatars.AvatarCloseSession.Builder msg = Avatars.AvatarCloseSession.newBuilder();
        msg.setId(avatarId);
        connection.send(Cmd.CloseSession, msg.build());
    }

    /**
     * artefactTypeId is written to the message's typeId field; count is passed through unchanged.
     */
    public void ArtefactActionBuy(long artefactTypeId, int count) {
        // Count is set before typeId; both are in place before build, so the order has no effect.
        Artefact.ArtefactActionBuy.Builder msg = Artefact.ArtefactActionBuy.newBuilder();
        msg.setCount(count);
        msg.setTypeId(artefactTypeId);
        connection.send(Cmd.ArtefactActionBuy, msg.build());
    }

    /**
     * Carries no fields.
     */
    public void ArtefactActionBuySlot() {
        Artefact.ArtefactActionBuySlot.Builder msg = Artefact.ArtefactActionBuySlot.newBuilder();
        connection.send(Cmd.ArtefactActionBuySlot, msg.build());
    }

    /**
     * Removes by artefact instance id, not by artefact type.
     */
    public void ArtefactActionRemove(long artefactId) {
        Artefact.ArtefactActionRemove.Builder msg = Artefact.ArtefactActionRemove.newBuilder();
        msg.setArtefactId(artefactId);
        connection.send(Cmd.ArtefactActionRemove, msg.build());
    }

    /**
     * Builds and sends an empty BuyUnits message in one expression.
     */
    public void BuyUnits() {
        connection.send(Cmd.BuyUnits, Unit.BuyUnits.newBuilder().build());
    }

    /**
     * QuestTakeReward and QuestTake both send only the quest id; only the message type and command
     * differ.
     */
    public void QuestTakeReward(long questId) {
        Quest.QuestTakeReward.Builder msg = Quest.QuestTakeReward.newBuilder();
        msg.setQuestId(questId);
        connection.send(Cmd.QuestTakeReward, msg.build());
    }

    /**
     * The request to take a quest, as opposed to claiming its reward above.
     */
    public void QuestTake(long questId) {
        Quest.QuestTake.Builder msg = Quest.QuestTake.newBuilder();
        msg.setQuestId(questId);
        connection.send(Cmd.QuestTake, msg.build());
    }

    /**
     * Empty request for the guild task list.
     */
    public void GetGuildTaskList() {
        connection.send(Cmd.GetGuildTaskList, Guild.GetGuildTaskList.newBuilder().build());
    }

    /**
     * Empty request for the battle chronicles.
     */
    public void GetBattleChronicles() {
        connection.send(Cmd.GetBattleChronicles, Battle.GetBattleChronicles.newBuilder().build());
    }

    /**
     * The name, code and text strings are each copied into the field of the same name.
     */
    public void SendMessage(String name, String code, String text) {
        Message.AvatarMessage.Builder msg = Message.AvatarMessage.newBuilder();
        msg.setName(name);
        msg.setCode(code);
        msg.setText(text);
        connection.send(Cmd.SendMessage, msg.build());
    }

    /**
     * Names only the exchanger position id.
     */
    public void ExchangeEnergyRequest(long positionId) {
        Exchanger.ExchangeEnergyRequest.Builder msg = Exchanger.ExchangeEnergyRequest.newBuilder();
        msg.setPositionId(positionId);
        connection.send(Cmd.ExchangeEnergyRequest, msg.build());
    }


    /**
     * Selling takes the id of a unit tech instance, while buying below takes a tech type id.
     */
    public void UnitTechActionSell(long unitTechId) {
        Unit.UnitTechActionSell.Builder msg = Unit.UnitTechActionSell.newBuilder();
        msg.setUnitTechId(unitTechId);
        connection.send(Cmd.UnitTechActionSell, msg.build());
    }

    /**
     * The buy request carries only the tech type id.
     */
    public void UnitTechActionBuy(long unitTechTypeId) {
        Unit.UnitTechActionBuy.Builder msg = Unit.UnitTechActionBuy.newBuilder();
        msg.setUnitTechTypeId(unitTechTypeId);
        connection.send(Cmd.UnitTechActionBuy, msg.build());
    }

    /***********CLAN*********/

    public void GetClanData(long clanId) {
        // Requests one clan by id.
        Clan.GetClanData.Builder msg = Clan.GetClanData.newBuilder();
        msg.setId(clanId);
        connection.send(Cmd.GetClanData, msg.build());
    }

    /**
     * GetClanList, GetClanInvitationList and GetClanApplicationList each send an empty message.
     */
    public void GetClanList() {
        Clan.GetClanList.Builder msg = Clan.GetClanList.newBuilder();
        connection.send(Cmd.GetClanList, msg.build());
    }

    /**
     * Empty request for the invitation list.
     */
    public void GetClanInvitationList() {
        Clan.GetClanInvitationList.Builder msg = Clan.GetClanInvitationList.newBuilder();
        connection.send(Cmd.GetClanInvitationList, msg.build());
    }

    /**
     * Empty request for the application list.
     */
    public void GetClanApplicationList() {
        Clan.GetClanApplicationList.Builder msg = Clan.GetClanApplicationList.newBuilder();
        connection.send(Cmd.GetClanApplicationList, msg.build());
    }

    /**
     * The search is by clan tag, not by clan name.
     */
    public void ClanActionSearch(String clanTag) {
        Clan.ClanActionSearch.Builder msg = Clan.ClanActionSearch.newBuilder();
        msg.setTag(clanTag);
        connection.send(Cmd.ClanActionSearch, msg.build());
    }

    /**
     * The price is written to enterPrice and the slogan to description.
     */
    public void ClanActionCreate(String tag, String name, int price, String slogan) {
        Clan.ClanActionCreate.Builder msg = Clan.ClanActionCreate.newBuilder();
        msg.setTag(tag);
        msg.setName(name);
        msg.setEnterPrice(price);
        msg.setDescription(slogan);
        connection.send(Cmd.ClanActionCreate, msg.build());
    }

    /**
     * Sends the new description text only; no clan id is included.
     */
    public void ClanChangeDescription(String text) {
        Clan.ClanChangeDescription.Builder msg = Clan.ClanChangeDescription.newBuilder();
        msg.setDescription(text);
        connection.send(Cmd.ClanChangeDescription, msg.build());
    }

    /**
     * Sends the boolean as it is given.
     */
    public void ClanChangeAutoApproval(boolean value) {
        Clan.ClanChangeAutoApproval.Builder msg = Clan.ClanChangeAutoApproval.newBuilder();
        msg.setAutoApproval(value);
        connection.send(Cmd.ClanChangeAutoApproval, msg.build());
    }

    /**
     * This overload sets a name; the no-argument overload sends the same command with an empty
     * message.
     */
    public void ClanActionLeave(String name) {
        Clan.ClanActionLeave.Builder msg = Clan.ClanActionLeave.newBuilder();
        msg.setName(name);
        connection.send(Cmd.ClanActionLeave, msg.build());
    }

    /**
     * Names the avatar to exclude by name rather than by id.
     */
    public void ClanActionExclude(String name) {
        Clan.ClanActionExclude.Builder msg = Clan.ClanActionExclude.newBuilder();
        msg.setName(name);
        connection.send(Cmd.ClanActionExclude, msg.build());
    }

    /**
     * Sends the same command as the named overload, but with no name set.
     */
    public void ClanActionLeave() {
        Clan.ClanActionLeave.Builder msg = Clan.ClanActionLeave.newBuilder();
        connection.send(Cmd.ClanActionLeave, msg.build());
    }

    /**
     * Identifies the avatar by id.
     */
    public void ClanActionTake(long avatarId) {
        Clan.ClanActionTake.Builder msg = Clan.ClanActionTake.newBuilder();
        msg.setAvatarId(avatarId);
        connection.send(Cmd.ClanActionTake, msg.build());
    }

    /**
     * The id goes into applicationId.
     */
    public void ClanDeleteApplication(long id) {
        Clan.ClanDeleteApplication.Builder msg = Clan.ClanDeleteApplication.newBuilder();
        msg.setApplicationId(id);
        connection.send(Cmd.ClanDeleteApplication, msg.build());
    }

    /**
     * The id goes into inviteId, not applicationId.
     */
    public void ClanDeleteInvitation(long id) {
        Clan.ClanDeleteInvitation.Builder msg = Clan.ClanDeleteInvitation.newBuilder();
        msg.setInviteId(id);
        connection.send(Cmd.ClanDeleteInvitation, msg.build());
    }

    /**
     * Joins by clan id. ClanActionApplication applies by tag instead.
     */
    public void ClanActionJoin(long clanId) {
        Clan.ClanActionJoin.Builder msg = Clan.ClanActionJoin.newBuilder();
        msg.setClanId(clanId);
        connection.send(Cmd.ClanActionJoin, msg.build());
    }

    /**
     * Builds a ClanActionInvite message and sends it under Cmd.ClanActionInvite; only the method
     * name differs.
     */
    public void ClanActionInvate(String name) {
        Clan.ClanActionInvite.Builder msg = Clan.ClanActionInvite.newBuilder();
        msg.setName(name);
        connection.send(Cmd.ClanActionInvite, msg.build());
    }

    /**
     * Builds a ClanActionApply message but sends it under Cmd.ClanActionApplication.
     */
    public void ClanActionApplication(String tag) {
        Clan.ClanActionApply.Builder msg = Clan.ClanActionApply.newBuilder();
        msg.setTag(tag);
        connection.send(Cmd.ClanActionApplication, msg.build());
    }

    /***********END CLAN*********/



    /**************BATTLES***************/
    public void BattleActionEscape() {
        // Carries no fields.
        Battle.BattleActionEscape.Builder msg = Battle.BattleActionEscape.newBuilder();
        connection.send(Cmd.BattleActionEscape, msg.build());
    }

    /**
     * The caller fills the builder; this method only builds it and sends the result.
     */
    public void BattleActionAttack(Battle.BattleActionAttack.Builder msg) {
        connection.send(Cmd.BattleActionAttack, msg.build());
    }

    /**
     * Empty exit request.
     */
    public void BattleActionExit() {
        Battle.BattleActionExit.Builder msg = Battle.BattleActionExit.newBuilder();
        connection.send(Cmd.BattleActionExit, msg.build());
    }

    /**
     * Joins a battle by id.
     */
    public void BattleActionJoin(long battleId) {
        Battle.BattleActionJoin.Builder msg = Battle.BattleActionJoin.newBuilder();
        msg.setId(battleId);
        connection.send(Cmd.BattleActionJoin, msg.build());
    }
    /**************END BATTLES***************/


    /******CHAT*******/
    public void ChatActionLeave() {
        // Carries no fields; no chat id is sent.
        Chat.ChatActionLeave.Builder msg = Chat.ChatActionLeave.newBuilder();
        connection.send(Cmd.ChatActionLeave, msg.build());
    }

    /**
     * The text goes into the messages field and is sent under Cmd.ChatSendMessage.
     */
    public void ChatAvatarMessage(String message) {
        Chat.ChatAvatarMessage.Builder msg = Chat.ChatAvatarMessage.newBuilder();
        msg.setMessages(message);
        connection.send(Cmd.ChatSendMessage, msg.build());
    }

    /**
     * Joins by chat type id.
     */
    public void ChatActionJoin(long chatTypeId) {
        Chat.ChatActionJoin.Builder msg = Chat.ChatActionJoin.newBuilder();
        msg.setChatTypeId(chatTypeId);
        connection.send(Cmd.ChatActionJoin, msg.build());
    }
    /********END CHAT**********/

    public void MineActionDig(long buildingId) {
        // The building id goes into the id field and is sent under Cmd.MineDig.
        Building.MineActionDig.Builder msg = Building.MineActionDig.newBuilder();
        msg.setId(buildingId);
        connection.send(Cmd.MineDig, msg.build());
    }

    /**
     * Sent under Cmd.MineStop.
     */
    public void MineActionStop(long buildingId) {
        Building.MineActionStop.Builder msg = Building.MineActionStop.newBuilder();
        msg.setId(buildingId);
        connection.send(Cmd.MineStop, msg.build());
    }

    /**
     * The three gate requests share this shape, setting only the building id; they differ in
     * message type and command.
     */
    public void GateActionLiberate(long buildingId) {
        Building.GateActionLiberate.Builder msg = Building.GateActionLiberate.newBuilder();
        msg.setId(buildingId);
        connection.send(Cmd.GateActionLiberate, msg.build());
    }

    /**
     * Same building-id payload as GateActionLiberate, sent under GateActionUsurp.
     */
    public void GateActionUsurp(long buildingId) {
        Building.GateActionUsurp.Builder msg = Building.GateActionUsurp.newBuilder();
        msg.setId(buildingId);
        connection.send(Cmd.GateActionUsurp, msg.build());
    }

    /**
     * Same building-id payload, sent under GateActionTeleport.
     */
    public void GateActionTeleport(long buildingId) {
        Building.GateActionTeleport.Builder msg = Building.GateActionTeleport.newBuilder();
        msg.setId(buildingId);
        connection.send(Cmd.GateActionTeleport, msg.build());
    }

    /*************CITADEL*************/

    public void CitadelActionUsurp(long buildingId) {
        // Sends the citadel's building id under CitadelActionUsurp.
        Building.CitadelActionUsurp.Builder msg = Building.CitadelActionUsurp.newBuilder();
        msg.setId(buildingId);
        connection.send(Cmd.CitadelActionUsurp, msg.build());
    }

    /*************CITADEL*************/

    public void RemoveUnit(long unitId) {
        // Identifies the unit instance by its unitId.
        Unit.RemoveUnit.Builder msg = Unit.RemoveUnit.newBuilder();
        msg.setUnitId(unitId);
        connection.send(Cmd.RemoveUnit, msg.build());
    }

    /**
     * Sent under Cmd.ArenaBattleList.
     */
    public void GetArenaBattles() {
        connection.send(Cmd.ArenaBattleList, Arena.GetArenaBattles.newBuilder().build());
    }

    /**
     * Planet, zone and type are passed as boxed values into the message setters.
     */
    public void StartArenaBattle(Long planetId, Long zoneId, Integer type) {
        Arena.StartArenaBattle.Builder msg = Arena.StartArenaBattle.newBuilder();
        msg.setPlanetId(planetId);
        msg.setZoneId(zoneId);
        msg.setType(type);
        connection.send(Cmd.StartArenaBattle, msg.build());
    }

    /**
     * Empty request; no battle id is named.
     */
    public void RemoveArenaBattle() {
        connection.send(Cmd.RemoveArenaBattle, Arena.RemoveArenaBattle.newBuilder().build());
    }


    /**
     * Returns the instance created during class initialisation.
     */
    public static Commander getInstance() {
        return instance;
    }

}
