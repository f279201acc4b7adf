// Stand-in for the game server's battles and arena: NOT the real server. Rounds apply the sent attack lines and
// artefact as the client's BattleData replays them, the other side answering, until a side has no unit alive.
package stubs;

import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.battle.BattleData;
import com.garririx.net.Cmd;
import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import packet.Arena;
import packet.Artefact;
import packet.Battle;
import packet.Static;
import packet.Unit;
import packet.Zone;
import stubs.GameServerStub.Client;
import stubs.World.Av;

/** Battles between two avatars (a bot answers for itself), their observers, and the arena queue. */
final class Fights {
    static final int TIMEOUT = 100; // seconds a round waits for the attacks

    final World w;
    final List<Fight> fights = new ArrayList<>();
    final List<Entry> arena = new ArrayList<>();

    /** A unit in battle. */
    static final class BU {
        long id, typeId;
        int slot, damage, armor, health, defaultHealth;
        boolean alive = true;
        World.Troop troop;
    }

    static final class Fight {
        long id, start, roundStart, planetId, zoneId;
        int round, position, type;
        boolean over;
        Av a1, a2;
        final List<BU> u1 = new ArrayList<>(), u2 = new ArrayList<>();
        Battle.BattleActionAttack act1, act2;
        final List<Client> watchers = new ArrayList<>();
        ScheduledFuture<?> timeout;
    }

    /** An avatar waiting in the arena queue; after 30 s it fights its own illusion. */
    static final class Entry {
        Av a;
        long created, planetId, zoneId;
        int type;
        Fight fight;
        ScheduledFuture<?> start;
    }

    Fights(World w) {
        this.w = w;
    }

    // ---------------------------------------------------------------- dtos

    Zone.BattleMarkDto mark(Fight f) {
        return Zone.BattleMarkDto.newBuilder().setId(f.id).setTimeStart(f.start).setPosition(f.position)
                .setAvatar1(w.dto(f.a1)).setAvatar2(w.dto(f.a2)).build();
    }

    static List<Unit.UnitDto> units(List<BU> us) {
        List<Unit.UnitDto> r = new ArrayList<>();
        for (BU u : us) {
            r.add(Unit.UnitDto.newBuilder().setId(u.id).setIsCreated(true).setSlot(u.slot).setStartTime(0).setCreateTime(0)
                    .setUnitTypeId(u.typeId).setIsAlive(u.alive).setDamage(u.damage).setArmor(u.armor).setHealth(u.health)
                    .setDefaultHealth(u.defaultHealth).setIsNew(false).build());
        }
        return r;
    }

    Battle.BattleDto dto(Fight f) {
        return Battle.BattleDto.newBuilder().setId(f.id).setTimeStart(f.start).setStartRoundTime(f.roundStart).setTimeout(TIMEOUT)
                .setRound(f.round).setPosition(f.position).setAvatar1(w.dto(f.a1)).setAvatar2(w.dto(f.a2))
                .addAllUnits1(units(f.u1)).addAllUnits2(units(f.u2)).setAvatar1Ready(f.act1 != null).setAvatar2Ready(f.act2 != null)
                .setPlanetId(f.planetId).setZoneId(f.zoneId).setType(f.type).build();
    }

    void sendFight(Fight f, Cmd cmd, MessageLite m) {
        World.send(f.a1, cmd, m);
        World.send(f.a2, cmd, m);
        for (Client c : f.watchers) c.send(cmd, m);
    }

    Fight fight(long id) {
        for (Fight f : fights) if (f.id == id) return f;
        return null;
    }

    // ---------------------------------------------------------------- starting

    void attack(Client c, long targetId) {
        Av a = c.avatar, t = w.avatar(targetId);
        if (t == null || t == a || t.zoneId != a.zoneId || t.fight != null || a.fight != null || !t.bot && t.client == null) {
            w.refuse(c, "The avatar cannot be attacked now");
        } else if (t.fractionId == a.fractionId) {
            w.refuse(c, "No battles within a faction");
        } else if (w.shielded(t)) {
            w.refuse(c, "The avatar is under a shield");
        } else if (w.ready(a).isEmpty() || w.ready(t).isEmpty()) {
            w.refuse(c, "No army to fight with");
        } else {
            begin(a, t, BattleData.DEFAULT_TYPE, a.planetId, a.zoneId, t.position);
        }
    }

