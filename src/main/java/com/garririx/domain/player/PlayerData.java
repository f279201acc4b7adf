/*
 * Holds the client-side state of one logged-in player and the avatar in play, filled by
 * on-handlers that each take one received packet DTO and copy it into plain data objects and
 * lists. Account fields, the avatar roster and the gift lists live directly here, while most other
 * handlers write into selectedAvatar. Those handlers dereference selectedAvatar without a null
 * check, so they rely on onAvatarSelected having run and onSessionClosed not having run since.
 * Most list handlers clear and rebuild their list, while purchases, items, tech and quests merge
 * into existing entries.
 */
package com.garririx.domain.player;

import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.ArtefactData;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.AvatarItem;
import com.garririx.domain.avatar.AvatarQuest;
import com.garririx.domain.avatar.AvatarTutorialData;
import com.garririx.domain.avatar.ChatData;
import com.garririx.domain.avatar.MessageData;
import com.garririx.domain.avatar.ShieldData;
import com.garririx.domain.avatar.TimeWarpData;
import com.garririx.domain.avatar.UnitTechData;
import com.garririx.domain.battle.BattleData;
import com.garririx.net.DataConverter;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.TaskTypeData;

import java.util.Comparator;

import packet.Artefact;
import packet.Avatars;
import packet.Battle;
import packet.Building;
import packet.Chat;
import packet.Clan;
import packet.Fraction;
import packet.Gifts;
import packet.Guild;
import packet.Items;
import packet.Message;
import packet.Player;
import packet.Punishment;
import packet.Quest;
import packet.Shield;
import packet.TimeWarp;
import packet.Treasure;
import packet.Tutorial;
import packet.Unit;

public class PlayerData {

   	public int availNumAvatars; // from Player dto
	public int crystals; // from Player dto
	public long id; // from Player dto
	public String password; // from Player dto
    public String email; // from Player dto

	/**
	 * The constructor arguments here and below are initial capacities, not limits; the arrays grow
	 * as entries are added.
	 */
	public Array<AvatarData> avatars = new Array<AvatarData>(5);
	public Array<PlayerGiftData> gifts = new Array<PlayerGiftData>(4);
    public Array<PlayerGiftData> activatedGifts = new Array<PlayerGiftData>(4);

	/**
	 * Set only by onAvatarList, so a single onCreateAvatar does not mark the roster as received.
	 */
	public boolean avatarsReceived = false;

	/**
	 * Null until onAvatarSelected and again after onSessionClosed.
	 */
	public AvatarData selectedAvatar;

	public Punishment.PunishmentDto punishment;

	public void onLogin(Player.PlayerDto p) {
		availNumAvatars = p.getAvailNumAvatars();
		crystals = p.getCrystals();
		id = p.getId();
		password = p.getPassword();
        // A missing email is stored as an empty string, so email is non-null after login.
        email = p.hasEmail() ? p.getEmail() : "";
	}

	/**
	 * Appends one slot without clearing the roster; a later onAvatarList replaces the whole roster
	 * anyway.
	 */
	public void onCreateAvatar(Avatars.AvatarSlotDto a) {
		AvatarData data = new AvatarData();
		data.id = a.getId();
		data.name = a.getName();
		data.fractionId = a.getFractionId();
		data.experience = a.getExperience();
		data.level = a.getLevel();

		avatars.add(data);
	}

	/**
	 * Rebuilds the roster from the full list, then flags it as received.
	 */
	public void onAvatarList(Avatars.AvatarList avatarList) {
		avatars.clear();
		for (Avatars.AvatarSlotDto a : avatarList.getAvatarList()) {
			AvatarData data = new AvatarData();
			data.id = a.getId();
			data.name = a.getName();
			data.fractionId = a.getFractionId();
			data.experience = a.getExperience();
			data.level = a.getLevel();

			avatars.add(data);
		}

		avatarsReceived = true;
	}

	public void onGiftList(Gifts.GiftList giftList) {
		gifts.clear();
		for (Gifts.PlayerGiftDto g : giftList.getGiftsList()) {
			gifts.add(DataConverter.fromPlayerGiftDto(g));
		}
	}

	/**
	 * Builds a fresh avatar object, so data from any earlier selection is dropped before the chat
	 * flag and message check are applied.
	 */
	public void onAvatarSelected(Avatars.AvatarDto dto) {
		selectedAvatar = DataConverter.fromAvatarDto(dto);
		selectedAvatar.needOpenChat = true;
		selectedAvatar.checkNewMessages();
	}

