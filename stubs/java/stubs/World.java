// Stand-in for the game server's world: NOT the real server. A small in-memory world (accounts, avatars, a few
// bots, zones, clans, chat) from which each reply to the client is built.
package stubs;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.battle.BattleData;
import com.garririx.net.Cmd;
import com.garririx.storage.guild.GuildStorage;
import com.google.protobuf.MessageLite;
import com.google.protobuf.TextFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import packet.Artefact;
import packet.Avatars;
import packet.Battle;
import packet.Building;
import packet.Chat;
import packet.Clan;
import packet.Event;
import packet.Fraction;
import packet.Gifts;
import packet.Guild;
import packet.Items;
import packet.Message;
import packet.Payment;
import packet.Player;
import packet.Punishment;
import packet.Quest;
import packet.Rating;
import packet.Shield;
import packet.Static;
import packet.TimeWarp;
import packet.Treasure;
import packet.Tutorial;
import packet.Unit;
import packet.Zone;
import stubs.GameServerStub.Client;

/** World state and the replies built from it; every method runs under the world's lock. */
final class World {
    static final int REFUSED = 300; // a refused request; the client shows the description
    static final long HOUR = TimeUnit.HOURS.toMillis(1);
    static final long ITEM_HOURS = 24; // a bought item's effect runs this long from its purchase

