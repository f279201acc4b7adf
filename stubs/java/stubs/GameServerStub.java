// Stand-in for the game server and the VK ID / Google sign-in services: NOT the real game server. A plain
// loopback server that speaks the client's framing so the client's code can run; no real game rules.
package stubs;

import com.garririx.net.Cmd;
import com.garririx.net.ServerConfig;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import packet.Arena;
import packet.Artefact;
import packet.Auth;
import packet.Avatars;
import packet.Base;
import packet.Battle;
import packet.Building;
import packet.Chat;
import packet.Clan;
import packet.Exchanger;
import packet.Gifts;
import packet.Guild;
import packet.Items;
import packet.Message;
import packet.Payment;
import packet.Planet;
import packet.Player;
import packet.Punishment;
import packet.Quest;
import packet.Shield;
import packet.TimeWarp;
import packet.Transport;
import packet.Treasure;
import packet.Unit;
import packet.Zone;

/**
 * Socket loop and dispatch of the stand-in game server. Start: main, or {@link #start(int, int)} from a test.
 */
public class GameServerStub {

    private final World world;
    private final ServerSocket server;
    private final java.util.Set<Socket> links = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final SignInStub signIn;
    private volatile boolean running = true;

    private GameServerStub(int port, int signInPort, World world) throws IOException {
        this.world = world;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        signIn = signInPort >= 0 ? new SignInStub(signInPort) : null;
        Thread t = new Thread(this::accept, "stub-accept");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws IOException {
        GameServerStub s = start(Integer.getInteger("stub.port", ServerConfig.port), Integer.getInteger("stub.signin.port", 8889));
        System.out.println("Stand-in game server on 127.0.0.1:" + s.getPort()
                + (s.signIn != null ? ", sign-in stand-in on http://127.0.0.1:" + s.signIn.getPort() + "/vkid and /google" : ""));
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts the game server stand-in on 127.0.0.1:port (0 = any free port) and the sign-in stand-in (-1 = none). */
    public static GameServerStub start(int port, int signInPort) throws IOException {
        return new GameServerStub(port, signInPort, new World());
    }

    /** Stops listening and drops every link but keeps the world: a lost connection, for a test of the client's reconnect. */
    public void drop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : links) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Listens again on the port (0 = any free port) with the same world, after {@link #drop()}. */
    public GameServerStub resume(int port) throws IOException {
        return new GameServerStub(port, -1, world);
    }

    public static GameServerStub start(int port) throws IOException {
        return start(port, -1);
    }

    public int getPort() { return server.getLocalPort(); }

    public int getSignInPort() { return signIn != null ? signIn.getPort() : -1; }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        if (signIn != null) signIn.stop();
        world.stop();
    }

    private void accept() {
        while (running) {
            try {
                final Socket s = server.accept();
                s.setTcpNoDelay(true);
                links.add(s);
                Thread t = new Thread(() -> serve(s), "stub-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Client c;
        try {
            c = new Client(s);
        } catch (IOException e) {
            return;
        }
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            Transport.Packet p;
            while ((p = Transport.Packet.parseDelimitedFrom(in)) != null) {
                synchronized (world) {
                    handle(c, p);
                }
            }
        } catch (IOException ignored) {
            // the client went away
        }
        c.close();
        links.remove(s);
        synchronized (world) {
            world.disconnected(c);
        }
    }

    /** Gates the command with Cmd.Enums' server-side lists, then answers it. */
    private void handle(Client c, Transport.Packet p) throws InvalidProtocolBufferException {
        Integer code = p.getCmd();
        Cmd cmd = Cmd.Enums.byInt(code);
        if (c.account == null) {
            if (!Cmd.Enums.isAllow(code)) { c.error(100, "Not allowed before login: " + cmd); return; }
        } else if (c.avatar == null && !Cmd.Enums.isAllow(code) && !Cmd.Enums.isAllowWithoutSession(code)
                && !Cmd.Enums.isCloseSessionCommand(code)) {
            c.error(101, "No avatar selected: " + cmd);
            return;
        }
        if (Cmd.Enums.isCloseSessionCommand(code)) { world.closeSession(c, Avatars.AvatarCloseSession.parseFrom(p.getData()).getId()); return; }
        dispatch(c, cmd, p.getData());
    }

    private void dispatch(Client c, Cmd cmd, ByteString d) throws InvalidProtocolBufferException {
        World w = world;
        Fights f = world.fights;
        switch (cmd) {
            case Ping: c.send(Cmd.Pong, null); break;
            case LoginVk: case LoginVkId: { Auth.LoginVk m = Auth.LoginVk.parseFrom(d); w.login(c, cmd, m.getVkUid(), m.getVkKey()); break; }
            case LoginFb: { Auth.LoginFb m = Auth.LoginFb.parseFrom(d); w.login(c, cmd, m.getFbUid(), m.getFbKey()); break; }
            case LoginGoogle: case Login: { Auth.Login m = Auth.Login.parseFrom(d); w.login(c, cmd, m.getUsername(), m.getPassword()); break; }
            case SignupVk: case SignupVkId: { Auth.SignupVk m = Auth.SignupVk.parseFrom(d); w.signup(c, cmd, m.getVkUid(), m.getVkKey()); break; }
            case SignupFb: { Auth.SignupFb m = Auth.SignupFb.parseFrom(d); w.signup(c, cmd, m.getFbUid(), m.getFbKey()); break; }
            case SignupGoogle: case Signup: { Auth.Signup m = Auth.Signup.parseFrom(d); w.signup(c, cmd, m.getUsername(), m.getPassword()); break; }
            case GetStaticContent: c.send(Cmd.StaticContent, w.content); break;
            case GetAvatarList: c.send(Cmd.AvatarList, w.avatarList(c.account)); break;
            case CreateAvatar: {
                Avatars.CreateAvatar m = Avatars.CreateAvatar.parseFrom(d);
                w.createAvatar(c, m.getName(), m.getFractionId());
                break;
            }
            case CheckAvatarName: w.checkName(c, Avatars.CheckAvatarName.parseFrom(d).getName()); break;
            case SelectAvatar: w.selectAvatar(c, Avatars.SelectAvatar.parseFrom(d).getId()); break;
            case ResetAvatarSession: w.resetSession(c, Avatars.ResetAvatarSession.parseFrom(d).getId()); break;
            case ChangeNameAvatar: { Avatars.ChangeAvatarName m = Avatars.ChangeAvatarName.parseFrom(d); w.rename(c, m.getId(), m.getName()); break; }
            case RemoveAvatar: w.removeAvatar(c, Avatars.RemoveAvatar.parseFrom(d).getId()); break;
            case BuyAvatarSlot: w.buySlot(c); break;
            case ChangeAvatarFraction: w.changeFraction(c); break;
            case ChangeEmail: w.changeEmail(c, Player.UpdateEmail.parseFrom(d).getEmail()); break;
            case PlayerUpdateToken: c.account.token = Player.UpdateToken.parseFrom(d).getToken(); break;
            case PaymentTransaction: w.payment(c, Payment.TransactionDto.parseFrom(d)); break;

            case MoveToZone: w.moveToZone(c, Zone.MoveToZone.parseFrom(d).getZoneId()); break;
            case AvatarActionMove: w.move(c, Zone.AvatarActionMove.parseFrom(d).getPosition()); break;
            case MoveToPlanet: w.moveToPlanet(c.avatar, Planet.MoveToPlanet.parseFrom(d).getPlanetId()); break;
            case AvatarActionAttack: f.attack(c, Zone.AvatarActionAttack.parseFrom(d).getAvatarId()); break;

            case CreateUnit: w.createUnit(c, Unit.CreateUnit.parseFrom(d).getUnitTypeId()); break;
            case RemoveUnit: w.removeUnit(c, Unit.RemoveUnit.parseFrom(d).getUnitId()); break;
            case BuyUnits: w.buyUnits(c); break;
            case UnitActionUpgrade: w.upgrade(c, Unit.UnitActionUpgrade.parseFrom(d)); break;
            case UnitActionRemoveUpgrades: w.removeUpgrades(c); break;
            case UnitTechActionBuy: w.techBuy(c, Unit.UnitTechActionBuy.parseFrom(d).getUnitTechTypeId()); break;
            case UnitTechActionSell: w.techSell(c, Unit.UnitTechActionSell.parseFrom(d).getUnitTechId()); break;
            case ArtefactActionBuy: {
                Artefact.ArtefactActionBuy m = Artefact.ArtefactActionBuy.parseFrom(d);
                w.artefactBuy(c, m.getTypeId(), m.getCount());
                break;
            }
            case ArtefactActionRemove: w.artefactRemove(c, Artefact.ArtefactActionRemove.parseFrom(d).getArtefactId()); break;
            case ArtefactActionBuySlot: w.artefactSlot(c); break;
            case TimeWarpActionBuy: {
                TimeWarp.TimeWarpActionBuy m = TimeWarp.TimeWarpActionBuy.parseFrom(d);
                w.timeWarpBuy(c, m.getAvatarId(), m.getTimeWarpTypeId());
                break;
            }
            case ShieldActionBuy: w.shieldBuy(c, Shield.ShieldActionBuy.parseFrom(d).getShieldTypeId()); break;
            case ItemActionBuy: w.itemBuy(c, Items.ItemActionBuy.parseFrom(d).getItemTypeId()); break;
            case ExchangeEnergyRequest: w.exchange(c, Exchanger.ExchangeEnergyRequest.parseFrom(d).getPositionId()); break;

            case GateActionUsurp: w.hold(c, Building.GateActionUsurp.parseFrom(d).getId(), true); break;
            case CitadelActionUsurp: w.hold(c, Building.CitadelActionUsurp.parseFrom(d).getId(), true); break;
            case GateActionLiberate: w.hold(c, Building.GateActionLiberate.parseFrom(d).getId(), false); break;
            case GateActionTeleport: w.gateTeleport(c, Building.GateActionTeleport.parseFrom(d).getId()); break;
            case GetGateStats: c.send(Cmd.GateStatsList, w.gateStats()); break;
            case MineDig: w.mineDig(c, Building.MineActionDig.parseFrom(d).getId()); break;
            case MineStop: w.mineStop(c.avatar, Building.MineActionStop.parseFrom(d).getId(), false); break;
            case TreasureDig: w.treasureDig(c, Treasure.TreasureActionDig.parseFrom(d).getId()); break;
            case TreasureStop: w.treasureStop(c.avatar, false); break;
            case GuildJoin: w.guildJoin(c, Guild.GuildJoin.parseFrom(d).getGuildId()); break;
            case GuildLeave: w.guildLeave(c); break;
            case GetGuildTaskList: c.send(Cmd.GuildTaskList, w.guildTasks(c.avatar)); break;

            case ChatActionJoin: w.chatJoin(c, Chat.ChatActionJoin.parseFrom(d).getChatTypeId()); break;
            case ChatActionLeave: w.chatLeave(c); break;
            case ChatSendMessage: w.chatSend(c, Chat.ChatAvatarMessage.parseFrom(d).getMessages()); break;
            case SendMessage: w.sendMessage(c, Message.AvatarMessage.parseFrom(d)); break;

            case GetClanData: w.clanData(c, Clan.GetClanData.parseFrom(d).getId()); break;
            case GetClanList: c.send(Cmd.ClanList, w.clanList()); break;
            case ClanActionSearch: w.clanSearch(c, Clan.ClanActionSearch.parseFrom(d).getTag()); break;
            case ClanActionCreate: w.clanCreate(c, Clan.ClanActionCreate.parseFrom(d)); break;
            case ClanChangeDescription: w.clanEdit(c, Clan.ClanChangeDescription.parseFrom(d).getDescription(), null); break;
            case ClanChangeAutoApproval: w.clanEdit(c, null, Clan.ClanChangeAutoApproval.parseFrom(d).getAutoApproval()); break;
            case GetClanInvitationList: c.send(Cmd.ClanInvitationList, w.invitations(c.avatar)); break;
            case GetClanApplicationList: w.applications(c); break;
            case ClanActionInvite: w.clanInvite(c, Clan.ClanActionInvite.parseFrom(d).getName()); break;
            case ClanActionApplication: w.clanApply(c, Clan.ClanActionApply.parseFrom(d).getTag()); break;
            case ClanActionJoin: w.clanJoinByInvitation(c, Clan.ClanActionJoin.parseFrom(d).getClanId()); break;
            case ClanActionTake: w.clanTake(c, Clan.ClanActionTake.parseFrom(d).getAvatarId()); break;
            case ClanDeleteInvitation: w.clanDeleteInvitation(c, Clan.ClanDeleteInvitation.parseFrom(d).getInviteId()); break;
            case ClanDeleteApplication: w.clanDeleteApplication(c, Clan.ClanDeleteApplication.parseFrom(d).getApplicationId()); break;
            case ClanActionLeave: {
                Clan.ClanActionLeave m = Clan.ClanActionLeave.parseFrom(d);
                w.clanLeave(c, m.hasName() ? m.getName() : null);
                break;
            }
            case ClanActionExclude: w.clanExclude(c, Clan.ClanActionExclude.parseFrom(d).getName()); break;
            case GetGameRating: c.send(Cmd.GameRating, w.rating(c.avatar)); break;

            case AvatarPunish: w.punish(c, Punishment.Punish.parseFrom(d)); break;
            case PunishmentList: w.punishments(c, Punishment.GetPunishmentList.parseFrom(d).getName()); break;
            case DropPunishment: w.dropPunishment(c, Punishment.DropPunishment.parseFrom(d).getId()); break;
            case GiftList: c.send(Cmd.GiftList, w.gifts(c.account)); break;
            case TakeGift: w.takeGift(c, Gifts.TakeGift.parseFrom(d).getId()); break;
            case QuestTake: w.questNext(c, Quest.QuestTake.parseFrom(d).getQuestId(), 0); break;
            case QuestSkip: w.questNext(c, Quest.SkipQuest.parseFrom(d).getQuestId(), 10); break;
            case QuestTakeReward: w.questReward(c, Quest.QuestTakeReward.parseFrom(d).getQuestId()); break;

            case BattleActionAttack: f.round(c.avatar, Battle.BattleActionAttack.parseFrom(d)); break;
            case BattleActionEscape: f.escape(c.avatar); break;
            case BattleActionExit: f.exit(c); break;
            case BattleActionJoin: f.watch(c, Battle.BattleActionJoin.parseFrom(d).getId()); break;
            case GetBattleChronicles: f.chronicles(c); break;
            case ArenaBattleList: c.send(Cmd.ArenaBattleList, f.arenaList()); break;
            case StartArenaBattle: {
                Arena.StartArenaBattle m = Arena.StartArenaBattle.parseFrom(d);
                f.arenaStart(c, m.getPlanetId(), m.getZoneId(), m.getType());
                break;
            }
            case RemoveArenaBattle: f.arenaRemove(c); break;
            default:
                c.error(102, "Unknown command: " + cmd);
        }
    }

    /** One client link: its account after login and its avatar after SelectAvatar. */
    static final class Client {
        final Socket socket;
        private final OutputStream out;
        World.Account account;
        World.Av avatar;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new BufferedOutputStream(socket.getOutputStream());
        }

        /** Sends the command with the message (or none), stamped with the server time in ms. */
        void send(Cmd cmd, MessageLite msg) {
            Transport.Packet p = Transport.Packet.newBuilder().setCmd(cmd.getCode()).setTime(System.currentTimeMillis())
                    .setData(msg == null ? ByteString.EMPTY : msg.toByteString()).build();
            synchronized (out) {
                try {
                    p.writeDelimitedTo(out);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void error(int code, String text) {
            send(Cmd.Error, Base.ErrorMsg.newBuilder().setCode(code).setDescription(text).build());
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
