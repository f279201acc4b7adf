/*
 * Shows the selected avatar's private messages, split into dialogs by the other party's name, with
 * the open conversation and a send box. updateDialogs regroups avatar.messages into dialogs and
 * rebuilds the sorted list of dialog buttons. updateMessages then fills the scroll view from the
 * checked dialog, using pooled message widgets. Both run on open, after a send, and on each
 * incoming avatar message while the window is open. The listener is registered in openHandler and
 * removed in closeHandler.
 */
package com.garririx.game.windows.massage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.Pool;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.MessageData;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.storage.Storage;

import io.netty.util.internal.StringUtil;

import packet.Transport;

public class MessageWindow extends DefaultWindow implements MessageListener {

	private final Storage storage = Storage.getInstance();
	/**
	 * Message widgets are reused on each rebuild. freeAll returns the current widgets before new
	 * ones are obtained.
	 */
	private final Pool<MessageWidget> messageWidgetPool;
	private Table main = new Table();
	private Array<MessageWidget> messageWidgets = new Array<MessageWidget>();
	/**
	 * Messages grouped by the other party's name. The map is cleared and refilled from
	 * avatar.messages on every updateDialogs.
	 */
	private ArrayMap<String, Array<MessageData>> dialogs = new ArrayMap<String, Array<MessageData>>();
	/**
	 * Dialog buttons keyed the same way as dialogs. Entries are kept across refreshes, so only
	 * names not seen before get a new widget, and existing widgets keep their listeners and
	 * checked state.
	 */
	private OrderedMap<String, DialogWidget> dialogWidgets = new OrderedMap<String, DialogWidget>();
	private Table dialogTable = new Table();
	private ButtonGroup<DialogWidget> dialogButtonGroup = new ButtonGroup<DialogWidget>();
	private Table rigthSide = new Table();
	private Table messageView = new Table();
	private ScrollPane scrollMessages;
	private AvatarData avatar;
	private ScrollPane scrollDialogs;
	/**
	 * The code given to the send widget, and the reason openHandler copies a dialog's own code.
	 * setMessageType has an effect only if it is called before the window opens.
	 */
	private String messageType = "avatar_message";
	private SendMessageWidget sendMessageWidget;
	private String avatarName;

	public MessageWindow() {
		this(null);
	}

	public MessageWindow(String avatarName) {
		this.avatarName = avatarName;

		messageWidgetPool = new Pool<MessageWidget>() {
			@Override
			protected MessageWidget newObject() {
				return new MessageWidget(assets, storage);
			}
		};
	}

	@Override
	public void openHandler() {
		setTitle(model.lang.get("window.messages"));

		getContentTable().add(main).expand()
				.pad(10f, 20f, 10f, 20f);

		avatar = model.player.selectedAvatar;

		// Set to zero at first so the group does not force-check a button while dialogs are added.
		// updateMessages raises it to one once a dialog is selected.
		dialogButtonGroup.setMinCheckCount(0);

		updateDialogs();

		TextureAtlas windowAtlas = assets.get("ui/window.atlas");

		Table leftSide = new Table();

		Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont().arial14,
				Color.WHITE);
		Label dialogsName = new Label(model.lang.get("window.messages.dialogs"), labelStyle);
		leftSide.add(dialogsName).left().top().space(6f).row();

		scrollDialogs = new ScrollPane(dialogTable);

		Table dialogContainer = new Table();
		dialogContainer.add(scrollDialogs).expand().top();
		dialogContainer.setBackground(assets.getNinePatchDrawable(windowAtlas,
				"content_background", 2, 2, 2, 2));
		dialogContainer.pad(6);

		leftSide.add(dialogContainer).grow().top();

		main.add(leftSide).size(156f, 360f).expand().padRight(10f).top();

		rigthSide.defaults().space(6f);

		scrollMessages = new ScrollPane(messageView);

		Container<ScrollPane> messageContainer = new Container<ScrollPane>(
				scrollMessages);
		messageContainer.setBackground(assets.getNinePatchDrawable(windowAtlas,
				"content_background", 2, 2, 2, 2));
		messageContainer.height(282f).width(320f).pad(6);

		rigthSide.add(messageContainer).expand().bottom().row();

