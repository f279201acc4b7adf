/*
 * Lists the protocol's command codes as enum constants, each carrying the integer used for that
 * command, with codes grouped in ranges by feature between UNKNOWN at 0 and FINISH at 1000. The
 * nested Enums class builds a code-to-constant lookup once and holds two whitelists: the login and
 * signup commands, and the commands allowed before an avatar session exists. byInt turns received
 * integers back into constants, and the isAllow checks test a raw code against those lists. Codes
 * are not contiguous, so many integers in range have no constant.
 */
package com.garririx.net;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Cmd {
	UNKNOWN(0),

	Ping(1),
	Pong(2),

	Error(5),
	Ok(6),

	/// System
	Logout(10),

	LoginResp(11),
	Login(12),
	LoginVk(13),
	ResetPassword(14),
	LoginFb(15),
	LoginGoogle(16),
	LoginVkId(17),

	SignupResp(40),
	Signup(41),
	SignupVk(42),
	SignupFb(43),
	SignupGoogle(44),
	SignupVkId(45),

	GetWorldList(71),               // request
	WorldList(72),                  // reply

	GetPlanetList(100),             // request
	PlanetList(101),                // reply
	MoveToPlanet(102),


	GetAvatarList(200),
	AvatarList(201),
	SelectAvatar(202),
	CreateAvatar(203),
	AvatarDto(204),
	AvatarSelected(205),
	PlayerUpdate(206),
	BuyAvatarSlot(207),
	AvatarSlotPurchased(208),
	ResetAvatarSession(209),
	ChangeNameAvatar(210),
	CheckAvatarName(211),
	RemoveAvatar(212),
	PlayerUpdateToken(213),
	ChangeAvatarFraction(214),
	ChangeEmail(215),


	GetStaticContent(250),
	StaticContent(251),


	MoveToZone(302),                // request
	AvatarActionMove(303),
	ZoneEventAvatarMove(304),
	AvatarUpdate(305),
	ZoneData(306),                  // reply
	ZoneEventAvatar(307),
	ZoneEventAvatarRemove(308),
	ZoneEventBattle(309),
	ZoneEventBattleRemove(310),
	AvatarActionAttack(311),
	AvatarActionJoinBattle(312),


	CreateUnit(350),                // units
	RemoveUnit(351),
	UpdateUnits(352),
	BuyUnits(353),


	BattleData(380),                // request, battle data
	BattleActionAttack(381),        // request, attack
	BattleActionEscape(382),        // request, escape
	BattleEventRound(383),
	BattleEventReady(384),
	BattleEventResult(385),         // result, battle data
	BattleActionExit(386),          // result, battle data
	BattleActionJoin(387),


	GetBattleChronicles(390),       // request, battle chronicles
	BattleChronicles(391),          // battle chronicles


	ArtefactActionBuy(400),         // request, buy artefact
	ArtefactActionRemove(401),      // request, remove artefact
	ArtefactPurchased(402),         // response, purchases
	ArtefactUpdate(403),
	ArtefactActionBuySlot(404),


	UnitTechActionBuy(420),         // request, buy unit tech
	UnitTechPurchased(421),         // response, purchased
	UnitTechActionSell(422),        // request, sell unit tech
	UnitTechUpdate(423),


	UnitActionUpgrade(449),
	UnitUpgradeList(450),
	UnitActionRemoveUpgrades(451),
	UnitUpgradesRemoved(452),


	GateActionUsurp(470),           // request, usurp array
	GateActionLiberate(471),        // request, liberate usurp array
	GateActionTeleport(472),        // request, gate point
	BuildingUpdate(473),
	CitadelActionUsurp(474),        // request, gate point
	/**
	 * 475 to 477 have no constant, so byInt maps them to UNKNOWN.
	 */
	BuildingStatus(478),
	BuildingInfoUpdate(479),
	OccupationStatus(480),


	GuildJoin(490),
	GuildLeave(491),
	GetAvatarTasks(492),
	AvatarTaskList(493),


	GuildRank(494),
	GetGuildTaskList(495),
	GuildTaskList(496),
	AvatarLevelUp(500),


	MineDig(510),
	MineStop(511),
	MineCompleted(512),
	MineReward(513),


	EventMessage(520),


	WorldStatus(530),
	PlanetStatus(531),


	CloseSession(540),
	SessionClosed(541),


	TreasureDig(550),
	TreasureStop(551),
	TreasureReward(552),
	TreasureInfo(553),
	TreasureStatus(554),


	FractionReward(560),


	ChatActionJoin(570),
	ChatActionLeave(571),
	ChatJoined(572),
	ChatLeft(573),
	ChatSendMessage(574),
	ChatMessage(575),


	SendMessage(590),
	AvatarMessage(591),
	MessageList(592),


	GetGateStats(600),
	GateStatsList(601),


	GetPaymentReward(610),          // payment transaction
	PaymentReward(611),             // payment received (both success and fail)
	PaymentTransaction(612),        // unknown transaction


	ExchangeEnergyRequest(620),
	ExchangeEnergyResult(621),


	AvatarTutorialData(630),
	SaveTutorialStep(631),


	TimeWarpActionBuy(640),
	TimeWarpPurchased(641),
	TimeWarpList(642),


	ClanActionCreate(650),
	ClanData(651),
	GetClanList(652),
	ClanList(653),
	GetClanInvitationList(654),
	ClanInvitationList(655),
	GetClanApplicationList(656),
	ClanApplicationList(657),
	GetClanData(658),
	ClanEventInvite(659),
	ClanEventApplication(660),
	ClanDeleteInvitation(661),
	ClanDeleteApplication(662),
	ClanActionTake(663),
	ClanActionJoin(664),
	ClanActionLeave(665),
	ClanChangeDescription(666),
	ClanActionSearch(667),
	ClanSearchResult(668),
	ClanActionApplication(669),
	ClanActionExclude(670),
	ClanActionInvite(671),
	ClanChangeAutoApproval(672),


	GetGameRating(680),
	GameRating(681),


	AvatarPunish(700),
	PunishmentData(701),
	PunishmentList(702),
	DropPunishment(703),


	DailyBonusData(710),
	GiftList(720),
	TakeGift(721),
	GiftReceived(722),
	ListActivatedGifts(723),


	QuestUpdate(730),               // quest
	QuestTake(731),
	QuestTakeReward(732),
	QuestSkip(733),


	ShieldActionBuy(740),           // request, buy shield
	ShieldPurchased(741),           // response, purchased
	Shield(742),


	StartArenaBattle(800),
	ArenaBattleList(801), // ArenaBattleList
	RemoveArenaBattle(802),


	ItemActionBuy(820),
	ItemPurchased(821),
	ItemList(822), // ItemList
	ItemActionUse(823),

	FINISH(1000)
	;

	/**
	 * Package-private, so code in com.garririx.net can read it without the getter.
	 */
	final int code;

	Cmd(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Its static block runs on the first use of Enums, after every Cmd constant exists, so
	 * values() is complete when the map is built.
	 */
	public static class Enums {
		private static final Map<Integer, Cmd> COMMAND_MAP = new HashMap<>();
		private static final List<Integer> ALLOW;
		private static final List<Integer> ALLOW_WITHOUT_SESSION;

		static {
			for (Cmd command : Cmd.values()) {
				// Codes must stay unique: for a duplicate, the later constant's put replaces the
				// earlier one, and byInt can return only one of them.
				COMMAND_MAP.put(command.getCode(), command);
			}

			// Login and signup commands.
			ALLOW = Arrays.asList(
					Login.getCode(),
					LoginVk.getCode(),
					Signup.getCode(),
					SignupVk.getCode(),
					LoginFb.getCode(),
					SignupFb.getCode(),
					LoginGoogle.getCode(),
					SignupGoogle.getCode(),
					LoginVkId.getCode(),
					SignupVkId.getCode()
			);

			// Commands accepted while no avatar session exists, covering avatar selection and
			// removal, static content, the player's settings, payment and ping.
			ALLOW_WITHOUT_SESSION = Arrays.asList(
					GetAvatarList.getCode(),
					SelectAvatar.getCode(),
					CreateAvatar.getCode(),
					GetStaticContent.getCode(),
					BuyAvatarSlot.getCode(),
					GetPaymentReward.getCode(),
					ResetAvatarSession.getCode(),
					ResetPassword.getCode(),
					RemoveAvatar.getCode(),
					ChangeEmail.getCode(),
					PlayerUpdateToken.getCode(),
					PaymentTransaction.getCode(),
					Ping.getCode()
			);
		}

		/**
		 * Returns UNKNOWN for any code without a constant, such as 3 or 475, and for null, since
		 * HashMap.get(null) finds no entry here.
		 */
		public static Cmd byInt(Integer i) {
			Cmd command = COMMAND_MAP.get(i);
			if (null == command) {
				command = Cmd.UNKNOWN;
			}
			return command;
		}

		public static boolean isCloseSessionCommand(Integer cmd) {
			// cmd must not be null because equals is called on it; the boxed CloseSession code
			// compares by value, so 540 matches.
			return cmd.equals(CloseSession.getCode());
		}

		public static boolean isAllow(Integer cmd) {
			// List.contains compares with equals, so boxed codes match by value; a null cmd gives
			// false because no entry is null.
			return ALLOW.contains(cmd);
		}

		public static boolean isAllowWithoutSession(Integer cmd) {
			// The two lists share no code; ResetPassword (14) lies numerically among the login
			// codes but only this list holds it, and Ping (1) is accepted here too.
			return ALLOW_WITHOUT_SESSION.contains(cmd);
		}
	}
}