    List<BU> army(Av a) {
        List<BU> r = new ArrayList<>();
        for (World.Troop t : w.ready(a)) {
            int[] s = w.stats(a, t.typeId);
            BU u = new BU();
            u.id = t.id;
            u.typeId = t.typeId;
            u.slot = t.slot;
            u.damage = s[0];
            u.armor = s[1];
            u.defaultHealth = s[2];
            u.health = t.health < 0 ? s[2] : t.health;
            u.troop = t;
            r.add(u);
        }
        return r;
    }

    Fight begin(Av a, Av b, int type, long planetId, long zoneId, int position) {
        Fight f = new Fight();
        f.id = w.id();
        f.start = f.roundStart = World.now();
        f.type = type;
        f.planetId = planetId;
        f.zoneId = zoneId;
        f.position = position;
        f.a1 = a;
        f.a2 = b;
        f.u1.addAll(army(a));
        f.u2.addAll(army(b));
        a.fight = b.fight = f;
        fights.add(f);
        w.zoneSend(a.zoneId, null, Cmd.ZoneEventAvatarRemove, Zone.ZoneEventAvatarRemove.newBuilder().addAvatarId(a.id).addAvatarId(b.id).build());
        if (type == BattleData.DEFAULT_TYPE) w.zoneSend(zoneId, null, Cmd.ZoneEventBattle, mark(f));
        World.send(a, Cmd.BattleData, dto(f));
        World.send(b, Cmd.BattleData, dto(f));
        schedule(f);
        return f;
    }

    void schedule(final Fight f) {
        final int round = f.round;
        f.timeout = w.timer.schedule(() -> {
            synchronized (w) {
                if (f.over || f.round != round) return;
                if (f.act1 == null && f.a1.bot) botAct(f, f.a1);
                if (f.act2 == null && f.a2.bot) botAct(f, f.a2);
                if (f.act1 == null && f.act2 == null) finish(f, null, null); else resolve(f);
            }
        }, TIMEOUT, TimeUnit.SECONDS);
    }

    // ---------------------------------------------------------------- rounds

    void round(Av a, Battle.BattleActionAttack m) {
        Fight f = a.fight;
        if (f == null || f.over || (a == f.a1 ? f.act1 : f.act2) != null) return;
        if (a == f.a1) f.act1 = m; else f.act2 = m;
        sendFight(f, Cmd.BattleEventReady, Battle.BattleEventReady.newBuilder().setAvatarId(a.id).build());
        Av o = a == f.a1 ? f.a2 : f.a1;
        if (o.bot && (o == f.a1 ? f.act1 : f.act2) == null) botAct(f, o);
        if (f.act1 != null && f.act2 != null) resolve(f);
    }

    /** The bot attacks with as many lines as the client allows a player: random alive targets. */
    void botAct(Fight f, Av bot) {
        List<BU> own = alive(bot == f.a1 ? f.u1 : f.u2), opp = alive(bot == f.a1 ? f.u2 : f.u1);
        Collections.shuffle(own, w.rnd);
        Battle.BattleActionAttack.Builder b = Battle.BattleActionAttack.newBuilder();
        int n = Math.max(1, Math.min(own.size(), opp.size()) - 1);
        for (int i = 0; i < n && i < own.size() && !opp.isEmpty(); i++) {
            b.addUnitsAttack(Battle.UnitAttackDto.newBuilder().setUnitId(own.get(i).id).setUnitTargetId(opp.get(w.rnd.nextInt(opp.size())).id));
        }
        if (bot == f.a1) f.act1 = b.build(); else f.act2 = b.build();
        sendFight(f, Cmd.BattleEventReady, Battle.BattleEventReady.newBuilder().setAvatarId(bot.id).build());
    }

    static List<BU> alive(List<BU> us) {
        List<BU> r = new ArrayList<>();
        for (BU u : us) if (u.health > 0) r.add(u);
        return r;
    }

    static BU find(List<BU> us, long id) {
        for (BU u : us) if (u.id == id) return u;
        return null;
    }

    /** The sent lines whose attacker and target are alive units of the two sides, one line per attacker. */
    static List<Battle.UnitAttackDto> lines(Battle.BattleActionAttack act, List<BU> own, List<BU> opp) {
        List<Battle.UnitAttackDto> r = new ArrayList<>();
        List<Long> used = new ArrayList<>();
        for (Battle.UnitAttackDto l : act != null ? act.getUnitsAttackList() : Collections.<Battle.UnitAttackDto>emptyList()) {
            BU u = find(own, l.getUnitId()), t = find(opp, l.getUnitTargetId());
            if (u != null && t != null && u.health > 0 && t.health > 0 && !used.contains(u.id)) {
                used.add(u.id);
                r.add(l);
            }
        }
        return r;
    }