	public void onAvatarUpdate(Avatars.AvatarDto dto) {
		// The current avatar is passed to the converter with the DTO, and whatever object it
		// returns becomes the selected avatar.
		selectedAvatar = DataConverter.fromAvatarDto(selectedAvatar, dto);
	}

	public void onUnitsUpdate(Unit.UnitList unitList) {
		selectedAvatar.units.clear();
		for (Unit.UnitDto u : unitList.getUnitsList()) {
			selectedAvatar.units.add(DataConverter.fromUnitDto(u));
		}
		// Runs after the list is fully rebuilt so the check sees every unit from this update.
		selectedAvatar.checkTimeUnits();
	}

	public void onFractionPlanetStatus(Fraction.PlanetStatus status) {
		selectedAvatar.planetStatuses.clear();

		for (Fraction.HomePlanetStatusDto s : status.getPlanetsList()) {
			selectedAvatar.planetStatuses.add(DataConverter.fromHomePlanetStatusDto(s));
		}
	}

	public void onTechUpdate(Unit.UnitTechList unitTechList) {
		selectedAvatar.unitTechs.clear();

		for (Unit.UnitTechDto t : unitTechList.getUnitTechList()) {
			selectedAvatar.unitTechs.add(DataConverter.fromUnitTechDto(t));
		}
	}

	public void onUnitUpgradeList(Unit.UnitUpgradeList unitUpgradeList) {
		selectedAvatar.upgrades.clear();

		for (Unit.UnitUpgradeDto upgradeDto : unitUpgradeList.getUpgradesList()) {
			selectedAvatar.upgrades.add(DataConverter.formUpgradeDto(upgradeDto));
		}
	}

	public void onBuildingStatus(Building.BuildingStatus buildingStatus) {
		selectedAvatar.buildingStatus = DataConverter.fromBuildingStatus(buildingStatus);
	}

	public void onBuildingInfo(Building.BuildingInfoList msgInfoList) {
		selectedAvatar.buildingInfos.clear();

		for (Building.BuildingInfoDto data : msgInfoList.getInfoList()) {
			selectedAvatar.buildingInfos.add(DataConverter.fromBuildingInfoDto(data));
		}
	}

	public boolean isAvatarsReceived() {
		return avatarsReceived;
	}

	public void onTreasure(Treasure.TreasureDto td) {
		selectedAvatar.treasureData = DataConverter.fromTreasureDto(td);
	}

	public void onTreasureStatus(Treasure.TreasureStatusDto tsd) {
		selectedAvatar.treasureStatus = DataConverter.fromTreasureStatusDto(tsd);
	}

	/**
	 * A claimed reward clears both the treasure object and its id, with zero as the no-treasure
	 * id.
	 */
	public void onTreasureReward() {
		selectedAvatar.treasureData = null;
		selectedAvatar.treasureId = 0;
	}

	public void onWorldStatus(Fraction.WorldStatus worldStatus) {
		selectedAvatar.worldStatus.fractionStatus = worldStatus.getFractionsList();
	}

	/**
	 * The chat is filled with its backlog before being assigned, so other code never sees a
	 * half-filled chat object.
	 */
	public void onJoinedChat(Chat.ChatJoined chatJoined) {
		ChatData chat = new ChatData();
		chat.typeId = chatJoined.getTypeId();
		for (Chat.ChatMessageDto msgDto : chatJoined.getMessagesList())
			chat.addMessage(msgDto);
		selectedAvatar.chat = chat;
	}

	public void onLeftChat() {
		selectedAvatar.chat = null;
	}

	public void onChatMessage(Chat.ChatMessageDto msgDto) {
		// Messages are dropped while the avatar has no chat, for example after onLeftChat.
		if (!selectedAvatar.hasChat())
			return;
		selectedAvatar.chat.addMessage(msgDto);
	}

	public void onAvatarTutorial(Tutorial.AvatarTutorials tutorials) {

		selectedAvatar.tutorials.clear();

		for (Tutorial.AvatarTutorialDto atd : tutorials.getTutorialsList()) {
			AvatarTutorialData tutorialData = new AvatarTutorialData();
			tutorialData.id = atd.getId();
			tutorialData.avatarId = atd.getAvatarId();
			tutorialData.completed = atd.getCompleted();
			tutorialData.tutorialId = atd.getTutorialId();
			tutorialData.tutorialStepId = atd.getTutorialStepId();

			selectedAvatar.tutorials.add(tutorialData);
		}

		// Array.sort() with no comparator orders the entries by the natural ordering of
		// AvatarTutorialData.
		selectedAvatar.tutorials.sort();
	}

