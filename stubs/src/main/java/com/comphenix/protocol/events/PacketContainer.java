// Stand-in for ProtocolLib (PacketContainer): a packet type plus typed fields; field layouts are listed in ProtocolManager.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers.ChatType;
import com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction;
import com.comphenix.protocol.wrappers.EnumWrappers.TitleAction;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class PacketContainer {
    private final PacketType type;
    private final List<Class<?>> types = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    /**
     * Starts with no fields, unlike a ProtocolLib PacketContainer, whose constructor creates the
     * packet with all of that type's fields. Here, reads fail until field or write appends fields.
     */
    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public static PacketContainer title(String action, BaseComponent[] text) {
        return new PacketContainer(PacketType.Play.Server.TITLE).field(TitleAction.class, TitleAction.valueOf(action)).field(WrappedChatComponent.class, null)
                .field(Integer.class, 10).field(Integer.class, 70).field(Integer.class, 20).field(BaseComponent[].class, text);
    }

    public static PacketContainer chat(ChatMessageType chatType, BaseComponent[] text) {
        return new PacketContainer(PacketType.Play.Server.CHAT).field(WrappedChatComponent.class, null).field(ChatMessageType.class, chatType)
                .field(UUID.class, new UUID(0, 0)).field(BaseComponent[].class, text);
    }

    public static PacketContainer useEntity(int entityId, EntityUseAction action) {
        return new PacketContainer(PacketType.Play.Client.USE_ENTITY).field(Integer.class, entityId).field(EntityUseAction.class, action);
    }

    /** Appends a field of the given declared type. */
    public PacketContainer field(Class<?> fieldType, Object value) {
        types.add(fieldType);
        values.add(value);
        return this;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Object> getModifier() {
        return getSpecificModifier(Object.class);
    }

    public <T> StructureModifier<T> getSpecificModifier(Class<T> fieldType) {
        return new StructureModifier<>(types, values, fieldType, fieldType::cast, Function.identity());
    }

    public StructureModifier<int[]> getIntegerArrays() {
        return getSpecificModifier(int[].class);
    }

    public StructureModifier<WrappedChatComponent> getChatComponents() {
        return getSpecificModifier(WrappedChatComponent.class);
    }

    public StructureModifier<TitleAction> getTitleActions() {
        return getSpecificModifier(TitleAction.class);
    }

    /** The chat packet's ChatMessageType field read as ProtocolLib's ChatType (ACTION_BAR is GAME_INFO). */
    public StructureModifier<ChatType> getChatTypes() {
        return new StructureModifier<>(types, values, ChatMessageType.class, v -> ChatType.values()[((ChatMessageType) v).ordinal()], t -> ChatMessageType.values()[t.ordinal()]);
    }

    public StructureModifier<EntityUseAction> getEntityUseActions() {
        return getSpecificModifier(EntityUseAction.class);
    }

    /** Integer fields read as the entity with that id in the world (null when there is none). */
    public StructureModifier<Entity> getEntityModifier(World world) {
        return new StructureModifier<>(types, values, Integer.class,
                id -> world.getEntities().stream().filter(e -> id.equals(e.getEntityId())).findFirst().orElse(null), Entity::getEntityId);
    }
}