    /** The sent artefact (one a round) the avatar holds, on its own unit (dead ray: on an enemy unit); spends one. */
    List<Battle.UseArtefactDto> uses(Av a, Battle.BattleActionAttack act, List<BU> own, List<BU> opp) {
        List<Battle.UseArtefactDto> r = new ArrayList<>();
        if (act == null || act.getUseArtefactsCount() == 0) return r;
        Battle.UseArtefactDto use = act.getUseArtefacts(0);
        Static.StaticArtefactType t = w.artefactType(use.getArtefactTypeId());
        if (t == null || find("dead_ray".equals(t.getCode()) ? opp : own, use.getUnitId()) == null) return r;
        for (int i = 0; i < a.arts.size(); i++) {
            Artefact.ArtefactDto x = a.arts.get(i);
            if (x.getArtefactTypeId() == t.getId() && x.getCount() > 0) {
                a.arts.set(i, x.toBuilder().setCount(x.getCount() - 1).build());
                r.add(use);
                break;
            }
        }
        return r;
    }

    void resolve(Fight f) {
        if (f.timeout != null) f.timeout.cancel(false);
        List<Battle.UnitAttackDto> at1 = lines(f.act1, f.u1, f.u2), at2 = lines(f.act2, f.u2, f.u1);
        List<Battle.UseArtefactDto> ar1 = uses(f.a1, f.act1, f.u1, f.u2), ar2 = uses(f.a2, f.act2, f.u2, f.u1);
        // the order of the client's BattleData.battleRound
        deadRay(ar1, f.u2);
        deadRay(ar2, f.u1);
        heal(ar1, f.u1);
        heal(ar2, f.u2);
        damage(at1, ar1, at2, ar2, f.u1, f.u2);
        damage(at2, ar2, at1, ar1, f.u2, f.u1);
        f.round++;
        f.roundStart = World.now();
        f.act1 = f.act2 = null;
        sendFight(f, Cmd.BattleEventRound, Battle.BattleRoundDto.newBuilder().setTime(f.roundStart).setRound(f.round)
                .addAllUnitsAttack1(at1).addAllUnitsAttack2(at2).addAllUseArtefacts1(ar1).addAllUseArtefacts2(ar2).build());
        boolean lost1 = alive(f.u1).isEmpty(), lost2 = alive(f.u2).isEmpty();
        if (lost1 || lost2) {
            finish(f, lost1 && lost2 ? null : lost1 ? f.a2 : f.a1, null);
        } else {
            schedule(f);
        }
    }

    void deadRay(List<Battle.UseArtefactDto> uses, List<BU> enemy) {
        for (Battle.UseArtefactDto use : uses) {
            Static.StaticArtefactType t = w.artefactType(use.getArtefactTypeId());
            BU u = find(enemy, use.getUnitId());
            if ("dead_ray".equals(t.getCode()) && u != null) {
                u.health = (int) Math.ceil(u.health - t.getValue());
                if (u.health <= 0) u.alive = false;
            }
        }
    }

    void heal(List<Battle.UseArtefactDto> uses, List<BU> own) {
        for (Battle.UseArtefactDto use : uses) {
            Static.StaticArtefactType t = w.artefactType(use.getArtefactTypeId());
            BU u = find(own, use.getUnitId());
            if ("heal".equals(t.getCode()) && u != null && u.health > 0) {
                u.health = (int) Math.min(u.health + t.getValue(), u.defaultHealth);
            }
        }
    }

    Static.StaticArtefactType usedOn(long unitId, List<Battle.UseArtefactDto> uses) {
        for (Battle.UseArtefactDto use : uses) if (use.getUnitId() == unitId) return w.artefactType(use.getArtefactTypeId());
        return null;
    }

    boolean acts(List<Battle.UnitAttackDto> attacks, List<Battle.UseArtefactDto> uses, long unitId) {
        for (Battle.UnitAttackDto a : attacks) if (a.getUnitId() == unitId) return true;
        for (Battle.UseArtefactDto use : uses) {
            if (use.getUnitId() == unitId && !"heal".equals(w.artefactType(use.getArtefactTypeId()).getCode())) return true;
        }
        return false;
    }