	public void onArtefactsUpdate(Artefact.ArtefactList list) {

		selectedAvatar.artefacts.clear();

		for (Artefact.ArtefactDto ad : list.getArtefactsList()) {
			selectedAvatar.artefacts.add(DataConverter.fromArtefactDto(ad));
		}
	}

	public void onFractionReward(Fraction.FractionRewardDto fractionRewardDto) {
		// Rewards accumulate; nothing in this class clears this list.
		selectedAvatar.fractionRewards.add(fractionRewardDto);
	}

	public void onTimeWarpList(TimeWarp.TimeWarpList list) {

		selectedAvatar.timeWarp.clear();

		for (TimeWarp.TimeWarpDto twd : list.getTimeWarpList()) {

			TimeWarpData twData = new TimeWarpData();

			twData.id = twd.getId();
			twData.activationTime = twd.getActivationTime();
			twData.avatarId = twd.getAvatarId();
			twData.typeId = twd.getTypeId();

			selectedAvatar.timeWarp.add(twData);
		}
	}

	/**
	 * A purchase either refreshes an owned artefact or adds a new one, keeping the list within the
	 * avatar's artefact limit.
	 */
	public void onArtefactPurchased(Artefact.ArtefactDto artefactDto) {
		// The limit is read once before the list is changed.
		final int availNumArtefacts = selectedAvatar.availNumArtefact;
		ArtefactData artefact = DataConverter.fromArtefactDto(artefactDto);

		boolean artefactUpdated = false;

		for (int i = 0; i < selectedAvatar.artefacts.size; i++) {
			if (selectedAvatar.artefacts.get(i).id == artefact.id) {
				selectedAvatar.artefacts.removeIndex(i);
				// Removing and inserting at the same index replaces the artefact while keeping its
				// position in the list.
				selectedAvatar.artefacts.insert(i, artefact);

				artefactUpdated = true;
				break;
			}
		}

		if (!artefactUpdated) {

			// At the limit: drop the last artefact before adding the new one
			if (availNumArtefacts <= selectedAvatar.artefacts.size) {
				selectedAvatar.artefacts.removeIndex(selectedAvatar.artefacts.size - 1);
			}

			selectedAvatar.artefacts.add(artefact);
		}

	}

	/**
	 * Ends the session by dropping the selected avatar; the shared battle's avatar references are
	 * cleared only when that battle reports unit data.
	 */
	public void onSessionClosed() {
		selectedAvatar = null;

		BattleData battle = Model.getInstance().battle;
		if (battle != null && battle.hasUnitData()) {
			battle.avatar1 = null;
			battle.avatar2 = null;
		}
	}

	public void onAvatarTaskList(Guild.AvatarTaskList list) {
		Storage storage = Storage.getInstance();
		TaskTypeData taskType = storage.taskType.getByCode("devastation");

		// The previous devastation task is read before the list is cleared so its score can be
		// compared with the new one.
		Guild.AvatarTaskDto prevAvatarTask = selectedAvatar.getTask(taskType.data.getId());

		selectedAvatar.tasks.clear();

		for (Guild.AvatarTaskDto t : list.getTasksList()) {

			// Example: previous score 10 and new score 15 sets the flag; with no previous task the
			// flag stays unchanged. This method only ever sets the flag to true.
			if (prevAvatarTask != null && t.getTaskTypeId() == taskType.data.getId() && t.getScore() > prevAvatarTask.getScore()) {
				selectedAvatar.needShowGuildTask = true;
			}

			selectedAvatar.tasks.add(t);
		}
	}

	public void onQuestUpdate(Quest.QuestList questList) {
		for (Quest.AvatarQuestDto questDto : questList.getQuestsList()) {
			AvatarQuest quest = selectedAvatar.getQuest(questDto.getId());

			// A known quest is updated in place, replacing its goals and refreshing its completion
			// and reward.
			if (quest != null) {
				quest.goals.clear();

				for (Quest.AvatarQuestGoalDto qg : questDto.getGoalsList()) {
					quest.goals.add(DataConverter.fromAvatarQuestGoalDto(qg));
				}

				quest.goalUpdated = true;
				quest.completed = questDto.getCompleted();
				quest.reward = questDto.getReward();
			} else {

				// Checked before the clear, so a brand-new quest is marked as updated only if
				// quests were already present; the very first quest loaded is not.
				boolean hasQuests = selectedAvatar.quests.size > 0;

				// Any quest id not already known wipes all quests, so when one list holds several
				// unknown quests only the last of them remains.
				selectedAvatar.quests.clear();

				AvatarQuest newQuest = DataConverter.fromAvatarQuestDto(questDto);
				selectedAvatar.quests.add(newQuest);

				newQuest.goalUpdated = hasQuests;
			}
		}
	}