    final Static.StaticContent content = load();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-timer");
        t.setDaemon(true);
        return t;
    });
    final Random rnd = new Random();
    final Fights fights = new Fights(this);
    final Map<String, Account> accounts = new HashMap<>();
    final List<Av> avatars = new ArrayList<>();
    final List<ClanState> clans = new ArrayList<>();
    final Map<Long, Av> holders = new HashMap<>();
    final Map<Long, List<Chat.ChatMessageDto>> chats = new HashMap<>();
    final List<Punishment.PunishmentDto> punishments = new ArrayList<>();
    final Map<String, Integer> payments = new HashMap<>();
    private final Map<Long, boolean[]> blocked = new HashMap<>();
    private long nextId = 1000;
    private boolean adminGiven;

    static final class Account {
        long id;
        String uid, key, token, email = "";
        int crystals = 500, slots = 3, announced; // announced: gifts already told of at a sign-in
        final List<Gifts.PlayerGiftDto> gifts = new ArrayList<>();
    }

    static final class Troop {
        long id, typeId, startTime, createTime;
        int slot, health = -1; // -1 = full health once built
        boolean isNew;
        ScheduledFuture<?> build; // the update sent when the build ends
    }

    static final class Av {
        long id, fractionId, zoneId, planetId, guildId, guildRankId, experience, lastInvasion, created, lastLogin, bonusTime;
        String name;
        int level = 1, maxLevel = 1, energy = 100, position, wins, defeats, draws, escapes, winStreak, artSlots = 2,
                upgradePoints, flags, numBattlesInvasion, bonusDay, questCount;
        boolean bot, pointsReset, tutorialDone, battleTutorialDone;
        Account account;
        Client client;
        Fights.Fight fight;
        ClanState clan;
        long chatId, digBuilding;
        ScheduledFuture<?> dig;
        Treasure.TreasureDto treasure;
        Shield.ShieldDto shield;
        Quest.AvatarQuestDto quest;
        final List<Troop> troops = new ArrayList<>();
        final List<Artefact.ArtefactDto> arts = new ArrayList<>();
        final List<Unit.UnitTechDto> techs = new ArrayList<>();
        final List<Unit.UnitUpgradeDto> upgrades = new ArrayList<>();
        final List<TimeWarp.TimeWarpDto> warps = new ArrayList<>();
        final Map<Long, Items.ItemDto> items = new HashMap<>();
        final List<Message.MessageDto> messages = new ArrayList<>();
        final Map<Long, Integer> tasks = new HashMap<>();
        final Map<Long, Long> used = new HashMap<>();
        final List<Battle.BattleChronicleDto> chronicles = new ArrayList<>();
        final List<Clan.ClanInvitationDto> invitations = new ArrayList<>();
    }

    static final class ClanState {
        long id, coffers;
        String tag, name, description;
        int enterPrice;
        boolean autoApproval;
        Av master;
        final List<Av> members = new ArrayList<>();
        final List<Clan.ClanApplicationDto> apps = new ArrayList<>();
    }

    World() {
        // a few other avatars to meet: one of each faction in every zone, plus a clan of them
        String[] names = {"Korvin", "Talsa", "Merek", "Vessa", "Drogan", "Ilvie", "Brask", "Oriel"};
        int n = 0;
        for (Static.StaticZone z : content.getZonesList()) {
            for (Static.StaticFaction f : content.getFactionsList()) {
                Av b = newAvatar(names[n++ % names.length], f.getId());
                b.bot = true;
                b.tutorialDone = true;
                b.zoneId = z.getId();
                b.planetId = z.getPlanetId();
                b.position = freeCell(z.getId(), (60 + 37 * n) % 300);
                for (Static.StaticUnitType t : content.getUnitTypesList()) addTroop(b, t.getId(), 0);
            }
        }
        newClan("GRD", "Guardians", "Keepers of the gates", 10, avatars.get(0)).autoApproval = true;
        join(clans.get(0), avatars.get(2));
        timer.scheduleAtFixedRate(() -> {
            synchronized (World.this) {
                wander();
            }
        }, 3, 3, TimeUnit.SECONDS);
    }

    void stop() { timer.shutdownNow(); }

    /** Reads the static content from stubs/data/static_content.txt (a test resource, or the file). */
    private static Static.StaticContent load() {
        Static.StaticContent.Builder b = Static.StaticContent.newBuilder();
        InputStream res = World.class.getResourceAsStream("/static_content.txt");
        try (InputStream in = res != null ? res : Files.newInputStream(Paths.get("stubs/data/static_content.txt"))) {
            TextFormat.merge(new InputStreamReader(in, StandardCharsets.UTF_8), b);
        } catch (IOException e) {
            throw new IllegalStateException("static content: " + e, e);
        }
        return b.build();
    }

    long id() { return ++nextId; }

    static long now() { return System.currentTimeMillis(); }

    // ---------------------------------------------------------------- sending

    static void send(Av a, Cmd cmd, MessageLite m) {
        if (a != null && a.client != null) a.client.send(cmd, m);
    }

    /** Online avatars, optionally only those on the map of one zone (not in a battle). */
    List<Av> online(long zoneId) {
        List<Av> r = new ArrayList<>();
        for (Av a : avatars) {
            if (a.client != null && (zoneId == 0 || a.zoneId == zoneId && a.fight == null)) r.add(a);
        }
        return r;
    }

    void zoneSend(long zoneId, Av except, Cmd cmd, MessageLite m) {
        for (Av a : online(zoneId)) {
            if (a != except) send(a, cmd, m);
        }
    }

    void sendAll(Cmd cmd, MessageLite m) {
        for (Av a : online(0)) send(a, cmd, m);
    }

    void sendPlayer(Client c) { c.send(Cmd.PlayerUpdate, player(c.account)); }

    void sendAvatar(Av a) { send(a, Cmd.AvatarUpdate, dto(a)); }

    void refuse(Client c, String text) { c.error(REFUSED, text); }

    boolean pay(Client c, int crystals) {
        if (c.account.crystals < crystals) { refuse(c, "Not enough crystals"); return false; }
        c.account.crystals -= crystals;
        return true;
    }

    boolean payEnergy(Client c, int energy) {
        if (c.avatar.energy < energy) { refuse(c, "Not enough energy"); return false; }
        c.avatar.energy -= energy;
        return true;
    }

    // ---------------------------------------------------------------- static look-ups

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    Static.StaticUnitType unitType(long id) { return find(content.getUnitTypesList(), t -> t.getId() == id); }

    Static.StaticArtefactType artefactType(long id) { return find(content.getArtefactTypesList(), t -> t.getId() == id); }

    Static.StaticBuilding building(long id) { return find(content.getBuildingsList(), b -> b.getId() == id); }

    Static.StaticZone zone(long id) { return find(content.getZonesList(), z -> z.getId() == id); }

    String buildingCode(Static.StaticBuilding b) {
        return find(content.getBuildingsTypesList(), t -> t.getId() == b.getBuildingTypeId()).getCode();
    }

    Static.StaticZone firstZone(long planetId) {
        Static.StaticZone first = null;
        for (Static.StaticZone z : content.getZonesList()) {
            if (z.getPlanetId() == planetId && (first == null || z.getPosition() < first.getPosition())) first = z;
        }
        return first;
    }

    long homePlanet(long fractionId) {
        for (Static.StaticFaction f : content.getFactionsList()) if (f.getId() == fractionId) return f.getHomePlanetId();
        return 0;
    }

    long otherFaction(long fractionId) {
        for (Static.StaticFaction f : content.getFactionsList()) if (f.getId() != fractionId) return f.getId();
        return fractionId;
    }

    long taskType(String code) {
        for (Static.StaticTaskType t : content.getTaskTypesList()) if (t.getCode().equals(code)) return t.getId();
        return 0;
    }

    // ---------------------------------------------------------------- zone cells

    /** Cells blocked by the zone's layout file (the client's resource) and its buildings. */
    boolean[] blocked(long zoneId) {
        boolean[] b = blocked.get(zoneId);
        if (b == null) {
            b = new boolean[300];
            InputStream in = World.class.getResourceAsStream("/maps/zones/zone" + zoneId + ".json");
            if (in != null) {
                JsonValue rows = new JsonReader().parse(in).get("moveMap");
                for (int r = 0; rows != null && r < rows.size && r < 15; r++) {
                    for (int col = 0; col < rows.get(r).size && col < 20; col++) b[r * 20 + col] = rows.get(r).getInt(col) != 0;
                }
            }
            for (Static.StaticBuilding s : content.getBuildingsList()) {
                if (s.getZoneId() == zoneId) {
                    for (int p : new int[]{0, 1, 20, 21}) {
                        if (s.getPosition() + p < 300) b[s.getPosition() + p] = true;
                    }
                }
            }
            blocked.put(zoneId, b);
        }
        return b;
    }

    /** The walkable cell nearest to the wanted one (by cell distance). */
    int freeCell(long zoneId, int wanted) {
        boolean[] b = blocked(zoneId);
        int best = -1, bestD = Integer.MAX_VALUE;
        for (int p = 0; p < 300; p++) {
            int d = Math.abs(p / 20 - wanted / 20) + Math.abs(p % 20 - wanted % 20);
            if (!b[p] && d < bestD) {
                best = p;
                bestD = d;
            }
        }
        return best;
    }

    /** Bots stroll one cell now and then, so other avatars are seen moving. */
    private void wander() {
        List<Av> bots = new ArrayList<>();
        for (Av a : avatars) if (a.bot && a.fight == null) bots.add(a);
        if (bots.isEmpty()) return;
        Av b = bots.get(rnd.nextInt(bots.size()));
        int[] steps = {-1, 1, -20, 20};
        int p = b.position + steps[rnd.nextInt(4)];
        if (p >= 0 && p < 300 && (p / 20 == b.position / 20 || p % 20 == b.position % 20) && !blocked(b.zoneId)[p]) {
            b.position = p;
            zoneSend(b.zoneId, b, Cmd.ZoneEventAvatarMove, Zone.ZoneEventAvatarMove.newBuilder().setAvatarId(b.id).setPosition(p).build());
        }
    }

    // ---------------------------------------------------------------- dtos

    Player.PlayerDto player(Account acc) {
        return Player.PlayerDto.newBuilder().setId(acc.id).setAvailNumAvatars(acc.slots).setCrystals(acc.crystals)
                .setPassword("").setEmail(acc.email).build();
    }

    Avatars.AvatarDto dto(Av a) {
        Avatars.AvatarDto.Builder b = Avatars.AvatarDto.newBuilder().setId(a.id).setName(a.name).setFractionId(a.fractionId)
                .setPosition(a.position).setLevel(a.level).setDefeats(a.defeats).setDraws(a.draws).setEscape(a.escapes)
                .setWinStreak(a.winStreak).setWins(a.wins).setNumUnits(ready(a).size()).setExperience(a.experience)
                .setEnergy(a.energy).setZoneId(a.zoneId).setPlanetId(a.planetId).setAvailNumArtefact(a.artSlots)
                .setUpgradePoints(a.upgradePoints).setLastInvasion(a.lastInvasion).setPointsReset(a.pointsReset)
                .setMaxLevel(a.maxLevel).setLastLogin(a.lastLogin).setPlayerId(a.account != null ? a.account.id : 0)
                .setCreated(a.created).setNumBattlesInvasion(a.numBattlesInvasion).setGateBlockTime(0)
                .setFlags(a.flags | (a.clan != null && a.clan.master == a ? AvatarData.FLAG_CLAN_MASTER : 0));
        if (a.treasure != null) b.setTreasureId(a.treasure.getId());
        if (a.guildId != 0) b.setGuildId(a.guildId).setGuildRankId(a.guildRankId);
        if (a.clan != null) b.setClanId(a.clan.id).setClanTag(a.clan.tag);
        TimeWarp.TimeWarpDto w = activeWarp(a);
        if (w != null) b.setTimeWarpTypeId(w.getTypeId());
        if (a.shield != null) b.setShield(a.shield.getId());
        return b.build();
    }

    Avatars.AvatarList avatarList(Account acc) {
        Avatars.AvatarList.Builder b = Avatars.AvatarList.newBuilder();
        for (Av a : avatars) {
            if (a.account == acc) b.addAvatar(slot(a));
        }
        return b.build();
    }

    Avatars.AvatarSlotDto slot(Av a) {
        return Avatars.AvatarSlotDto.newBuilder().setId(a.id).setName(a.name).setFractionId(a.fractionId)
                .setExperience(a.experience).setLevel(a.level).build();
    }

    Zone.ZoneDto zoneDto(long zoneId) {
        Zone.ZoneDto.Builder b = Zone.ZoneDto.newBuilder().setZoneId(zoneId);
        for (Av a : avatars) {
            if (a.zoneId == zoneId && a.fight == null && (a.bot || a.client != null)) b.addAvatars(dto(a));
        }
        for (Static.StaticBuilding s : content.getBuildingsList()) {
            if (s.getZoneId() == zoneId) b.addBuildings(buildingDto(s));
        }
        for (Fights.Fight f : fights.fights) {
            if (f.zoneId == zoneId && !f.over && f.type == BattleData.DEFAULT_TYPE) b.addBattles(fights.mark(f));
        }
        return b.build();
    }

    Building.BuildingDto buildingDto(Static.StaticBuilding s) {
        Av h = holders.get(s.getId());
        Building.BuildingDto.Builder b = Building.BuildingDto.newBuilder().setId(s.getId())
                .setFractionId(h != null ? h.fractionId : s.getFactionId());
        if (h != null) b.setAvatar(dto(h));
        return b.build();
    }

    // ---------------------------------------------------------------- units

    int timeoutMs(Av a, long typeId) {
        Static.StaticUnitType t = unitType(typeId);
        TimeWarp.TimeWarpDto w = activeWarp(a);
        int scale = 0;
        if (w != null) {
            for (Static.StaticTimeWarpType wt : content.getTimeWarpTypesList()) if (wt.getId() == w.getTypeId()) scale = wt.getSacle();
        }
        return Math.round(t.getTimeout() * (100 - scale) / 100f) * 1000;
    }

    boolean built(Av a, Troop t) { return now() >= t.startTime + timeoutMs(a, t.typeId); }

    /** Units built and alive: the army that can fight. */
    List<Troop> ready(Av a) {
        List<Troop> r = new ArrayList<>();
        for (Troop t : a.troops) if (built(a, t) && t.health != 0) r.add(t);
        return r;
    }

    long queueEnd(Av a) {
        long end = now();
        for (Troop t : a.troops) end = Math.max(end, t.startTime + timeoutMs(a, t.typeId));
        return end;
    }

    Troop addTroop(Av a, long typeId, long start) {
        Troop t = new Troop();
        t.id = id();
        t.typeId = typeId;
        t.startTime = start;
        t.createTime = now();
        for (t.slot = 1; ; t.slot++) {
            boolean taken = false;
            for (Troop o : a.troops) taken |= o.slot == t.slot;
            if (!taken) break;
        }
        a.troops.add(t);
        return t;
    }

    /** damage, armor, health of the avatar's unit type: base + tech + upgrade points. */
    int[] stats(Av a, long typeId) {
        Static.StaticUnitType t = unitType(typeId);
        int[] tech = new int[3];
        for (Unit.UnitTechDto owned : a.techs) {
            for (Static.StaticUnitTech s : content.getUnitTechList()) {
                if (s.getId() == owned.getUnitTechTypeId() && (s.getUnitTypeId() == 0 || s.getUnitTypeId() == typeId)) {
                    if (s.getDamage() > 0) tech[0] = s.getDamage();
                    if (s.getArmor() > 0) tech[1] = s.getArmor();
                    if (s.getHealth() > 0) tech[2] = s.getHealth();
                }
            }
        }
        int[] r = {t.getDamage() + tech[0], t.getArmor() + tech[1], t.getHealth() + tech[2]};
        for (Unit.UnitUpgradeDto u : a.upgrades) {
            if (u.getUnitTypeId() == typeId) {
                r[0] += u.getDamage();
                r[1] += u.getArmor();
                r[2] += u.getHealth();
            }
        }
        return r;
    }

    Unit.UnitDto unitDto(Av a, Troop t) {
        boolean built = built(a, t);
        int[] s = stats(a, t.typeId);
        return Unit.UnitDto.newBuilder().setId(t.id).setIsCreated(built).setSlot(t.slot).setStartTime(t.startTime)
                .setCreateTime(t.createTime).setUnitTypeId(t.typeId).setIsAlive(t.health != 0).setDamage(s[0]).setArmor(s[1])
                .setHealth(!built ? 0 : t.health < 0 ? s[2] : t.health).setDefaultHealth(s[2]).setIsNew(t.isNew).build();
    }

    Unit.UnitList units(Av a) {
        Unit.UnitList.Builder b = Unit.UnitList.newBuilder();
        for (Troop t : a.troops) b.addUnits(unitDto(a, t));
        return b.build();
    }

    void createUnit(Client c, long typeId) {
        Av a = c.avatar;
        Static.StaticUnitType type = unitType(typeId);
        if (type == null || a.troops.size() >= AvatarData.NUM_UNITS_SLOTS || a.level < type.getMinLevel()) { refuse(c, "No free slot for this unit"); return; }
        final Troop t = addTroop(a, typeId, queueEnd(a));
        a.tutorialDone |= a.troops.size() >= AvatarData.NUM_UNITS_SLOTS;
        c.send(Cmd.UpdateUnits, units(a));
        scheduleBuilt(a, t);
    }

    /** Sends the units, the troop marked new, when its build ends. */
    void scheduleBuilt(Av a, Troop t) {
        t.build = timer.schedule(() -> {
            synchronized (World.this) {
                if (a.troops.contains(t) && built(a, t)) {
                    t.isNew = true;
                    send(a, Cmd.UpdateUnits, units(a));
                    t.isNew = false;
                }
            }
        }, t.startTime + timeoutMs(a, t.typeId) - now() + 50, TimeUnit.MILLISECONDS);
    }

    void removeUnit(Client c, long unitId) {
        c.avatar.troops.removeIf(t -> t.id == unitId);
        c.send(Cmd.UpdateUnits, units(c.avatar));
    }

    /** Restores the whole army at once: 5 crystals per unit not ready or hurt. */
    void buyUnits(Client c) {
        Av a = c.avatar;
        int n = 0;
        for (Troop t : a.troops) if (!built(a, t) || t.health >= 0) n++;
        if (!pay(c, n * 5)) return;
        a.tutorialDone = true; // the army tutorial ends with restoring the army
        for (Troop t : a.troops) {
            if (t.build != null) t.build.cancel(false); // bought out: its build ends now, told once below
            t.isNew = !built(a, t) || t.health >= 0;
            t.startTime = 0;
            t.health = -1;
        }
        sendPlayer(c);
        c.send(Cmd.UpdateUnits, units(a));
        for (Troop t : a.troops) t.isNew = false;
        sendAvatar(a);
    }

    void upgrade(Client c, Unit.UnitActionUpgrade m) {
        Av a = c.avatar;
        int need = m.getDamage() + m.getArmor() + m.getHealth();
        if (unitType(m.getUnitTypeId()) == null || need <= 0 || a.upgradePoints < need) { refuse(c, "No upgrade points"); return; }
        Unit.UnitUpgradeDto old = null;
        for (Unit.UnitUpgradeDto u : a.upgrades) {
            if (u.getUnitTypeId() == m.getUnitTypeId() && u.getLevel() == a.level) old = u;
        }
        Unit.UnitUpgradeDto.Builder b = old != null ? old.toBuilder()
                : Unit.UnitUpgradeDto.newBuilder().setId(id()).setUnitTypeId(m.getUnitTypeId()).setLevel(a.level);
        b.setDamage(b.getDamage() + m.getDamage()).setArmor(b.getArmor() + m.getArmor()).setHealth(b.getHealth() + m.getHealth());
        a.upgrades.remove(old);
        a.upgrades.add(b.build());
        a.upgradePoints -= need;
        c.send(Cmd.UnitUpgradeList, upgrades(a));
        sendAvatar(a);
    }

    Unit.UnitUpgradeList upgrades(Av a) { return Unit.UnitUpgradeList.newBuilder().addAllUpgrades(a.upgrades).build(); }

    void removeUpgrades(Client c) {
        Av a = c.avatar;
        if (!pay(c, 125)) return;
        for (Unit.UnitUpgradeDto u : a.upgrades) a.upgradePoints += u.getDamage() + u.getArmor() + u.getHealth();
        a.upgrades.clear();
        a.pointsReset = true;
        c.send(Cmd.UnitUpgradeList, upgrades(a));
        sendPlayer(c);
        sendAvatar(a);
    }

    void techBuy(Client c, long techTypeId) {
        Av a = c.avatar;
        Static.StaticUnitTech tech = find(content.getUnitTechList(), s -> s.getId() == techTypeId);
        boolean kindOwned = false;
        for (Unit.UnitTechDto t : a.techs) {
            for (Static.StaticUnitTech s : content.getUnitTechList()) {
                kindOwned |= tech != null && s.getId() == t.getUnitTechTypeId() && s.getParamType() == tech.getParamType();
            }
        }
        if (tech == null || kindOwned) { refuse(c, "A tech of this kind is already owned"); return; }
        if (!payEnergy(c, tech.getPrice())) return;
        Unit.UnitTechDto t = Unit.UnitTechDto.newBuilder().setId(id()).setUnitTechTypeId(techTypeId).build();
        a.techs.add(t);
        c.send(Cmd.UnitTechPurchased, t);
        sendAvatar(a);
    }

    void techSell(Client c, long techId) {
        c.avatar.techs.removeIf(t -> t.getId() == techId);
        c.send(Cmd.UnitTechUpdate, Unit.UnitTechList.newBuilder().addAllUnitTech(c.avatar.techs).build());
    }

    // ---------------------------------------------------------------- artefacts, warps, shields, items

    Artefact.ArtefactList artefacts(Av a) { return Artefact.ArtefactList.newBuilder().addAllArtefacts(a.arts).build(); }

    /** Adds count artefacts of the type; null when a new type finds no free slot. */
    Artefact.ArtefactDto addArtefacts(Av a, long typeId, int count) {
        for (int i = 0; i < a.arts.size(); i++) {
            Artefact.ArtefactDto x = a.arts.get(i);
            if (x.getArtefactTypeId() == typeId) {
                a.arts.set(i, x.toBuilder().setCount(x.getCount() + count).build());
                return a.arts.get(i);
            }
        }
        if (a.arts.size() >= a.artSlots) return null;
        Artefact.ArtefactDto x = Artefact.ArtefactDto.newBuilder().setId(id()).setArtefactTypeId(typeId).setCount(count).build();
        a.arts.add(x);
        return x;
    }

    void artefactBuy(Client c, long typeId, int count) {
        Av a = c.avatar;
        Static.StaticArtefactType t = artefactType(typeId);
        boolean owned = false;
        for (Artefact.ArtefactDto x : a.arts) owned |= x.getArtefactTypeId() == typeId;
        if (t == null || count <= 0 || a.level < t.getMinLevel() || !owned && a.arts.size() >= a.artSlots) {
            refuse(c, "No free artefact slot");
            return;
        }
        if (!payEnergy(c, t.getPrice() * count)) return;
        c.send(Cmd.ArtefactPurchased, addArtefacts(a, typeId, count));
        sendAvatar(a);
    }

    void artefactRemove(Client c, long artefactId) {
        c.avatar.arts.removeIf(x -> x.getId() == artefactId);
        c.send(Cmd.ArtefactUpdate, artefacts(c.avatar));
    }

    void artefactSlot(Client c) {
        Av a = c.avatar;
        if (a.artSlots >= AvatarData.AVAIL_NUM_ARTEFACT_SLOTS) { refuse(c, "All artefact slots are open"); return; }
        if (!pay(c, a.artSlots < 2 ? 50 : 75)) return;
        a.artSlots++;
        sendPlayer(c);
        sendAvatar(a);
    }

    TimeWarp.TimeWarpDto activeWarp(Av a) {
        TimeWarp.TimeWarpDto active = null;
        for (TimeWarp.TimeWarpDto w : a.warps) {
            for (Static.StaticTimeWarpType t : content.getTimeWarpTypesList()) {
                if (t.getId() == w.getTypeId() && now() < w.getActivationTime() + t.getTimeAction() * HOUR
                        && (active == null || active.getActivationTime() < w.getActivationTime())) active = w;
            }
        }
        return active;
    }

    void timeWarpBuy(Client c, long avatarId, long typeId) {
        Av target = avatar(avatarId);
        Static.StaticTimeWarpType type = find(content.getTimeWarpTypesList(), t -> t.getId() == typeId);
        if (target == null || type == null) { refuse(c, "No such avatar or time warp"); return; }
        if (!pay(c, type.getPrice())) return;
        target.warps.add(TimeWarp.TimeWarpDto.newBuilder().setId(id()).setActivationTime(now()).setAvatarId(target.id).setTypeId(typeId).build());
        sendPlayer(c);
        send(target, Cmd.TimeWarpList, TimeWarp.TimeWarpList.newBuilder().addAllTimeWarp(target.warps).build());
        sendAvatar(target);
    }

    void shieldBuy(Client c, long typeId) {
        Static.StaticShieldType type = find(content.getShieldTypesList(), t -> t.getId() == typeId);
        if (type == null) { refuse(c, "No such shield"); return; }
        if (!pay(c, type.getPrice())) return;
        Av a = c.avatar;
        a.shield = Shield.ShieldDto.newBuilder().setId(id()).setAvatarId(a.id).setBattleId(0).setTypeId(typeId).setActivationTime(now()).build();
        sendPlayer(c);
        c.send(Cmd.ShieldPurchased, a.shield);
        sendAvatar(a);
    }

    boolean shielded(Av a) {
        if (a.shield == null) return false;
        for (Static.StaticShieldType t : content.getShieldTypesList()) {
            if (t.getId() == a.shield.getTypeId()) return now() < a.shield.getActivationTime() + t.getTimeAction() * HOUR;
        }
        return false;
    }

    void itemBuy(Client c, long typeId) {
        Static.StaticItemType type = find(content.getItemTypesList(), t -> t.getId() == typeId);
        if (type == null) { refuse(c, "No such item"); return; }
        if (!pay(c, type.getPrice())) return;
        Items.ItemDto old = c.avatar.items.get(typeId);
        Items.ItemDto item = Items.ItemDto.newBuilder().setId(old != null ? old.getId() : id()).setTypeId(typeId)
                .setCount(old != null ? old.getCount() + 1 : 1).setEffectEndTime(now() + ITEM_HOURS * HOUR).build();
        c.avatar.items.put(typeId, item);
        sendPlayer(c);
        c.send(Cmd.ItemPurchased, item);
    }

    void exchange(Client c, long positionId) {
        for (Static.StaticExchangerPosition p : content.getExchangerPositionsList()) {
            if (p.getId() == positionId) {
                if (!pay(c, p.getCrystals())) return;
                c.avatar.energy += p.getEnergy();
                sendPlayer(c);
                sendAvatar(c.avatar);
                return;
            }
        }
        refuse(c, "No such exchange");
    }

    void payment(Client c, Payment.TransactionDto t) {
        Integer crystals = payments.get(t.getOrderId());
        if (crystals == null) {
            crystals = 0;
            for (Static.StaticBankPosition p : content.getBankPositionsList()) {
                if (p.getItemId().equals(t.getIdentifier())) crystals = p.getCrystals();
            }
            payments.put(t.getOrderId(), crystals);
            c.account.crystals += crystals;
        }
        c.send(Cmd.PaymentReward, Payment.PaymentDto.newBuilder().setOrderId(t.getOrderId()).setCrystals(crystals).build());
        sendPlayer(c);
    }

    // ---------------------------------------------------------------- accounts and avatars

    private static String service(Cmd cmd) {
        switch (cmd) {
            case LoginVk: case SignupVk: return "vk:";
            case LoginVkId: case SignupVkId: return "vkid:";
            case LoginFb: case SignupFb: return "fb:";
            default: return "google:";
        }
    }

    void login(Client c, Cmd cmd, String uid, String key) {
        if (uid.isEmpty() || key.isEmpty()) { c.error(111, "Sign in again"); return; }
        Account acc = accounts.get(service(cmd) + uid);
        if (acc == null) { c.error(110, "Unknown account"); return; }
        acc.key = key;
        c.account = acc;
        c.send(Cmd.LoginResp, player(acc));
        announceGifts(c);
    }

    /** Gifts credited since the last sign-in (the client shows them on the main menu). */
    void announceGifts(Client c) {
        Account acc = c.account;
        Gifts.GiftList.Builder b = Gifts.GiftList.newBuilder();
        for (Gifts.PlayerGiftDto g : acc.gifts.subList(acc.announced, acc.gifts.size())) if (!g.getReceived()) b.addGifts(g);
        acc.announced = acc.gifts.size();
        if (b.getGiftsCount() > 0) c.send(Cmd.ListActivatedGifts, b.build());
    }

    void signup(Client c, Cmd cmd, String uid, String key) {
        if (uid.isEmpty() || key.isEmpty()) { c.error(111, "Sign in again"); return; }
        Account acc = accounts.get(service(cmd) + uid);
        if (acc == null) {
            acc = new Account();
            acc.id = id();
            acc.uid = uid;
            accounts.put(service(cmd) + uid, acc);
            addGift(acc, "signup");
        }
        acc.key = key;
        c.account = acc;
        c.send(Cmd.SignupResp, player(acc));
        announceGifts(c);
    }

    void addGift(Account acc, String code) {
        for (Static.StaticGiftType t : content.getGiftTypesList()) {
            if (t.getCode().equals(code)) {
                acc.gifts.add(Gifts.PlayerGiftDto.newBuilder().setId(id()).setGiftTypeId(t.getId()).setReceived(false).setPlayerId(acc.id).build());
            }
        }
    }

    void disconnected(Client c) {
        if (c.avatar != null) leave(c.avatar);
        c.avatar = null;
    }

    Av avatar(long id) { return find(avatars, a -> a.id == id); }

    Av avatar(String name) { return find(avatars, a -> a.name.equalsIgnoreCase(name.trim())); }

    Av own(Client c, long id) {
        Av a = avatar(id);
        return a != null && a.account == c.account ? a : null;
    }

    boolean nameFree(String name) { return name != null && name.matches("[\\p{L}0-9_]{3,16}") && avatar(name) == null; }

    Av newAvatar(String name, long fractionId) {
        Av a = new Av();
        a.id = id();
        a.name = name;
        a.fractionId = fractionId;
        a.created = now();
        a.planetId = homePlanet(fractionId);
        a.zoneId = firstZone(a.planetId).getId();
        a.position = freeCell(a.zoneId, 150);
        avatars.add(a);
        return a;
    }

    void createAvatar(Client c, String name, long fractionId) {
        int count = 0;
        for (Av a : avatars) if (a.account == c.account) count++;
        if (!nameFree(name) || homePlanet(fractionId) == 0 || count >= c.account.slots) { c.error(121, "The avatar cannot be created"); return; }
        Av a = newAvatar(name, fractionId);
        a.account = c.account;
        a.tutorialDone = a.battleTutorialDone = "false".equals(System.getProperty("stub.tutorial")); // -Dstub.tutorial=false: no tutorials
        if (!adminGiven) {
            a.flags = AvatarData.FLAG_ADMIN; // the first avatar on the server is its admin
            adminGiven = true;
        }
        c.send(Cmd.AvatarDto, slot(a));
    }

    void checkName(Client c, String name) {
        if (nameFree(name)) {
            c.send(Cmd.Ok, null);
        } else {
            c.error(121, "The name is taken or not valid");
        }
    }

    void selectAvatar(Client c, long id) {
        Av a = own(c, id);
        if (a == null) { refuse(c, "No such avatar"); return; }
        if (a.client != null && a.client != c) { c.error(123, "The avatar is already in the game"); return; }
        for (Punishment.PunishmentDto p : punishments) {
            if (p.getAvatarId() == a.id && p.getCode() == 1 && p.getTime() > now()) { c.send(Cmd.PunishmentData, p); return; }
        }
        if (c.avatar != null && c.avatar != a) leave(c.avatar);
        a.client = c;
        c.avatar = a;
        c.send(Cmd.AvatarSelected, dto(a));
        a.lastLogin = now();
        c.send(Cmd.UpdateUnits, units(a));
        c.send(Cmd.ArtefactUpdate, artefacts(a));
        c.send(Cmd.UnitTechUpdate, Unit.UnitTechList.newBuilder().addAllUnitTech(a.techs).build());
        c.send(Cmd.UnitUpgradeList, upgrades(a));
        c.send(Cmd.TimeWarpList, TimeWarp.TimeWarpList.newBuilder().addAllTimeWarp(a.warps).build());
        c.send(Cmd.ItemList, Items.ItemList.newBuilder().addAllItems(a.items.values()).build());
        c.send(Cmd.MessageList, Message.MessageList.newBuilder().addAllMessages(a.messages).build());
        Tutorial.AvatarTutorials.Builder tutorials = Tutorial.AvatarTutorials.newBuilder();
        for (Static.StaticTutorial t : content.getTutorialsList()) { // army, then battle: each from its first step
            Static.StaticTutorialStep first = find(content.getTutorialStepsList(), s -> s.getTutorialId() == t.getId());
            tutorials.addTutorials(Tutorial.AvatarTutorialDto.newBuilder().setId(a.id * 10 + t.getId()).setTutorialId(t.getId())
                    .setTutorialStepId(first.getId()).setAvatarId(a.id).setCompleted("army".equals(t.getCode()) ? a.tutorialDone : a.battleTutorialDone));
        }
        c.send(Cmd.AvatarTutorialData, tutorials.build());
        sendWorldStatus(a);
        c.send(Cmd.BuildingInfoUpdate, buildingInfos(a));
        c.send(Cmd.AvatarTaskList, tasks(a));
        c.send(Cmd.GiftList, gifts(c.account));
        if (a.shield != null) c.send(Cmd.Shield, a.shield);
        if (a.treasure != null) c.send(Cmd.TreasureInfo, a.treasure);
        if (a.quest == null) a.quest = newQuest(a);
        c.send(Cmd.QuestUpdate, Quest.QuestList.newBuilder().addQuests(a.quest).build());
        for (Punishment.PunishmentDto p : punishments) {
            if (p.getAvatarId() == a.id && p.getTime() > now()) c.send(Cmd.PunishmentData, p);
        }
        if (a.fight != null && !a.fight.over) { c.send(Cmd.BattleData, fights.dto(a.fight)); return; }
        a.fight = null;
        zoneSend(a.zoneId, a, Cmd.ZoneEventAvatar, dto(a));
        c.send(Cmd.ZoneData, zoneDto(a.zoneId));
        dailyBonus(a);
    }

    /** The first visit of a day gives the next day's bonus (the streak starts again after a missed day). */
    void dailyBonus(Av a) {
        long today = day(now());
        if (a.bonusTime != 0 && day(a.bonusTime) == today) return;
        a.bonusDay = a.bonusTime != 0 && day(a.bonusTime) == today - 1 ? a.bonusDay % content.getDailyBonusesCount() + 1 : 1;
        a.bonusTime = now();
        for (Static.StaticDailyBonus b : content.getDailyBonusesList()) {
            if (b.getDay() == a.bonusDay) {
                a.energy += b.getEnergy();
                send(a, Cmd.DailyBonusData, Avatars.DailyBonusData.newBuilder().setBonusId(b.getId()).build());
                sendAvatar(a);
            }
        }
    }

    static long day(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.YEAR) * 400L + cal.get(Calendar.DAY_OF_YEAR);
    }

    /** The avatar leaves the game: off the map, out of its chat, digging and arena queue. */
    void leave(Av a) {
        if (a.fight == null) zoneSend(a.zoneId, a, Cmd.ZoneEventAvatarRemove, Zone.ZoneEventAvatarRemove.newBuilder().addAvatarId(a.id).build());
        if (a.dig != null) mineStop(a, a.digBuilding, false);
        treasureStop(a, false);
        fights.arenaDrop(a);
        a.chatId = 0;
        if (a.client != null) a.client.avatar = null;
        a.client = null;
    }

    void closeSession(Client c, long id) {
        if (c.avatar != null) leave(c.avatar);
        c.send(Cmd.SessionClosed, null);
    }

    void resetSession(Client c, long id) {
        Av a = own(c, id);
        if (a != null && a.client != null && a.client != c) {
            Client old = a.client;
            leave(a);
            old.send(Cmd.SessionClosed, null);
        }
    }

    void rename(Client c, long id, String name) {
        Av a = own(c, id);
        if (a == null || !nameFree(name)) { refuse(c, "The name is taken or not valid"); return; }
        if (!pay(c, 100)) return;
        a.name = name.trim();
        sendPlayer(c);
        sendAvatar(a);
    }

    void removeAvatar(Client c, long id) {
        Av a = own(c, id);
        if (a == null || a.client != null && a.client != c) { refuse(c, "The avatar cannot be removed now"); return; }
        if (!pay(c, 50)) return;
        if (a.client != null) leave(a);
        if (a.clan != null) quit(a.clan, a);
        holders.values().removeIf(h -> h == a);
        avatars.remove(a);
        sendPlayer(c);
        c.send(Cmd.AvatarList, avatarList(c.account));
    }

    void buySlot(Client c) {
        if (!pay(c, Math.min(c.account.slots, 5) * 25)) return;
        c.account.slots++;
        c.send(Cmd.AvatarSlotPurchased, player(c.account));
    }

    void changeFraction(Client c) {
        Av a = c.avatar;
        if (a.clan != null) { refuse(c, "Leave the clan first"); return; }
        if (!pay(c, 200)) return;
        a.fractionId = otherFaction(a.fractionId);
        holders.values().removeIf(h -> h == a);
        sendPlayer(c);
        moveToPlanet(a, homePlanet(a.fractionId));
    }

    void changeEmail(Client c, String email) {
        for (Account acc : accounts.values()) {
            if (acc != c.account && !email.isEmpty() && email.equalsIgnoreCase(acc.email)) { c.error(129, "The email is in use"); return; }
        }
        c.account.email = email;
        sendPlayer(c);
    }

    // ---------------------------------------------------------------- moving

    void enterZone(Av a, long zoneId, int position) {
        zoneSend(a.zoneId, a, Cmd.ZoneEventAvatarRemove, Zone.ZoneEventAvatarRemove.newBuilder().addAvatarId(a.id).build());
        a.zoneId = zoneId;
        a.planetId = zone(zoneId).getPlanetId();
        a.position = position;
        zoneSend(zoneId, a, Cmd.ZoneEventAvatar, dto(a));
        sendAvatar(a);
        send(a, Cmd.ZoneData, zoneDto(zoneId));
    }

    void move(Client c, int position) {
        Av a = c.avatar;
        if (position < 0 || position >= 300 || a.fight != null) return;
        a.position = position;
        zoneSend(a.zoneId, a, Cmd.ZoneEventAvatarMove, Zone.ZoneEventAvatarMove.newBuilder().setAvatarId(a.id).setPosition(position).build());
    }

    /** Walking off a zone edge: the avatar enters the next zone of the planet at the opposite edge. */
    void moveToZone(Client c, long zoneId) {
        Av a = c.avatar;
        Static.StaticZone z = zone(zoneId);
        if (z == null || z.getPlanetId() != a.planetId || a.fight != null) { refuse(c, "No way to that zone"); return; }
        int col = a.position % 20 >= 10 ? 0 : 19;
        enterZone(a, zoneId, freeCell(zoneId, a.position / 20 * 20 + col));
    }

    void moveToPlanet(Av a, long planetId) {
        Static.StaticZone z = firstZone(planetId);
        if (z == null) {
            if (a.client != null) refuse(a.client, "No such planet");
            return;
        }
        enterZone(a, z.getId(), freeCell(z.getId(), 150));
    }

    // ---------------------------------------------------------------- buildings

    void hold(Client c, long buildingId, boolean take) {
        Av a = c.avatar;
        Static.StaticBuilding s = building(buildingId);
        Av h = holders.get(buildingId);
        if (s == null || s.getZoneId() != a.zoneId || (take ? h != null : h != a)) {
            refuse(c, take ? "The building is held" : "You do not hold the building");
            return;
        }
        Static.StaticFaction beaten = find(content.getFactionsList(), f -> f.getId() != a.fractionId);
        boolean wasOccupied = occupied(beaten);
        if (take) holders.put(buildingId, a); else holders.remove(buildingId);
        zoneSend(a.zoneId, null, Cmd.BuildingUpdate, buildingDto(s));
        if (!"citadel".equals(buildingCode(s))) buildingEvent(s, take ? a : null); // EventData reads mine and gate events
        if ("gate".equals(buildingCode(s))) {
            addTask(a, take ? (s.getFactionId() == a.fractionId ? "defense" : "invade") : null);
            for (Av o : online(0)) sendWorldStatus(o);
            if (!wasOccupied && occupied(beaten)) { // the faction opened the other's home planet: a reward to its players
                Fraction.FractionRewardDto r = Fraction.FractionRewardDto.newBuilder().setWinner(dto(a)).setEnergy(50).setExperience(50).build();
                for (Av o : online(0)) {
                    if (o.fractionId != a.fractionId) continue;
                    o.energy += 50;
                    gainExp(o, 50);
                    send(o, Cmd.FractionReward, r);
                    sendAvatar(o);
                }
            }
        }
    }

    void buildingEvent(Static.StaticBuilding s, Av a) {
        Event.EventMessageDto.Builder e = Event.EventMessageDto.newBuilder().setValue(s.getId()).setCode(buildingCode(s))
                .setStatus(a != null ? 1 : 2);
        if (a != null) e.setName(a.name).setLevel(a.level).setFractionId(a.fractionId);
        sendAll(Cmd.EventMessage, e.build());
    }

    int gatesHeld(long fractionId, long onPlanet) {
        int n = 0;
        for (Map.Entry<Long, Av> e : holders.entrySet()) {
            Static.StaticBuilding s = building(e.getKey());
            if ("gate".equals(buildingCode(s)) && e.getValue().fractionId == fractionId
                    && (onPlanet == 0 || zone(s.getZoneId()).getPlanetId() == onPlanet)) n++;
        }
        return n;
    }

    Fraction.GateStatsList gateStats() {
        Fraction.GateStatsList.Builder b = Fraction.GateStatsList.newBuilder();
        for (Static.StaticFaction f : content.getFactionsList()) {
            b.addStats(Fraction.GateStatsDto.newBuilder().setFractionId(f.getId()).setCount(gatesHeld(f.getId(), 0)));
        }
        return b.build();
    }

    /** A home planet opens to invaders once the other faction holds needCapturedGate gates (those of the gate planet). */
    boolean occupied(Static.StaticFaction f) {
        return gatesHeld(otherFaction(f.getId()), 0) >= content.getWorldConfig().getNeedCapturedGate();
    }

    int invaders(Static.StaticFaction f) {
        int n = 0;
        for (Av a : online(0)) if (a.fractionId != f.getId() && a.planetId == f.getHomePlanetId()) n++;
        return n;
    }

    void sendWorldStatus(Av a) {
        Fraction.WorldStatus.Builder w = Fraction.WorldStatus.newBuilder();
        Fraction.PlanetStatus.Builder p = Fraction.PlanetStatus.newBuilder();
        for (Static.StaticFaction f : content.getFactionsList()) {
            w.addFractions(Fraction.FractionStatusDto.newBuilder().setFractionId(f.getId()).setNumInvaders(invaders(f)).setOccupied(occupied(f)));
            p.addPlanets(Fraction.HomePlanetStatusDto.newBuilder().setPlanetId(f.getHomePlanetId()).setGatesOpen(occupied(f)));
            if (f.getId() != a.fractionId) {
                send(a, Cmd.OccupationStatus, Fraction.OccupationStatusDto.newBuilder().setFractionId(f.getId()).setNumInvaders(invaders(f)).build());
            }
        }
        send(a, Cmd.WorldStatus, w.build());
        send(a, Cmd.PlanetStatus, p.build());
    }

    /** Through a gate to the other faction's home planet. */
    void gateTeleport(Client c, long buildingId) {
        Av a = c.avatar;
        Static.StaticBuilding s = building(buildingId);
        if (s == null || !"gate".equals(buildingCode(s)) || s.getZoneId() != a.zoneId) { refuse(c, "No gate here"); return; }
        a.lastInvasion = now();
        a.numBattlesInvasion++;
        moveToPlanet(a, homePlanet(otherFaction(a.fractionId)));
    }

    Building.BuildingInfoList buildingInfos(Av a) {
        Building.BuildingInfoList.Builder b = Building.BuildingInfoList.newBuilder();
        for (Map.Entry<Long, Long> e : a.used.entrySet()) {
            b.addInfo(Building.BuildingInfoDto.newBuilder().setBuildingId(e.getKey()).setLastUsedTime(e.getValue()));
        }
        return b.build();
    }

    void mineDig(Client c, long buildingId) {
        Av a = c.avatar;
        Static.StaticBuilding s = building(buildingId);
        Long last = a.used.get(buildingId);
        if (s == null || !"mine".equals(buildingCode(s)) || s.getZoneId() != a.zoneId || holders.get(buildingId) != null
                || a.dig != null || last != null && day(last) == day(now())) {
            refuse(c, "The mine cannot be dug now");
            return;
        }
        holders.put(buildingId, a);
        zoneSend(a.zoneId, null, Cmd.BuildingUpdate, buildingDto(s));
        buildingEvent(s, a);
        long time = 20000;
        a.digBuilding = buildingId;
        a.dig = timer.schedule(() -> {
            synchronized (World.this) {
                mineStop(a, buildingId, true);
            }
        }, time, TimeUnit.MILLISECONDS);
        c.send(Cmd.BuildingStatus, Building.BuildingStatus.newBuilder().setId(buildingId).setStatus(1).setTimeout(time)
                .setTimeEnd(now() + time).build());
    }

    void mineStop(Av a, long buildingId, boolean done) {
        if (a.dig == null || a.digBuilding != buildingId) return;
        if (!done) a.dig.cancel(false);
        a.dig = null;
        Static.StaticBuilding s = building(buildingId);
        holders.remove(buildingId);
        zoneSend(s.getZoneId(), null, Cmd.BuildingUpdate, buildingDto(s));
        buildingEvent(s, null);
        send(a, Cmd.BuildingStatus, Building.BuildingStatus.newBuilder().setId(buildingId).setStatus(0).setTimeout(0).setTimeEnd(now()).build());
        if (done) {
            int energy = 20 + 5 * a.level;
            a.energy += energy;
            a.used.put(buildingId, now());
            send(a, Cmd.MineReward, Building.MineRewardDto.newBuilder().setEnergy(energy).build());
            send(a, Cmd.BuildingInfoUpdate, buildingInfos(a));
            addTask(a, "mine");
            sendAvatar(a);
        }
    }

    // ---------------------------------------------------------------- treasure

    /** A won battle finds a treasure map when the avatar has none: a spot on its planet. */
    void findTreasure(Av a) {
        if (a.treasure != null || a.bot) return;
        List<Static.StaticZone> zs = new ArrayList<>();
        for (Static.StaticZone z : content.getZonesList()) if (z.getPlanetId() == a.planetId) zs.add(z);
        Static.StaticZone z = zs.get(rnd.nextInt(zs.size()));
        a.treasure = Treasure.TreasureDto.newBuilder().setId(id()).setAvatarId(a.id).setPlanetId(z.getPlanetId()).setZoneId(z.getId())
                .setPosition(freeCell(z.getId(), rnd.nextInt(300))).setIsNew(true).build();
        send(a, Cmd.TreasureInfo, a.treasure);
        sendAll(Cmd.EventMessage, Event.EventMessageDto.newBuilder().setValue(z.getId()).setCode("treasure").setName(a.name)
                .setLevel(a.level).setFractionId(a.fractionId).setStatus(1).build());
    }

    void treasureDig(Client c, long treasureId) {
        Av a = c.avatar;
        if (a.treasure == null || a.treasure.getId() != treasureId || a.treasure.getZoneId() != a.zoneId || a.dig != null) {
            refuse(c, "No treasure here");
            return;
        }
        long time = 15000;
        a.digBuilding = 0;
        a.dig = timer.schedule(() -> {
            synchronized (World.this) {
                treasureStop(a, true);
            }
        }, time, TimeUnit.MILLISECONDS);
        c.send(Cmd.TreasureStatus, Treasure.TreasureStatusDto.newBuilder().setStatus(1).setTimeout(time).setTimeEnd(now() + time).build());
    }

    void treasureStop(Av a, boolean done) {
        if (a.dig == null || a.digBuilding != 0) return;
        if (!done) a.dig.cancel(false);
        a.dig = null;
        send(a, Cmd.TreasureStatus, Treasure.TreasureStatusDto.newBuilder().setStatus(0).setTimeout(0).setTimeEnd(now()).build());
        if (done) {
            int energy = 15 + 5 * a.level, exp = 10 * a.level;
            a.treasure = null;
            a.energy += energy;
            send(a, Cmd.TreasureReward, Treasure.TreasureRewardDto.newBuilder().setEnergy(energy).setExperience(exp).setUpgradePoints(0).build());
            gainExp(a, exp);
            progress(a, "treasure_map", null);
            sendAvatar(a);
        }
    }

    // ---------------------------------------------------------------- levels, guilds, tasks

    void gainExp(Av a, long exp) {
        a.experience += exp;
        for (Static.StaticLevel l : content.getLevelsList()) {
            if (l.getLevel() > a.level && l.getExp() <= a.experience) {
                a.level = l.getLevel();
                a.maxLevel = Math.max(a.maxLevel, a.level);
                a.upgradePoints++;
                a.energy += 10 * a.level;
                send(a, Cmd.AvatarLevelUp, Avatars.LevelUp.newBuilder().setLevel(a.level).setEnergy(10 * a.level).setUpgradePoints(1).build());
                if (a.account != null) {
                    addGift(a.account, "level");
                    send(a, Cmd.GiftList, gifts(a.account));
                }
            }
        }
    }

    void guildJoin(Client c, long guildId) {
        Av a = c.avatar;
        if (a.guildId != 0 || guildRank(guildId, 0) == null) { refuse(c, "You are already in a guild"); return; }
        if (!payEnergy(c, a.level * GuildStorage.ENTRY_PRICE_PER_LEVEL)) return;
        a.guildId = guildId;
        a.guildRankId = guildRank(guildId, 0).getId();
        sendAvatar(a);
        c.send(Cmd.AvatarTaskList, tasks(a));
    }

    void guildLeave(Client c) {
        c.avatar.guildId = 0;
        c.avatar.guildRankId = 0;
        sendAvatar(c.avatar);
    }

    /** The highest rank of the guild whose required score is reached. */
    Static.StaticGuildRank guildRank(long guildId, int score) {
        Static.StaticGuildRank r = null;
        for (Static.StaticGuildRank g : content.getGuildRanksList()) {
            if (g.getGuildId() == guildId && g.getRequiredNumScoreTask() <= score && (r == null || g.getRank() > r.getRank())) r = g;
        }
        return r;
    }

    long guildTask(Av a) {
        for (Static.StaticGuild g : content.getGuildsList()) if (g.getId() == a.guildId) return g.getTaskTypeId();
        return 0;
    }

    void addTask(Av a, String code) {
        long type = taskType(code == null ? "" : code);
        if (type == 0 || a.bot) return;
        a.tasks.merge(type, 1, Integer::sum);
        if (guildTask(a) == type) a.guildRankId = guildRank(a.guildId, a.tasks.get(type)).getId();
        send(a, Cmd.AvatarTaskList, tasks(a));
    }

    Guild.AvatarTaskList tasks(Av a) {
        Guild.AvatarTaskList.Builder b = Guild.AvatarTaskList.newBuilder();
        for (Map.Entry<Long, Integer> e : a.tasks.entrySet()) {
            b.addTasks(Guild.AvatarTaskDto.newBuilder().setTaskTypeId(e.getKey()).setScore(e.getValue()));
        }
        return b.build();
    }

    /** The buildings the guild's task is about (mines or gates) with their holders, and the guild's avatars. */
    Guild.GuildTaskList guildTasks(Av a) {
        Guild.GuildTaskList.Builder b = Guild.GuildTaskList.newBuilder();
        long type = guildTask(a);
        String kind = type == taskType("mine") ? "mine" : "gate";
        for (Static.StaticBuilding s : content.getBuildingsList()) {
            if (!kind.equals(buildingCode(s))) continue;
            Av h = holders.get(s.getId());
            Guild.TaskBuildingInfoDto.Builder t = Guild.TaskBuildingInfoDto.newBuilder().setBuildingId(s.getId())
                    .setFractionId(h != null ? h.fractionId : s.getFactionId()).setLevel(h != null ? h.level : 0);
            if (h != null) t.setName(h.name); // a free mine has no holder name
            b.addTasks(t);
        }
        List<Av> members = new ArrayList<>();
        for (Av o : avatars) if (o.guildId == a.guildId && a.guildId != 0) members.add(o);
        members.sort(Comparator.comparingInt((Av o) -> -o.tasks.getOrDefault(type, 0)));
        for (Av o : members) b.addAvatars(dto(o));
        return b.build();
    }

    // ---------------------------------------------------------------- chat and messages

    void chatJoin(Client c, long typeId) {
        boolean known = false;
        for (Static.StaticChatType t : content.getChatTypesList()) known |= t.getId() == typeId;
        if (!known) { refuse(c, "No such chat"); return; }
        c.avatar.chatId = typeId;
        c.send(Cmd.ChatJoined, Chat.ChatJoined.newBuilder().setTypeId(typeId).addAllMessages(chats.getOrDefault(typeId, new ArrayList<>())).build());
    }

    void chatLeave(Client c) {
        c.avatar.chatId = 0;
        c.send(Cmd.ChatLeft, null);
    }

    void chatSend(Client c, String text) {
        Av a = c.avatar;
        for (Punishment.PunishmentDto p : punishments) {
            if (p.getAvatarId() == a.id && p.getCode() == 2 && p.getTime() > now()) { refuse(c, "Your chat is blocked"); return; }
        }
        if (a.chatId == 0 || text.trim().isEmpty()) return;
        Chat.ChatMessageDto m = Chat.ChatMessageDto.newBuilder().setFractionId(a.fractionId).setFlags(a.flags & AvatarData.FLAG_ADMIN).setTimestamp(now())
                .setName(a.name).setLevel(a.level).setMessage(text.trim()).build();
        List<Chat.ChatMessageDto> room = chats.computeIfAbsent(a.chatId, k -> new ArrayList<>());
        room.add(m);
        if (room.size() > 50) room.remove(0);
        for (Av o : online(0)) if (o.chatId == a.chatId) send(o, Cmd.ChatMessage, m);
    }

    void sendMessage(Client c, Message.AvatarMessage m) {
        Av a = c.avatar;
        List<Av> to = new ArrayList<>();
        String recipient = m.getName();
        if ("clan_message".equals(m.getCode()) && a.clan != null) {
            to.addAll(a.clan.members);
            recipient = a.clan.name;
        } else if (avatar(m.getName()) != null) {
            to.add(avatar(m.getName()));
        }
        if (to.isEmpty() || m.getText().trim().isEmpty()) { refuse(c, "No such recipient or empty message"); return; }
        Message.MessageDto msg = Message.MessageDto.newBuilder().setTime(now()).setSender(a.name).setRecipient(recipient)
                .setCode(m.getCode()).setFractionId(a.fractionId).setLevel(a.level).setText(m.getText()).build();
        if (!to.contains(a)) a.messages.add(msg); // the sender's client keeps its own copy (SendMessageWidget)
        for (Av o : to) {
            o.messages.add(msg);
            send(o, Cmd.AvatarMessage, msg);
        }
    }

    // ---------------------------------------------------------------- clans

    Clan.ClanDto clanDto(ClanState cl) {
        Clan.ClanDto.Builder b = Clan.ClanDto.newBuilder().setId(cl.id).setMaster(dto(cl.master).toBuilder().clearClanTag()) // the window prefixes the tag itself
               .setTag(cl.tag).setName(cl.name)
                .setSize(cl.members.size()).setCoffers(cl.coffers).setEnterPrice(cl.enterPrice).setRating(rating(cl))
                .setDescription(cl.description).setAutoApproval(cl.autoApproval);
        List<Av> top = new ArrayList<>(cl.members);
        top.sort(Comparator.comparingLong((Av o) -> -o.experience));
        for (Av o : top) b.addTop(Clan.RatingDto.newBuilder().setName(o.name).setLevel(o.level).setScore(o.experience));
        return b.build();
    }

    static long rating(ClanState cl) {
        long r = 0;
        for (Av o : cl.members) r += o.experience;
        return r;
    }

    ClanState clan(long id) { return find(clans, cl -> cl.id == id); }

    ClanState clan(String tag) { return find(clans, cl -> cl.tag.equalsIgnoreCase(tag.trim())); }

    void join(ClanState cl, Av a) {
        cl.members.add(a);
        a.clan = cl;
        a.invitations.clear();
        for (ClanState o : clans) o.apps.removeIf(x -> x.getAvatarId() == a.id);
    }

    void quit(ClanState cl, Av a) {
        cl.members.remove(a);
        a.clan = null;
        if (cl.master == a) {
            if (cl.members.isEmpty()) clans.remove(cl); else cl.master = cl.members.get(0);
        }
    }

    void clanData(Client c, long id) {
        ClanState cl = clan(id);
        if (cl == null) refuse(c, "No such clan"); else c.send(Cmd.ClanData, clanDto(cl));
    }

    Clan.ClanList clanList() {
        List<ClanState> sorted = new ArrayList<>(clans);
        sorted.sort(Comparator.comparingLong(cl -> -rating(cl)));
        Clan.ClanList.Builder b = Clan.ClanList.newBuilder();
        for (ClanState cl : sorted) b.addClans(clanDto(cl));
        return b.build();
    }

    void clanSearch(Client c, String tag) {
        ClanState cl = clan(tag);
        if (cl == null) c.error(320, "No clan with this tag"); else c.send(Cmd.ClanSearchResult, clanDto(cl));
    }

    void clanCreate(Client c, Clan.ClanActionCreate m) {
        Av a = c.avatar;
        if (a.clan != null || !m.getTag().matches("[\\p{L}0-9]{2,5}") || m.getName().trim().isEmpty() || clan(m.getTag()) != null) {
            refuse(c, "The clan cannot be created");
            return;
        }
        if (!pay(c, 100)) return;
        ClanState cl = newClan(m.getTag(), m.getName().trim(), m.getDescription(), m.getEnterPrice(), a);
        sendPlayer(c);
        sendAvatar(a);
        c.send(Cmd.ClanData, clanDto(cl));
    }

    ClanState newClan(String tag, String name, String description, int enterPrice, Av master) {
        ClanState cl = new ClanState();
        cl.id = id();
        cl.tag = tag;
        cl.name = name;
        cl.description = description;
        cl.enterPrice = enterPrice;
        cl.master = master;
        clans.add(cl);
        join(cl, master);
        return cl;
    }

    /** The avatar's own clan when it is its master, else refuses. */
    ClanState mastered(Client c) {
        Av a = c.avatar;
        if (a.clan == null || a.clan.master != a) { refuse(c, "Only the clan master can do this"); return null; }
        return a.clan;
    }

    void clanEdit(Client c, String description, Boolean autoApproval) {
        ClanState cl = mastered(c);
        if (cl == null) return;
        if (description != null) cl.description = description;
        if (autoApproval != null) cl.autoApproval = autoApproval;
    }

    Clan.ClanInvitationList invitations(Av a) {
        return Clan.ClanInvitationList.newBuilder().addAllInvs(a.invitations).build();
    }

    void applications(Client c) {
        ClanState cl = mastered(c);
        if (cl != null) c.send(Cmd.ClanApplicationList, Clan.ClanApplicationList.newBuilder().addAllApps(cl.apps).build());
    }

    /** Invites by name; another avatar of the world (a bot) takes the invitation at once. */
    void clanInvite(Client c, String name) {
        ClanState cl = c.avatar.clan != null && c.avatar.clan.master == c.avatar ? c.avatar.clan : null;
        Av t = avatar(name);
        if (cl == null || t == null) { c.error(311, "No such avatar"); return; }
        if (t.clan != null) { c.error(318, "The avatar is already in a clan"); return; }
        if (t.bot) { join(cl, t); return; }
        Clan.ClanInvitationDto inv = Clan.ClanInvitationDto.newBuilder().setId(id()).setTag(cl.tag).setClanName(cl.name)
                .setInvitationTime(now()).setEntryPrice(cl.enterPrice).setClanId(cl.id).build();
        t.invitations.add(inv);
        send(t, Cmd.ClanEventInvite, inv);
    }

    void clanApply(Client c, String tag) {
        Av a = c.avatar;
        ClanState cl = clan(tag);
        if (cl == null || a.clan != null) { c.error(313, "No such clan"); return; }
        if (cl.autoApproval) { enter(c, cl); return; }
        Clan.ClanApplicationDto app = Clan.ClanApplicationDto.newBuilder().setId(id()).setName(a.name).setLevel(a.level)
                .setTimeApplication(now()).setAvatarId(a.id).build();
        cl.apps.add(app);
        send(cl.master, Cmd.ClanEventApplication, app);
    }

    /** Joins the clan paying its entry price in energy. */
    boolean enter(Client c, ClanState cl) {
        if (c.avatar.clan != null || !payEnergy(c, cl.enterPrice)) return false;
        cl.coffers += cl.enterPrice;
        join(cl, c.avatar);
        sendAvatar(c.avatar);
        c.send(Cmd.ClanData, clanDto(cl));
        return true;
    }

    void clanJoinByInvitation(Client c, long clanId) {
        ClanState cl = clan(clanId);
        boolean invited = false;
        for (Clan.ClanInvitationDto i : c.avatar.invitations) invited |= i.getClanId() == clanId;
        if (cl == null || !invited || !enter(c, cl)) c.error(315, "Could not join the clan");
    }

    void clanTake(Client c, long avatarId) {
        ClanState cl = mastered(c);
        Av t = avatar(avatarId);
        if (cl == null) return;
        if (t == null || t.clan != null) {
            cl.apps.removeIf(x -> x.getAvatarId() == avatarId);
            c.error(318, "Could not accept");
            return;
        }
        join(cl, t);
        sendAvatar(t);
    }

    void clanDeleteInvitation(Client c, long inviteId) { c.avatar.invitations.removeIf(i -> i.getId() == inviteId); }

    void clanDeleteApplication(Client c, long appId) {
        ClanState cl = mastered(c);
        if (cl != null) cl.apps.removeIf(x -> x.getId() == appId);
    }

    /** Leaves the clan; a master names the member who takes the clan over. */
    void clanLeave(Client c, String successor) {
        Av a = c.avatar;
        ClanState cl = a.clan;
        if (cl == null) { refuse(c, "You are not in a clan"); return; }
        if (cl.master == a && successor != null) {
            Av s = avatar(successor);
            if (s == null || s.clan != cl || s == a) { refuse(c, "The successor must be a clan member"); return; }
            cl.master = s;
            sendAvatar(s);
        }
        quit(cl, a);
        sendAvatar(a);
    }

    void clanExclude(Client c, String name) {
        ClanState cl = mastered(c);
        Av t = avatar(name);
        if (cl == null) return;
        if (t == null || t.clan != cl || t == c.avatar) { refuse(c, "No such clan member"); return; }
        quit(cl, t);
        sendAvatar(t);
        c.send(Cmd.Ok, null);
    }

    // ---------------------------------------------------------------- rating

    /** The rating; the asking avatar's experience entry carries its place (rank), the others none. */
    Rating.GameRating rating(Av me) {
        Rating.GameRating.Builder b = Rating.GameRating.newBuilder().setPlayersOnline(online(0).size());
        List<Av> all = new ArrayList<>(avatars);
        for (Static.StaticFaction f : content.getFactionsList()) {
            int r = 0;
            for (Av a : all) if (a.fractionId == f.getId()) r += a.wins;
            b.addFractionRatingList(Rating.FractionRatingDto.newBuilder().setFractionId(f.getId()).setRating(r));
        }
        all.sort(Comparator.comparingLong((Av a) -> -a.experience));
        for (int i = 0; i < all.size(); i++) {
            Av a = all.get(i);
            if (i >= 10 && a != me) continue;
            b.addAvatarRatingList(Rating.AvatarRatingDto.newBuilder().setRank(a == me ? i + 1 : 0).setName(a.name).setLevel(a.level)
                    .setFractionId(a.fractionId).setRating(a.experience));
        }
        for (Static.StaticTaskType t : content.getTaskTypesList()) {
            long sum = 0;
            Av best = null;
            for (Av a : all) {
                int s = a.tasks.getOrDefault(t.getId(), 0);
                sum += s;
                if (s > 0 && (best == null || s > best.tasks.get(t.getId()))) best = a;
            }
            b.addGuildRatingList(Rating.GuildRatingDto.newBuilder().setTaskTypeId(t.getId()).setRating(sum));
            if (best != null) {
                b.addAvatarTaskRatingList(Rating.AvatarTaskRatingDto.newBuilder().setTaskTypeId(t.getId()).setName(best.name)
                        .setLevel(best.level).setFractionId(best.fractionId).setRating(best.tasks.get(t.getId())));
            }
        }
        for (Av a : all) {
            if (a.numBattlesInvasion > 0) {
                b.addAvatarInvasionList(Rating.AvatarInvasionDto.newBuilder().setName(a.name).setLevel(a.level)
                        .setFractionId(a.fractionId).setRating(a.numBattlesInvasion));
            }
        }
        List<ClanState> cs = new ArrayList<>(clans);
        cs.sort(Comparator.comparingLong(cl -> -rating(cl)));
        for (ClanState cl : cs) b.addClanRatingList(Rating.ClanRatingDto.newBuilder().setTag(cl.tag).setName(cl.name).setRating(rating(cl)));
        all.sort(Comparator.comparingInt((Av a) -> -a.wins));
        for (int i = 0; i < all.size() && i < 10; i++) b.addAvatars(dto(all.get(i)));
        return b.build();
    }

    // ---------------------------------------------------------------- punishments (admins only)

    boolean admin(Client c) {
        if ((c.avatar.flags & AvatarData.FLAG_ADMIN) == 0) { refuse(c, "Admins only"); return false; }
        return true;
    }

    void punish(Client c, Punishment.Punish m) {
        Av t = avatar(m.getName());
        if (!admin(c)) return;
        if (t == null || m.getCode() != 1 && m.getCode() != 2) { refuse(c, "No such avatar"); return; }
        Punishment.PunishmentDto p = Punishment.PunishmentDto.newBuilder().setId(id()).setAvatarId(t.id).setCode(m.getCode())
                .setDescription(m.getDescription()).setTime(now() + m.getTime() * HOUR).build();
        punishments.add(p);
        Client tc = t.client;
        if (tc != null && p.getCode() == 1) {
            leave(t);
            tc.send(Cmd.SessionClosed, null);
        }
        if (tc != null) tc.send(Cmd.PunishmentData, p);
    }

    void punishments(Client c, String name) {
        Av t = avatar(name);
        if (!admin(c)) return;
        Punishment.PunishmentList.Builder b = Punishment.PunishmentList.newBuilder();
        for (Punishment.PunishmentDto p : punishments) if (t != null && p.getAvatarId() == t.id) b.addPunishments(p);
        c.send(Cmd.PunishmentList, b.build());
    }

    void dropPunishment(Client c, long id) {
        if (!admin(c)) return;
        for (Iterator<Punishment.PunishmentDto> it = punishments.iterator(); it.hasNext(); ) {
            Punishment.PunishmentDto p = it.next();
            if (p.getId() == id) {
                it.remove(); // the list window drops the row itself: no reply
            }
        }
    }

    // ---------------------------------------------------------------- gifts

    Gifts.GiftList gifts(Account acc) {
        Gifts.GiftList.Builder b = Gifts.GiftList.newBuilder();
        for (Gifts.PlayerGiftDto g : acc.gifts) if (!g.getReceived()) b.addGifts(g);
        return b.build();
    }

    void takeGift(Client c, long id) {
        Av a = c.avatar;
        for (int i = 0; i < c.account.gifts.size(); i++) {
            Gifts.PlayerGiftDto g = c.account.gifts.get(i);
            if (g.getId() != id || g.getReceived()) continue;
            g = g.toBuilder().setReceived(true).build();
            c.account.gifts.set(i, g);
            for (Static.StaticGiftType t : content.getGiftTypesList()) {
                if (t.getId() != g.getGiftTypeId()) continue;
                c.account.crystals += t.getCrystals();
                a.energy += t.getEnergy();
                if (t.getTimeWarpTypeId() > 0) {
                    a.warps.add(TimeWarp.TimeWarpDto.newBuilder().setId(id()).setActivationTime(now()).setAvatarId(a.id)
                            .setTypeId(t.getTimeWarpTypeId()).build());
                    c.send(Cmd.TimeWarpList, TimeWarp.TimeWarpList.newBuilder().addAllTimeWarp(a.warps).build());
                }
                if (t.getArtefactTypeId() > 0 && addArtefacts(a, t.getArtefactTypeId(), t.getArtefactCounts()) != null) {
                    c.send(Cmd.ArtefactUpdate, artefacts(a));
                }
            }
            c.send(Cmd.GiftReceived, g);
            sendPlayer(c);
            sendAvatar(a);
            c.send(Cmd.GiftList, gifts(c.account));
            return;
        }
        refuse(c, "No such gift");
    }

    // ---------------------------------------------------------------- quests

    /** A new quest of the next type, running for two hours; a hunt targets a bot of the other faction here. */
    Quest.AvatarQuestDto newQuest(Av a) {
        Static.StaticQuestType type = content.getQuestTypes(a.questCount++ % content.getQuestTypesCount());
        long qid = id();
        Quest.AvatarQuestDto.Builder q = Quest.AvatarQuestDto.newBuilder().setId(qid).setQuestTypeId(type.getId()).setStartTime(now())
                .setEndTime(now() + 2 * HOUR).setCompleted(false).setReward(false).setAvatarId(a.id);
        for (Static.StaticQuestGoalType g : content.getQuestGoalTypesList()) {
            if (g.getQuestTypeId() != type.getId()) continue;
            Quest.AvatarQuestGoalDto.Builder goal = Quest.AvatarQuestGoalDto.newBuilder().setId(id()).setCount(0).setGoalTypeId(g.getId())
                    .setPlanetId(a.planetId).setName("").setPoint(0).setQuestId(qid);
            for (Av b : avatars) {
                if ("kill_avatar".equals(g.getCode()) && b.bot && b.fractionId != a.fractionId && b.planetId == a.planetId) {
                    goal.setPoint((int) b.id).setName(b.name);
                }
            }
            q.addGoals(goal);
        }
        return q.build();
    }

    /** A goal of the running quest counts one more; the quest completes with all its goals. */
    void progress(Av a, String code, Av target) {
        Quest.AvatarQuestDto q = a.quest;
        if (q == null || q.getCompleted() || q.getEndTime() < now()) return;
        Quest.AvatarQuestDto.Builder b = q.toBuilder();
        boolean changed = false, done = true;
        for (int i = 0; i < b.getGoalsCount(); i++) {
            Quest.AvatarQuestGoalDto g = b.getGoals(i);
            Static.StaticQuestGoalType type = find(content.getQuestGoalTypesList(), t -> t.getId() == g.getGoalTypeId());
            if (type.getCode().equals(code) && g.getCount() < type.getAmount()
                    && (target == null || target.id == g.getPoint() || target.account == null && !avatars.contains(target))) {
                b.setGoals(i, g.toBuilder().setCount(g.getCount() + 1));
                changed = true;
            }
            done &= b.getGoals(i).getCount() >= type.getAmount();
        }
        if (!changed) return;
        a.quest = b.setCompleted(done).setReward(done).build();
        send(a, Cmd.QuestUpdate, Quest.QuestList.newBuilder().addQuests(a.quest).build());
    }

    void questNext(Client c, long questId, int price) {
        Av a = c.avatar;
        if (a.quest == null || a.quest.getId() != questId) { refuse(c, "No such quest"); return; }
        if (!pay(c, price)) return;
        a.quest = newQuest(a);
        if (price > 0) sendPlayer(c);
        c.send(Cmd.QuestUpdate, Quest.QuestList.newBuilder().addQuests(a.quest).build());
    }

    void questReward(Client c, long questId) {
        Av a = c.avatar;
        if (a.quest == null || a.quest.getId() != questId || !a.quest.getReward()) { refuse(c, "No reward to take"); return; }
        for (Static.StaticQuestType t : content.getQuestTypesList()) {
            if (t.getId() == a.quest.getQuestTypeId()) {
                a.energy += t.getRewardEnergy();
                gainExp(a, t.getRewardExp());
            }
        }
        a.quest = newQuest(a);
        sendAvatar(a);
        c.send(Cmd.QuestUpdate, Quest.QuestList.newBuilder().addQuests(a.quest).build());
    }
}