    /** One side's attacks on the other: as the client's BattleData.calculateDamage. */
    void damage(List<Battle.UnitAttackDto> at1, List<Battle.UseArtefactDto> ar1, List<Battle.UnitAttackDto> at2,
                List<Battle.UseArtefactDto> ar2, List<BU> s1, List<BU> s2) {
        for (Battle.UnitAttackDto at : at1) {
            BU u1 = find(s1, at.getUnitId()), u2 = find(s2, at.getUnitTargetId());
            Static.StaticArtefactType t1 = usedOn(u1.id, ar1), t2 = usedOn(u2.id, ar2);
            if (t1 == null) t1 = usedOn(u2.id, ar1);
            int armor = acts(at2, ar2, u2.id) ? 0 : u2.armor;
            if (t2 != null) {
                if ("dynamic_shield".equals(t2.getCode())) armor = (int) Math.ceil(u2.armor * t2.getValue());
                if ("double_power".equals(t2.getCode()) || "dead_ray".equals(t2.getCode())) armor = 0;
            }
            int dmg = u1.damage - armor;
            if (t1 != null && "double_power".equals(t1.getCode())) dmg = (int) (dmg * t1.getValue());
            u2.health -= Math.max(dmg, 0);
            if (u2.health <= 0) u2.alive = false;
        }
    }

    // ---------------------------------------------------------------- the end

    void escape(Av a) {
        Fight f = a.fight;
        if (f != null && !f.over) finish(f, a == f.a1 ? f.a2 : f.a1, a);
    }

    /** Results (winner null = draw): rewards, units back to the barrack (the dead ones rebuilt), chronicles. */
    void finish(Fight f, Av winner, Av escaper) {
        f.over = true;
        if (f.timeout != null) f.timeout.cancel(false);
        fights.remove(f);
        arena.removeIf(e -> e.fight == f);
        Av loser = winner == null ? null : winner == f.a1 ? f.a2 : f.a1;
        Battle.BattleChronicleDto chronicle = Battle.BattleChronicleDto.newBuilder().setId(f.id).setStartTime(f.start)
                .setWinnerId(winner != null ? winner.id : 0).setAvatar1(w.dto(f.a1)).setAvatar2(w.dto(f.a2)).build();
        for (Av p : Arrays.asList(f.a1, f.a2)) {
            Av other = p == f.a1 ? f.a2 : f.a1;
            long exp = 5;
            int energy = 0;
            if (winner == null) {
                p.draws++;
            } else if (p == winner) {
                p.wins++;
                p.winStreak++;
                exp = 20L * other.level;
                energy = 10 * other.level;
            } else {
                if (p == escaper) p.escapes++; else p.defeats++;
                p.winStreak = 0;
                exp = p == escaper ? 0 : 5;
            }
            if (p.bot) {
                p.fight = null;
                for (World.Troop t : p.troops) t.health = -1;
                if (w.avatars.contains(p)) w.zoneSend(p.zoneId, null, Cmd.ZoneEventAvatar, w.dto(p));
                continue;
            }
            for (BU u : p == f.a1 ? f.u1 : f.u2) {
                if (u.health > 0) {
                    u.troop.health = u.health >= u.defaultHealth ? -1 : u.health;
                } else {
                    u.troop.health = -1;
                    u.troop.startTime = w.queueEnd(p);
                    w.scheduleBuilt(p, u.troop);
                }
            }
            p.energy += energy;
            p.battleTutorialDone = true; // the battle tutorial runs in the first battle
            p.chronicles.add(chronicle);
            Battle.BattleResultDto.Builder r = Battle.BattleResultDto.newBuilder().setEnergy(energy).setExp(exp);
            if (winner != null) r.setWinnerId(winner.id).setLoserId(loser.id);
            World.send(p, Cmd.BattleEventResult, r.build());
            w.gainExp(p, exp);
            if (p == winner) {
                w.progress(p, "kill_avatar", other);
                w.addTask(p, "hunting");
                w.findTreasure(p);
            }
            World.send(p, Cmd.UpdateUnits, w.units(p));
            World.send(p, Cmd.ArtefactUpdate, w.artefacts(p));
            w.sendAvatar(p);
        }
        Battle.BattleResultDto.Builder r = Battle.BattleResultDto.newBuilder().setEnergy(0).setExp(0);
        if (winner != null) r.setWinnerId(winner.id).setLoserId(loser.id);
        for (Client c : f.watchers) c.send(Cmd.BattleEventResult, r.build());
        if (f.type == BattleData.DEFAULT_TYPE) w.zoneSend(f.zoneId, null, Cmd.ZoneEventBattleRemove, Zone.ZoneEventBattleRemove.newBuilder().setBattleId(f.id).build());
    }