	public void onMessageList(Message.MessageList messageList) {
		// Messages are appended to those already held, not replaced.
		for (Message.MessageDto md : messageList.getMessagesList()) {
			selectedAvatar.messages.add(new MessageData(md));
		}

		selectedAvatar.checkNewMessages();
	}

	public void onBattleChronicles(Battle.BattleChronicles battleChronicles) {
		selectedAvatar.chronicles.clear();

		for (Battle.BattleChronicleDto bcd : battleChronicles.getChroniclesList()) {
			selectedAvatar.chronicles.add(bcd);
		}

		// Sorts ascending by start time so the earliest chronicle comes first; equal start times
		// compare as 0.
		selectedAvatar.chronicles.sort(new Comparator<Battle.BattleChronicleDto>() {
			@Override
			public int compare(Battle.BattleChronicleDto o1, Battle.BattleChronicleDto o2) {
				if (o1.getStartTime() > o2.getStartTime()) {
					return 1;
				} else if (o1.getStartTime() < o2.getStartTime()) {
					return -1;
				} else {
					return 0;
				}
			}
		});
	}

	public void onTechPurchased(Unit.UnitTechDto unitTechDto) {

		boolean updated = false;

		// Techs are matched by tech type id; a match is updated in place and the loop stops at the
		// first one.
		for (UnitTechData tech : selectedAvatar.unitTechs) {
			if (tech.unitTechTypeId == unitTechDto.getUnitTechTypeId()) {
				DataConverter.fromUnitTechDto(unitTechDto, tech);
				updated = true;
				break;
			}
		}

		if (!updated) {
			selectedAvatar.unitTechs.add(DataConverter.fromUnitTechDto(unitTechDto));
		}
	}

	/**
	 * A single pushed message bumps the unread counter directly, whereas onMessageList recomputes
	 * it through checkNewMessages.
	 */
	public void onMessage(Message.MessageDto md) {
		selectedAvatar.messages.add(new MessageData(md));
		selectedAvatar.newMessageNum++;
	}

	public void onLevelUp(Avatars.LevelUp reward) {
		selectedAvatar.levelUpReward = reward;
	}

	public void onShieldData(Shield.ShieldDto shieldDto) {

		ShieldData shield = new ShieldData();
		shield.id = shieldDto.getId();
		shield.avatarId = shieldDto.getAvatarId();
		shield.battleId = shieldDto.getBattleId();
		shield.typeId = shieldDto.getTypeId();
		shield.activationTime = shieldDto.getActivationTime();

		selectedAvatar.shieldData = shield;
	}

	public void onItem(Items.ItemDto itemDto) {
		AvatarItem item = new AvatarItem();
		item.id = itemDto.getId();
		item.itemTypeId = itemDto.getTypeId();
		item.count = itemDto.getCount();
		item.effectEndTime = itemDto.getEffectEndTime();

		// Items are keyed by type id, so a later item of the same type replaces the earlier one.
		selectedAvatar.items.put(item.itemTypeId, item);
	}

	/**
	 * Applies each item in list order through the single-item handler; existing items of types
	 * absent from the list are kept.
	 */
	public void onItem(Items.ItemList itemListDto) {
		for (Items.ItemDto itemDto : itemListDto.getItemsList()) {
			onItem(itemDto);
		}
	}

	public void onClanInvitation(Clan.ClanInvitationDto inviteDto) {
		// Invitations and applications are appended without any duplicate check.
		selectedAvatar.invitationsClan.add(inviteDto);
	}

	public void onClanApplication(Clan.ClanApplicationDto applicationDto) {
		selectedAvatar.applicationsClan.add(applicationDto);
	}

	/**
	 * Replaces the activated gifts wholesale, in the same way onGiftList rebuilds the pending
	 * gifts.
	 */
	public void onListActivatedGifts(Gifts.GiftList gifts) {
		activatedGifts.clear();
		for (Gifts.PlayerGiftDto g : gifts.getGiftsList()) {
			activatedGifts.add(DataConverter.fromPlayerGiftDto(g));
		}
	}

	public void onOccupationStatus(Fraction.OccupationStatusDto statusDto) {
		// A status naming the avatar's own fraction is ignored, so only another fraction's
		// occupation details are stored.
		if (selectedAvatar.fractionId == statusDto.getFractionId()) {
			return;
		}

		selectedAvatar.fractionStatus.fractionId = statusDto.getFractionId();
		selectedAvatar.fractionStatus.numInvaders = statusDto.getNumInvaders();
	}
}