		sendMessageWidget = new SendMessageWidget(assets);
		sendMessageWidget.setCode(messageType);
		// When the send widget fires a change event, the dialog list and the open conversation are
		// rebuilt so a newly sent message appears.
		sendMessageWidget.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				updateDialogs();
				updateMessages();
			}
		});
		rigthSide.add(sendMessageWidget).expandX().fill().left();

		main.add(rigthSide);

		// A given avatar name preselects that dialog if it exists. It also sets the recipient even
		// when no dialog exists yet. Without a name, the first dialog in sorted order is selected.
		if (!StringUtil.isNullOrEmpty(avatarName)) {
			DialogWidget dialogWidget = dialogWidgets.get(avatarName);
			if (dialogWidget != null) {
				dialogWidget.setChecked(true);
			}
			sendMessageWidget.setRecipientName(avatarName);
		}
		else if (dialogButtonGroup.getButtons().size > 0){
			DialogWidget dialogWidget = dialogButtonGroup.getButtons().first();
			dialogWidget.setChecked(true);
			if (messageType.equals("avatar_message")) {
				sendMessageWidget.setCode(dialogWidget.getMessageCode());
			}
			sendMessageWidget.setRecipientName(dialogWidget.getDialogName());
		}

		updateMessages();

		// Сбрасываем оповещение
		avatar.newMessageNum = 0;

		model.addListener(this, Cmd.AvatarMessage.getCode());
	}

	@Override
	public void handleMessage(int code, Object data, Transport.Packet msg)
			throws InvalidProtocolBufferException {
		// The arguments are ignored; every avatar message triggers a full rebuild from
		// avatar.messages.
		updateDialogs();

		updateMessages();

		// Сбрасываем оповещение
		avatar.newMessageNum = 0;
	}

	private void updateDialogs() {
		dialogs.clear();
		dialogTable.clear();

		// ButtonGroup.add re-applies each widget's checked state, so the selected dialog stays
		// selected after the group is rebuilt.
		dialogButtonGroup.clear();

		for (MessageData msg : avatar.messages) {
			addMessage(msg);
		}

		for (ObjectMap.Entry<String, Array<MessageData>> entry : dialogs) {
			if (!dialogWidgets.containsKey(entry.key)) {
				final DialogWidget dialogWidget = new DialogWidget(assets, storage,
						avatar, entry.value);
				dialogWidget.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						updateMessages();
						sendMessageWidget.setCode(dialogWidget.getMessageCode());
						sendMessageWidget.setRecipientName(dialogWidget.getDialogName());
					}
				});
				dialogWidgets.put(entry.key, dialogWidget);
			}
		}

		Array<DialogWidget> sortedWidgets = dialogWidgets.values().toArray();
		// Sorted by DialogWidget's own comparison, and the table is filled in that order.
		sortedWidgets.sort();

		for (DialogWidget dialogWidget : sortedWidgets) {
			dialogButtonGroup.add(dialogWidget);
			dialogTable.add(dialogWidget).minWidth(140f).expand()
					.space(6f).top().row();
		}
	}

	/**
	 * Shows the messages of the checked dialog and does nothing when no dialog is checked. The
	 * avatar's own messages align left and the other party's align right.
	 */
	private void updateMessages() {
		DialogWidget dialogWidget = dialogButtonGroup.getChecked();
		if (dialogWidget == null) {
			return;
		}

		// From here on one dialog must stay checked, so clicking the selected dialog again cannot
		// empty the view.
		dialogButtonGroup.setMinCheckCount(1);

		Array<MessageData> messages = dialogs.get(dialogWidget.getDialogName());
		messages.sort();

		messageWidgetPool.freeAll(messageWidgets);
		messageWidgets.clear();
		messageView.clear();

		for (MessageData msg : messages) {
			MessageWidget mw = messageWidgetPool.obtain();
			mw.update(msg);
			messageWidgets.add(mw);

			Cell<MessageWidget> cell = messageView.add(mw).expandX().space(8f);
			if (avatar.name.equalsIgnoreCase(msg.sender)) {
				cell.left();
			} else {
				cell.right();
			}
			cell.row();
		}

		// Layout runs first so messageView has its final height. Scrolling to that height puts the
		// pane at the bottom, because the pane clamps the value to its range.
		scrollMessages.layout();

		scrollMessages.setScrollY(messageView.getHeight());
	}

	/**
	 * Files a message under the other party. That is the recipient when the sender matches the
	 * avatar's name ignoring case, otherwise the sender. For example, for avatar "Bob", a message
	 * with sender "bob" and recipient "Ann" goes under "Ann".
	 */
	private void addMessage(MessageData msg) {
		// Если наше сообщение
		if (msg.sender.equalsIgnoreCase(avatar.name)) {
			if (!dialogs.containsKey(msg.recipient)) {
				dialogs.put(msg.recipient, new Array<MessageData>());
			}

			dialogs.get(msg.recipient).add(msg);
			return;
		}

		// Если получили сообщение
		if (!dialogs.containsKey(msg.sender)) {
			dialogs.put(msg.sender, new Array<MessageData>());
		}

		dialogs.get(msg.sender).add(msg);
	}

	@Override
	public void closeHandler() {
		model.removeListeners(this);

		super.closeHandler();
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