    /** Back from the battle screen (a participant after the result, or an observer) to the map. */
    void exit(Client c) {
        Av a = c.avatar;
        for (Fight f : fights) f.watchers.remove(c);
        if (a.fight != null && !a.fight.over) { w.refuse(c, "The battle is not over"); return; }
        if (a.fight != null) {
            a.fight = null;
            w.zoneSend(a.zoneId, a, Cmd.ZoneEventAvatar, w.dto(a));
        }
        c.send(Cmd.AvatarUpdate, w.dto(a));
        c.send(Cmd.UpdateUnits, w.units(a));
        c.send(Cmd.ZoneData, w.zoneDto(a.zoneId));
    }

    void watch(Client c, long battleId) {
        Fight f = fight(battleId);
        if (f == null) { w.refuse(c, "The battle is over"); return; }
        if (f.a1 != c.avatar && f.a2 != c.avatar && !f.watchers.contains(c)) f.watchers.add(c);
        c.send(Cmd.BattleData, dto(f));
    }

    void chronicles(Client c) {
        c.send(Cmd.BattleChronicles, Battle.BattleChronicles.newBuilder().addAllChronicles(c.avatar.chronicles).build());
    }

    // ---------------------------------------------------------------- arena

    Entry entry(Av a) {
        for (Entry e : arena) if (e.a == a) return e;
        return null;
    }

    Arena.ArenaBattleDto entryDto(Entry e) {
        Arena.ArenaBattleDto.Builder b = Arena.ArenaBattleDto.newBuilder().addAvatars(w.dto(e.a)).setStarted(e.fight != null)
                .setCreated(e.created).setPlanetId(e.planetId);
        if (e.fight != null) b.addAvatars(w.dto(e.fight.a2)).addBattles(dto(e.fight));
        return b.build();
    }

    Arena.ArenaBattles arenaList() {
        Arena.ArenaBattles.Builder b = Arena.ArenaBattles.newBuilder();
        for (Entry e : arena) b.addArenaBattles(entryDto(e));
        return b.build();
    }

    void arenaStart(Client c, long planetId, long zoneId, int type) {
        Av a = c.avatar;
        if (w.ready(a).size() < AvatarData.NUM_UNITS_SLOTS) { c.error(410, "A full army is needed"); return; }
        if (a.fight != null || entry(a) != null || w.zone(zoneId) == null) { w.refuse(c, "You are already in the arena"); return; }
        final Entry e = new Entry();
        e.a = a;
        e.created = World.now();
        e.planetId = planetId;
        e.zoneId = zoneId;
        e.type = type;
        arena.add(e);
        e.start = w.timer.schedule(() -> {
            synchronized (w) {
                arenaBegin(e);
            }
        }, 30, TimeUnit.SECONDS);
        c.send(Cmd.StartArenaBattle, entryDto(e));
    }

    /** No one else came: the avatar fights an illusion of itself, with the same army, of the other faction. */
    void arenaBegin(Entry e) {
        Av a = e.a;
        if (!arena.contains(e) || a.client == null || a.fight != null || w.ready(a).isEmpty()) { arena.remove(e); return; }
        Av il = new Av();
        il.id = w.id();
        il.bot = true;
        il.name = a.name + " (illusion)";
        il.fractionId = w.otherFaction(a.fractionId);
        il.level = a.level;
        il.maxLevel = a.maxLevel;
        il.created = World.now();
        il.planetId = e.planetId;
        il.zoneId = e.zoneId;
        il.techs.addAll(a.techs);
        il.upgrades.addAll(a.upgrades);
        for (World.Troop t : w.ready(a)) w.addTroop(il, t.typeId, 0);
        e.fight = begin(a, il, BattleData.ARENA_TYPE, e.planetId, e.zoneId, 0);
    }

    void arenaRemove(Client c) {
        arenaDrop(c.avatar);
        c.send(Cmd.ArenaBattleList, arenaList());
    }

    void arenaDrop(Av a) {
        Entry e = entry(a);
        if (e != null && e.fight == null) {
            e.start.cancel(false);
            arena.remove(e);
        }
    }
}
