/*
 * Defines eight message types and their builders. Four carry one required number each: a zone id
 * to move to, an int32 position, an avatar id and a battle id. One carries a list of avatar ids,
 * one pairs an avatar id with a position, a battle marker holds two nested avatar messages, and a
 * zone snapshot holds lists of avatars, buildings and battle markers. Each type has an immutable
 * message class, a mutable Builder, and a static PARSER that reads tag/value pairs in a private
 * stream constructor. Builders accumulate values and build() rejects a result missing a required
 * field. The static block at the end builds the descriptors that the reflective accessors read.
 */
package packet;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class with a private constructor and no instances. It only groups the message types, the
 * descriptor fields and the static initializer that fills them.
 */
public final class Zone {
  private Zone() {}
  /**
   * Leaves the registry unchanged. None of the message types below declares extensions, so there
   * is nothing to add, but callers can still use the same registration call they use for other
   * holder classes.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read view shared by the immutable message and its Builder, so code can read the zone id from a
   * finished message or a builder still being filled. hasZoneId tells an unset field apart from
   * one set to 0.
   */
  public interface MoveToZoneOrBuilder
      extends MessageOrBuilder {

    // required int64 zoneId = 1;
    boolean hasZoneId();
    long getZoneId();
  }
  /**
   * Immutable message with one required int64 at field number 1. Instances come from Builder.build
   * or buildPartial, from PARSER, or from the shared default instance. Once constructed, its
   * fields are never reassigned, which is what lets the size and initialization checks below be
   * cached.
   */
  public static final class MoveToZone extends
      GeneratedMessage
      implements MoveToZoneOrBuilder {
    // Use MoveToZone.newBuilder() to construct.
    private MoveToZone(Builder builder) {
      // The base class takes what it needs from the builder. The builder's unknown fields are
      // carried over so bytes this type does not recognise still survive a parse, modify and write
      // cycle.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used by the static block at the end of this class to create the default instance without
     * reading any input. The boolean only selects this overload and is ignored; unknown fields
     * start as the shared empty set.
     */
    private MoveToZone(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared instance with the zone id unset and 0, created once in this class's static block.
     * Builder.mergeFrom compares against it by identity to return early without copying anything.
     */
    private static final MoveToZone defaultInstance;
    public static MoveToZone getDefaultInstance() {
      return defaultInstance;
    }

    public MoveToZone getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses one message from the stream. It loops over tags until readTag returns 0, which marks
     * end of input or of the enclosing length limit, or until parseUnknownField returns false on
     * an end-group tag. Tag 8 is field 1 shifted left by three with wire type 0 (varint). It
     * stores the value and sets presence bit 0x1. If tag 8 appears twice, the later value
     * overwrites the earlier one.
     */
    private MoveToZone(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets zoneId_ to 0 before reading, so a stream without field 1 still leaves a defined
      // value, with the presence bit clear.
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          // Java matches a switch on the value, not on branch order, so the default branch listed
          // first does not shadow the specific tags below it.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Any tag not handled below is stored in the unknown-field set, including field 1
              // sent with a non-varint wire type. The set is written back out by writeTo, so the
              // bytes are kept, not dropped.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              zoneId_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception so that Builder.mergeFrom can still
        // merge the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other stream failures are rewrapped as the protocol exception with the same partial
        // message attached, so callers only need to handle one exception type from parsing.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on both the success and failure paths, so the message handed out by return or by
        // the exception always has its unknown fields frozen into an immutable set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns a descriptor field of the outer class. Reading it triggers the outer class's static
     * initialization, which assigns the field before the value is returned.
     */
    public static final Descriptor
        getDescriptor() {
      return internal_static_garririx_net_packet_MoveToZone_descriptor;
    }

    /**
     * Binds the reflective accessor table to this message and its Builder on first use. The
     * library looks up getters and setters by the camel-case names listed in the static block, so
     * renaming a method here breaks reflection-based access even though direct calls still
     * compile.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_garririx_net_packet_MoveToZone_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              MoveToZone.class, Builder.class);
    }

    /**
     * Single entry point for every static parseFrom and parseDelimitedFrom below. parsePartialFrom
     * performs no required-field check. The library's parseFrom variants on this parser check
     * isInitialized afterwards and throw if the zone id is missing.
     */
    public static Parser<MoveToZone> PARSER =
        new AbstractParser<MoveToZone>() {
      public MoveToZone parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new MoveToZone(input, extensionRegistry);
      }
    };

    @Override
    public Parser<MoveToZone> getParserForType() {
      return PARSER;
    }

    /**
     * Presence mask for the message. Bit 0x1 records whether the zone id was set, which zoneId_
     * alone cannot show because 0 is a legal value.
     */
    private int bitField0_;
    // required int64 zoneId = 1;
    public static final int ZONEID_FIELD_NUMBER = 1;
    private long zoneId_;
    public boolean hasZoneId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when the field was never set, so callers that need to tell absence from zero must
     * check hasZoneId first.
     */
    public long getZoneId() {
      return zoneId_;
    }

    private void initFields() {
      zoneId_ = 0L;
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true. The
     * cache stays valid because the message's fields never change after construction.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * The only rule is that the required zone id is present. For example, a message parsed
     * partially from zero bytes has bit 0x1 clear and returns false, while one holding zone id 0
     * that was explicitly set returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasZoneId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes only fields whose presence bit is set, then the unknown fields. getSerializedSize is
     * called first so sizes are cached before writing; nested types need cached sizes to emit
     * length prefixes without recomputing them.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      // An unset zone id emits no bytes at all, rather than a zero value, so a reader sees the
      // field as absent.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, zoneId_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Cache for getSerializedSize; -1 means not yet computed.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds the tag plus varint length of each present field, then the unknown fields. For example,
     * zone id 5 takes 1 tag byte and 1 value byte, giving 2. Zone id -1 takes 1 tag byte and 10
     * value bytes, since negative int64 values always use the full ten-byte varint, giving 11.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, zoneId_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization of this message is redirected to the replacement object the base class
     * provides, rather than writing these fields directly.
     */
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parseFrom overload forwards to PARSER. Byte-array and ByteString inputs report failures
     * as InvalidProtocolBufferException, stream inputs as IOException. All of them reject a
     * message lacking the zone id.
     */
    public static MoveToZone parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static MoveToZone parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MoveToZone parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static MoveToZone parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MoveToZone parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static MoveToZone parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then parses exactly that many bytes. This lets several
     * messages share one stream; it returns null when the stream is already at its end before the
     * prefix.
     */
    public static MoveToZone parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static MoveToZone parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static MoveToZone parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static MoveToZone parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * A new builder starts with every field unset. The prototype overload copies values through
     * mergeFrom, and toBuilder uses that overload to start from this message's current values.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(MoveToZone prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Used by the library when this message is a field of an enclosing builder. The parent link
     * lets edits made through the returned builder mark the enclosing builder as changed.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of the message. It keeps its own copy of each field and its own presence
     * mask, and produces a fresh immutable message on each build or buildPartial call.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements MoveToZoneOrBuilder {
      public static final Descriptor
          getDescriptor() {
        return internal_static_garririx_net_packet_MoveToZone_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_garririx_net_packet_MoveToZone_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                MoveToZone.class, Builder.class);
      }

      private Builder() {
        // This type has no nested message fields, so there are no field builders to create here.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (MoveToZone.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Drops unknown fields through the base class, then resets the value to 0 and clears the
       * presence bit so hasZoneId becomes false.
       */
      public Builder clear() {
        super.clear();
        zoneId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      /**
       * Copies through buildPartial, so cloning works even while the required zone id is still
       * unset.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptor
          getDescriptorForType() {
        return internal_static_garririx_net_packet_MoveToZone_descriptor;
      }

      public MoveToZone getDefaultInstanceForType() {
        return MoveToZone.getDefaultInstance();
      }

      /**
       * Builds, then enforces required fields. newBuilder().build() throws
       * UninitializedMessageException because the zone id was never set, while buildPartial()
       * would return a message with hasZoneId false.
       */
      public MoveToZone build() {
        MoveToZone result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the value unconditionally but the presence bit only if it is set. An unset field
       * therefore arrives as 0 with hasZoneId false. onBuilt lets the base builder reset its
       * change tracking.
       */
      public MoveToZone buildPartial() {
        MoveToZone result = new MoveToZone(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.zoneId_ = zoneId_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Takes a field-by-field fast path when the other message is the same type. Any other
       * message type goes through the base class's descriptor-driven merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof MoveToZone) {
          return mergeFrom((MoveToZone)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Fields set in the other message overwrite this builder's values; unset ones leave them
       * alone. For example, a builder holding zone id 3 merged with a message lacking the field
       * keeps 3. The identity check against the default instance skips the work entirely.
       */
      public Builder mergeFrom(MoveToZone other) {
        if (other == MoveToZone.getDefaultInstance()) return this;
        if (other.hasZoneId()) {
          setZoneId(other.getZoneId());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Not cached, unlike the message's check, because a builder's fields can change between
       * calls.
       */
      public final boolean isInitialized() {
        if (!hasZoneId()) {
          
          return false;
        }
        return true;
      }

      /**
       * Parses into a separate message and then merges it in. If parsing fails, the finally block
       * still merges whatever was read before the error into this builder, and then the exception
       * propagates.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        MoveToZone parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (MoveToZone) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence mask; bit 0x1 stands for the zone id, matching the bit the message uses.
       */
      private int bitField0_;

      // required int64 zoneId = 1;
      private long zoneId_ ;
      public boolean hasZoneId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getZoneId() {
        return zoneId_;
      }
      /**
       * Sets the presence bit along with the value, so setting 0 still counts as present.
       * onChanged notifies a parent builder, if any.
       */
      public Builder setZoneId(long value) {
        bitField0_ |= 0x00000001;
        zoneId_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the presence bit and restores 0, leaving the builder as if the field had never been
       * set.
       */
      public Builder clearZoneId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        zoneId_ = 0L;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:garririx.net.packet.MoveToZone)
    }

    static {
      // Creates the shared default through the no-parse constructor. initFields sets the value to
      // 0, and the presence mask stays 0, so hasZoneId is false on the default.
      defaultInstance = new MoveToZone(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:garririx.net.packet.MoveToZone)
  }

  /**
   * Read view over the single required int32 position, shared by the message and its Builder.
   */
  public interface AvatarActionMoveOrBuilder
      extends MessageOrBuilder {

    // required int32 position = 1;
    boolean hasPosition();
    int getPosition();
  }
  /**
   * Immutable message with one required int32 at field number 1. It follows the same lifecycle as
   * the zone-change message, but stores a 32-bit value.
   */
  public static final class AvatarActionMove extends
      GeneratedMessage
      implements AvatarActionMoveOrBuilder {
    // Use AvatarActionMove.newBuilder() to construct.
    private AvatarActionMove(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Creates the default instance only; the flag is ignored and no input is read.
     */
    private AvatarActionMove(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final AvatarActionMove defaultInstance;
    public static AvatarActionMove getDefaultInstance() {
      return defaultInstance;
    }

    public AvatarActionMove getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads until tag 0 or an end-group tag. Tag 8 (field 1, varint) is read as int32 and sets
     * presence bit 0x1. If the tag repeats, the last value wins, and unrecognised tags are kept in
     * unknown fields.
     */
    private AvatarActionMove(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Gives position_ its default of 0 before any tag is read.
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Keeps unrecognised tags so that they are written back unchanged by writeTo.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              position_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Passes the partly parsed message along so a builder merge can keep the fields that were
        // read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs whether parsing ends normally or by exception, freezing the unknown fields before
        // the object escapes.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptor
        getDescriptor() {
      return internal_static_garririx_net_packet_AvatarActionMove_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds reflective access to the "Position" entry listed in the static block, on first use.
      return internal_static_garririx_net_packet_AvatarActionMove_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AvatarActionMove.class, Builder.class);
    }

    /**
     * Backs every static parse method of this type. The partial form skips the required check; the
     * full parse methods reject input without field 1.
     */
    public static Parser<AvatarActionMove> PARSER =
        new AbstractParser<AvatarActionMove>() {
      public AvatarActionMove parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new AvatarActionMove(input, extensionRegistry);
      }
    };

    @Override
    public Parser<AvatarActionMove> getParserForType() {
      return PARSER;
    }

    /**
     * Bit 0x1 marks position as present, because a position of 0 cannot be told apart from unset
     * by value alone.
     */
    private int bitField0_;
    // required int32 position = 1;
    public static final int POSITION_FIELD_NUMBER = 1;
    private int position_;
    public boolean hasPosition() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getPosition() {
      return position_;
    }

    private void initFields() {
      position_ = 0;
    }
    /**
     * Cached result: -1 means not computed yet, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * True only when position was set. A value of 0 set explicitly still passes, because the check
     * reads the presence bit and not the value.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasPosition()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Sizes are computed and cached first, then the field is written only if present, followed by
     * the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, position_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Tag byte plus varint value. For example, position 300 needs two varint bytes, giving 3 in
     * total. A negative int32 such as -1 is sign-extended and takes ten varint bytes, giving 11.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, position_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the base class's replacement object.
     */
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Every parse overload forwards to PARSER and fails on malformed bytes or a missing position.
     */
    public static AvatarActionMove parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AvatarActionMove parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AvatarActionMove parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AvatarActionMove parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AvatarActionMove parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static AvatarActionMove parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then one message of that length. It returns null if the stream
     * is at its end before any prefix.
     */
    public static AvatarActionMove parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static AvatarActionMove parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static AvatarActionMove parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static AvatarActionMove parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Factory methods: an empty builder, a builder seeded from a prototype through mergeFrom, or
     * one seeded from this message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(AvatarActionMove prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Builder linked to an enclosing builder, so that edits propagate change notices upward.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable builder for the position message, with its own presence mask.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements AvatarActionMoveOrBuilder {
      public static final Descriptor
          getDescriptor() {
        return internal_static_garririx_net_packet_AvatarActionMove_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_garririx_net_packet_AvatarActionMove_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AvatarActionMove.class, Builder.class);
      }

      private Builder() {
        // No nested message fields exist here, so no field builders are set up.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (AvatarActionMove.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Drops unknown fields and resets position to 0 with the presence bit cleared.
       */
      public Builder clear() {
        super.clear();
        position_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      /**
       * Copies through buildPartial, so a clone can be taken before position is set.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptor
          getDescriptorForType() {
        return internal_static_garririx_net_packet_AvatarActionMove_descriptor;
      }

      public AvatarActionMove getDefaultInstanceForType() {
        return AvatarActionMove.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException if position was never set. Otherwise it returns the
       * same message buildPartial would.
       */
      public AvatarActionMove build() {
        AvatarActionMove result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies position together with its presence bit into a new message, without checking
       * required fields.
       */
      public AvatarActionMove buildPartial() {
        AvatarActionMove result = new AvatarActionMove(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.position_ = position_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Same-type messages take the direct path; other types are merged through descriptors.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof AvatarActionMove) {
          return mergeFrom((AvatarActionMove)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies position only when the other message has it set; merging the shared default
       * instance is a no-op.
       */
      public Builder mergeFrom(AvatarActionMove other) {
        if (other == AvatarActionMove.getDefaultInstance()) return this;
        if (other.hasPosition()) {
          setPosition(other.getPosition());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Recomputed on every call, since builder fields can still change.
       */
      public final boolean isInitialized() {
        if (!hasPosition()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges a stream into this builder. If a parse error occurs, the fields read before it are
       * still merged before the exception leaves.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        AvatarActionMove parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AvatarActionMove) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // required int32 position = 1;
      private int position_ ;
      public boolean hasPosition() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getPosition() {
        return position_;
      }
      /**
       * Marks position present and stores it, then notifies any parent builder.
       */
      public Builder setPosition(int value) {
        bitField0_ |= 0x00000001;
        position_ = value;
        onChanged();
        return this;
      }
      /**
       * Returns position to unset and 0.
       */
      public Builder clearPosition() {
        bitField0_ = (bitField0_ & ~0x00000001);
        position_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:garririx.net.packet.AvatarActionMove)
    }

    static {
      // The default instance has position 0 and no presence bit set.
      defaultInstance = new AvatarActionMove(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:garririx.net.packet.AvatarActionMove)
  }

  /**
   * Read view over the required int64 avatar id, shared by the message and its Builder.
   */
  public interface AvatarActionAttackOrBuilder
      extends MessageOrBuilder {

    // required int64 avatarId = 1;
    boolean hasAvatarId();
    long getAvatarId();
  }
  /**
   * Immutable message with one required int64 at field number 1. Parsing, sizing and building work
   * exactly as for the zone-change message, with a different field name.
   */
  public static final class AvatarActionAttack extends
      GeneratedMessage
      implements AvatarActionAttackOrBuilder {
    // Use AvatarActionAttack.newBuilder() to construct.
    private AvatarActionAttack(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only to make the default instance; no fields are parsed.
     */
    private AvatarActionAttack(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final AvatarActionAttack defaultInstance;
    public static AvatarActionAttack getDefaultInstance() {
      return defaultInstance;
    }

    public AvatarActionAttack getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tags until the end of input. Tag 8 stores the avatar id as int64 and sets bit 0x1, and
     * every other tag is preserved as an unknown field.
     */
    private AvatarActionAttack(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets avatarId_ to 0 before reading, so an absent field still has a defined value.
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              avatarId_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partial message so a builder-level merge can recover the fields parsed
        // before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Freezes the unknown fields on both the normal and exceptional exits.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptor
        getDescriptor() {
      return internal_static_garririx_net_packet_AvatarActionAttack_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Lazily binds reflective accessors using the "AvatarId" name from the static block.
      return internal_static_garririx_net_packet_AvatarActionAttack_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AvatarActionAttack.class, Builder.class);
    }

    /**
     * Shared parser used by all static parse methods. The partial parse does not enforce the
     * required field; the library's parseFrom does.
     */
    public static Parser<AvatarActionAttack> PARSER =
        new AbstractParser<AvatarActionAttack>() {
      public AvatarActionAttack parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new AvatarActionAttack(input, extensionRegistry);
      }
    };

    @Override
    public Parser<AvatarActionAttack> getParserForType() {
      return PARSER;
    }

    /**
     * Bit 0x1 records whether avatarId was present, so that 0 and unset can be told apart.
     */
    private int bitField0_;
    // required int64 avatarId = 1;
    public static final int AVATARID_FIELD_NUMBER = 1;
    private long avatarId_;
    public boolean hasAvatarId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getAvatarId() {
      return avatarId_;
    }

    private void initFields() {
      avatarId_ = 0L;
    }
    /**
     * Cache for isInitialized, using -1, 0 and 1 for not computed, false and true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Passes only when the avatar id was set. Parsing an empty byte array with parsePartialFrom
     * gives a message for which this returns false.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasAvatarId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Caches sizes, writes field 1 only when present, then appends the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, avatarId_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Tag byte plus varint length. For example, avatar id 127 fits in one varint byte, giving 2,
     * and 128 needs two bytes, giving 3.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, avatarId_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Delegates Java serialization replacement to the base class.
     */
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * All overloads forward to PARSER; malformed input or a missing avatar id raises an exception.
     */
    public static AvatarActionAttack parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AvatarActionAttack parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AvatarActionAttack parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AvatarActionAttack parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AvatarActionAttack parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static AvatarActionAttack parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed read from a stream holding several messages; returns null at a clean end of
     * stream.
     */
    public static AvatarActionAttack parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static AvatarActionAttack parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static AvatarActionAttack parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static AvatarActionAttack parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Builder factories: empty, from a prototype through mergeFrom, or from this message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(AvatarActionAttack prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Creates a builder whose changes are reported to an enclosing builder.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable builder for the avatar-id message, with its own copy of the field and presence mask.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements AvatarActionAttackOrBuilder {
      public static final Descriptor
          getDescriptor() {
        return internal_static_garririx_net_packet_AvatarActionAttack_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_garririx_net_packet_AvatarActionAttack_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AvatarActionAttack.class, Builder.class);
      }

      private Builder() {
        // No nested message fields, so nothing needs to be forced into field-builder mode.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (AvatarActionAttack.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets the avatar id to 0 and clears its presence bit after the base class drops unknown
       * fields.
       */
      public Builder clear() {
        super.clear();
        avatarId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      /**
       * Clones through buildPartial, so an incomplete builder can still be cloned.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptor
          getDescriptorForType() {
        return internal_static_garririx_net_packet_AvatarActionAttack_descriptor;
      }

      public AvatarActionAttack getDefaultInstanceForType() {
        return AvatarActionAttack.getDefaultInstance();
      }

      /**
       * Enforces that the avatar id was set. Calling it on a fresh builder throws rather than
       * returning a message with id 0.
       */
      public AvatarActionAttack build() {
        AvatarActionAttack result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Transfers the value and, only if set, its presence bit into a fresh immutable message.
       */
      public AvatarActionAttack buildPartial() {
        AvatarActionAttack result = new AvatarActionAttack(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.avatarId_ = avatarId_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Dispatches same-type merges to the typed overload and leaves others to descriptor-based
       * merging.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof AvatarActionAttack) {
          return mergeFrom((AvatarActionAttack)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * An avatar id set in the other message replaces this builder's value; an unset one is
       * ignored.
       */
      public Builder mergeFrom(AvatarActionAttack other) {
        if (other == AvatarActionAttack.getDefaultInstance()) return this;
        if (other.hasAvatarId()) {
          setAvatarId(other.getAvatarId());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Checks the current presence bit on every call, without caching.
       */
      public final boolean isInitialized() {
        if (!hasAvatarId()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges a parsed stream, keeping partial data if parsing throws.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        AvatarActionAttack parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AvatarActionAttack) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // required int64 avatarId = 1;
      private long avatarId_ ;
      public boolean hasAvatarId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getAvatarId() {
        return avatarId_;
      }
      /**
       * Sets the presence bit and value, then notifies a parent builder.
       */
      public Builder setAvatarId(long value) {
        bitField0_ |= 0x00000001;
        avatarId_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the unset state with value 0.
       */
      public Builder clearAvatarId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        avatarId_ = 0L;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:garririx.net.packet.AvatarActionAttack)
    }

    static {
      // The default instance has avatar id 0 and is reported as not present.
      defaultInstance = new AvatarActionAttack(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:garririx.net.packet.AvatarActionAttack)
  }

  /**
   * Read view over a repeated int64 field, offering the whole list, its size and indexed access.
   */
  public interface ZoneEventAvatarRemoveOrBuilder
      extends MessageOrBuilder {

    // repeated int64 avatarId = 1;
    List<Long> getAvatarIdList();
    int getAvatarIdCount();
    long getAvatarId(int index);
  }
  /**
   * Immutable message holding a list of int64 avatar ids at field number 1. The list may be empty
   * and has no required fields, so any instance passes isInitialized. It reads both the
   * one-value-per-tag and packed encodings, but writes one tag per value.
   */
  public static final class ZoneEventAvatarRemove extends
      GeneratedMessage
      implements ZoneEventAvatarRemoveOrBuilder {
    // Use ZoneEventAvatarRemove.newBuilder() to construct.
    private ZoneEventAvatarRemove(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only builds the default instance; the list is filled with an empty list by initFields
     * afterwards.
     */
    private ZoneEventAvatarRemove(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final ZoneEventAvatarRemove defaultInstance;
    public static ZoneEventAvatarRemove getDefaultInstance() {
      return defaultInstance;
    }

    public ZoneEventAvatarRemove getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses repeated values. The local bit 0x1 in mutable_bitField0_ records whether avatarId_
     * has been swapped from the shared empty list to a fresh ArrayList, so the allocation happens
     * once, on the first value.
     */
    private ZoneEventAvatarRemove(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 (field 1, varint) carries one value per tag. Values are appended in stream
            // order, and duplicates are kept.
            case 8: {
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                avatarId_ = new ArrayList<Long>();
                mutable_bitField0_ |= 0x00000001;
              }
              avatarId_.add(input.readInt64());
              break;
            }
            // Tag 10 is field 1 with wire type 2, the packed form. The code reads a byte length,
            // limits reads to that many bytes, reads varints until the limit is used up, then
            // restores the outer limit. For example, payload bytes 05 07 with length 2 append 5
            // and then 7.
            case 10: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // The list is allocated only when the packed payload is non-empty, so a zero-length
              // packed field leaves the shared empty list in place.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001) && input.getBytesUntilLimit() > 0) {
                avatarId_ = new ArrayList<Long>();
                mutable_bitField0_ |= 0x00000001;
              }
              while (input.getBytesUntilLimit() > 0) {
                avatarId_.add(input.readInt64());
              }
              input.popLimit(limit);
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Wraps the list as unmodifiable only if it was allocated; the initial empty list is
        // already immutable. This lets getAvatarIdList hand out the internal list without copying.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          avatarId_ = Collections.unmodifiableList(avatarId_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptor
        getDescriptor() {
      return internal_static_garririx_net_packet_ZoneEventAvatarRemove_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_garririx_net_packet_ZoneEventAvatarRemove_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ZoneEventAvatarRemove.class, Builder.class);
    }

    /**
     * Parser shared by all static parse methods. Because the type has no required fields, the full
     * and partial parses accept the same inputs.
     */
    public static Parser<ZoneEventAvatarRemove> PARSER =
        new AbstractParser<ZoneEventAvatarRemove>() {
      public ZoneEventAvatarRemove parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ZoneEventAvatarRemove(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ZoneEventAvatarRemove> getParserForType() {
      return PARSER;
    }

    // repeated int64 avatarId = 1;
    public static final int AVATARID_FIELD_NUMBER = 1;
    /**
     * List of ids, always read-only once the message is constructed, whether it came from parsing
     * or from a builder.
     */
    private List<Long> avatarId_;
    /**
     * Returns the internal list directly, without a copy. Callers cannot modify it through this
     * reference.
     */
    public List<Long>
        getAvatarIdList() {
      return avatarId_;
    }
    public int getAvatarIdCount() {
      return avatarId_.size();
    }
    public long getAvatarId(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to count minus 1. The stored Long
      // is unboxed to the primitive return type.
      return avatarId_.get(index);
    }

    private void initFields() {
      avatarId_ = Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Always true after the first call, since there is no required field; the cache is kept for
     * the same pattern as the other types.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes every element with its own tag 8, in list order. An empty list writes nothing for the
     * field.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      for (int i = 0; i < avatarId_.size(); i++) {
        output.writeInt64(1, avatarId_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Sums the varint size of every value, then adds one byte per element for tag 8. For example,
     * values 5, 300 and -1 take 1, 2 and 10 bytes, giving 13, plus 3 tag bytes, for 16 in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < avatarId_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt64SizeNoTag(avatarId_.get(i));
        }
        size += dataSize;
        size += 1 * getAvatarIdList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static ZoneEventAvatarRemove parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZoneEventAvatarRemove parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZoneEventAvatarRemove parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZoneEventAvatarRemove parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZoneEventAvatarRemove parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ZoneEventAvatarRemove parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static ZoneEventAvatarRemove parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ZoneEventAvatarRemove parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ZoneEventAvatarRemove parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ZoneEventAvatarRemove parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ZoneEventAvatarRemove prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Builder for the id list. Bit 0x1 of its mask means the builder owns a private mutable
     * ArrayList; it is not a presence flag.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements ZoneEventAvatarRemoveOrBuilder {
      public static final Descriptor
          getDescriptor() {
        return internal_static_garririx_net_packet_ZoneEventAvatarRemove_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_garririx_net_packet_ZoneEventAvatarRemove_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ZoneEventAvatarRemove.class, Builder.class);
      }

      private Builder() {
        // No nested message fields, so there are no field builders to prepare.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (ZoneEventAvatarRemove.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Points the list back at the shared empty list and drops ownership, so the next add
       * allocates a fresh list.
       */
      public Builder clear() {
        super.clear();
        avatarId_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      /**
       * Clones through buildPartial, which freezes the current list. Both builders then copy
       * before their next write.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptor
          getDescriptorForType() {
        return internal_static_garririx_net_packet_ZoneEventAvatarRemove_descriptor;
      }

      public ZoneEventAvatarRemove getDefaultInstanceForType() {
        return ZoneEventAvatarRemove.getDefaultInstance();
      }

      /**
       * Never throws for missing fields here, since isInitialized is always true for this type.
       */
      public ZoneEventAvatarRemove build() {
        ZoneEventAvatarRemove result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * If the builder owns its list, wraps it unmodifiable, hands it to the message and clears
       * ownership. The next add, set or addAll then copies into a new ArrayList, so the built
       * message never sees later builder changes.
       */
      public ZoneEventAvatarRemove buildPartial() {
        ZoneEventAvatarRemove result = new ZoneEventAvatarRemove(this);
        int from_bitField0_ = bitField0_;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          avatarId_ = Collections.unmodifiableList(avatarId_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.avatarId_ = avatarId_;
        onBuilt();
        return result;
      }

      /**
       * Same-type merges take the typed path; other message types go through descriptor-based
       * merging.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof ZoneEventAvatarRemove) {
          return mergeFrom((ZoneEventAvatarRemove)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Appends the other message's ids after this builder's ids. When this builder's list is
       * empty, it adopts the other list by reference, since that list is read-only, and clears
       * ownership so the first later write copies it. For example, merging [1, 2] into [3] gives
       * [3, 1, 2].
       */
      public Builder mergeFrom(ZoneEventAvatarRemove other) {
        if (other == ZoneEventAvatarRemove.getDefaultInstance()) return this;
        if (!other.avatarId_.isEmpty()) {
          if (avatarId_.isEmpty()) {
            avatarId_ = other.avatarId_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureAvatarIdIsMutable();
            avatarId_.addAll(other.avatarId_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * There is nothing to verify, because the field is repeated and not required.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Merges the stream's ids into this builder, including ids read before a parse error, which
       * is then rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ZoneEventAvatarRemove parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ZoneEventAvatarRemove) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 marks the list below as a private ArrayList that can be changed in place. When
       * clear, the list may be the shared empty list or one shared with a built message.
       */
      private int bitField0_;

      // repeated int64 avatarId = 1;
      private List<Long> avatarId_ = Collections.emptyList();
      /**
       * Copy-on-write step: when ownership is not held, replaces the list with an ArrayList copy
       * and takes ownership. Every mutator calls this before changing the list.
       */
      private void ensureAvatarIdIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          avatarId_ = new ArrayList<Long>(avatarId_);
          bitField0_ |= 0x00000001;
         }
      }
      /**
       * Wraps the current list object as unmodifiable, so callers cannot change the builder
       * through it.
       */
      public List<Long>
          getAvatarIdList() {
        return Collections.unmodifiableList(avatarId_);
      }
      public int getAvatarIdCount() {
        return avatarId_.size();
      }
      public long getAvatarId(int index) {
        return avatarId_.get(index);
      }
      /**
       * Replaces the element at index. The index must already exist, otherwise the list throws
       * IndexOutOfBoundsException.
       */
      public Builder setAvatarId(
          int index, long value) {
        ensureAvatarIdIsMutable();
        avatarId_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * Appends one id. The copy-on-write step guarantees the list being changed is not shared
       * with a built message.
       */
      public Builder addAvatarId(long value) {
        ensureAvatarIdIsMutable();
        avatarId_.add(value);
        onChanged();
        return this;
      }
      /**
       * Makes the list private, then appends every value through the base builder's bulk-add
       * helper, keeping their iteration order.
       */
      public Builder addAllAvatarId(
          Iterable<? extends Long> values) {
        ensureAvatarIdIsMutable();
        super.addAll(values, avatarId_);
        onChanged();
        return this;
      }
      /**
       * Drops all ids and ownership in one step, without copying the old list.
       */
      public Builder clearAvatarId() {
        avatarId_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:garririx.net.packet.ZoneEventAvatarRemove)
    }

    static {
      // The default instance has an empty list of ids.
      defaultInstance = new ZoneEventAvatarRemove(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:garririx.net.packet.ZoneEventAvatarRemove)
  }

  /**
   * Read view over a required int64 avatar id and a required int32 position, each with its own
   * presence check.
   */
  public interface ZoneEventAvatarMoveOrBuilder
      extends MessageOrBuilder {

    // required int64 avatarId = 1;
    boolean hasAvatarId();
    long getAvatarId();

    // required int32 position = 2;
    boolean hasPosition();
    int getPosition();
  }
  /**
   * Immutable message pairing an int64 at field 1 with an int32 at field 2, both required. Bits
   * 0x1 and 0x2 of the presence mask track them separately.
   */
  public static final class ZoneEventAvatarMove extends
      GeneratedMessage
      implements ZoneEventAvatarMoveOrBuilder {
    // Use ZoneEventAvatarMove.newBuilder() to construct.
    private ZoneEventAvatarMove(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Builds only the default instance; no stream is read.
     */
    private ZoneEventAvatarMove(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final ZoneEventAvatarMove defaultInstance;
    public static ZoneEventAvatarMove getDefaultInstance() {
      return defaultInstance;
    }

    public ZoneEventAvatarMove getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads until the end of input. Tag 8 (field 1, varint) sets the avatar id and bit 0x1. Tag 16
     * (field 2 shifted by three, varint) sets the position and bit 0x2. Fields may arrive in
     * either order, and a repeated tag overwrites the earlier value.
     */
    private ZoneEventAvatarMove(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets both fields to 0, so whichever one is missing from the stream still has a defined
      // value.
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              avatarId_ = input.readInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              position_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Hands the partly filled message to the caller through the exception.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Freezes unknown fields on both exits from parsing.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptor
        getDescriptor() {
      return internal_static_garririx_net_packet_ZoneEventAvatarMove_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds reflective accessors to the "AvatarId" and "Position" names, in field order.
      return internal_static_garririx_net_packet_ZoneEventAvatarMove_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ZoneEventAvatarMove.class, Builder.class);
    }

    /**
     * Shared parser for the static parse methods. The full parse requires both fields present.
     */
    public static Parser<ZoneEventAvatarMove> PARSER =
        new AbstractParser<ZoneEventAvatarMove>() {
      public ZoneEventAvatarMove parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ZoneEventAvatarMove(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ZoneEventAvatarMove> getParserForType() {
      return PARSER;
    }

    /**
     * Two presence bits: 0x1 for the avatar id and 0x2 for the position.
     */
    private int bitField0_;
    // required int64 avatarId = 1;
    public static final int AVATARID_FIELD_NUMBER = 1;
    private long avatarId_;
    public boolean hasAvatarId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getAvatarId() {
      return avatarId_;
    }

    // required int32 position = 2;
    public static final int POSITION_FIELD_NUMBER = 2;
    private int position_;
    public boolean hasPosition() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getPosition() {
      return position_;
    }

    private void initFields() {
      avatarId_ = 0L;
      position_ = 0;
    }
    /**
     * Cache for the two-field check: -1 means not computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Requires both fields. For example, a message with only the avatar id set fails at the second
     * check and caches 0.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasAvatarId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPosition()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes field 1 before field 2, each only if present, then the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, avatarId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, position_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Adds each present field's tag and varint size. For example, avatar id 7 and position 2 give
     * 2 plus 2, for 4 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, avatarId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt32Size(2, position_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is handed to the base class's replacement.
     */
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * All parse overloads forward to PARSER and fail when either required field is missing.
     */
    public static ZoneEventAvatarMove parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZoneEventAvatarMove parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZoneEventAvatarMove parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZoneEventAvatarMove parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZoneEventAvatarMove parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ZoneEventAvatarMove parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed message, or returns null when the stream is at its end before the
     * prefix.
     */
    public static ZoneEventAvatarMove parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ZoneEventAvatarMove parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ZoneEventAvatarMove parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ZoneEventAvatarMove parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Builder factories: empty, from a prototype, or from this message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ZoneEventAvatarMove prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Builder attached to a parent so edits reach an enclosing builder.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable builder with its own avatar id, position and two-bit presence mask.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements ZoneEventAvatarMoveOrBuilder {
      public static final Descriptor
          getDescriptor() {
        return internal_static_garririx_net_packet_ZoneEventAvatarMove_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_garririx_net_packet_ZoneEventAvatarMove_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ZoneEventAvatarMove.class, Builder.class);
      }

      private Builder() {
        // No nested message fields, so no field builders are created.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (ZoneEventAvatarMove.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets both values to 0 and clears both presence bits.
       */
      public Builder clear() {
        super.clear();
        avatarId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        position_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      /**
       * Clone through buildPartial, so it works with either required field still unset.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptor
          getDescriptorForType() {
        return internal_static_garririx_net_packet_ZoneEventAvatarMove_descriptor;
      }

      public ZoneEventAvatarMove getDefaultInstanceForType() {
        return ZoneEventAvatarMove.getDefaultInstance();
      }

      /**
       * Throws if either the avatar id or the position was never set.
       */
      public ZoneEventAvatarMove build() {
        ZoneEventAvatarMove result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies each value and its presence bit independently, so a partly filled builder gives a
       * message reporting exactly which of the two were set.
       */
      public ZoneEventAvatarMove buildPartial() {
        ZoneEventAvatarMove result = new ZoneEventAvatarMove(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.avatarId_ = avatarId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.position_ = position_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Typed fast path for the same type; descriptor-based merge otherwise.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof ZoneEventAvatarMove) {
          return mergeFrom((ZoneEventAvatarMove)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Each field set in the other message replaces this builder's value. For example, a builder
       * with avatar 1 and position 4, merged with a message holding only position 9, ends with
       * avatar 1 and position 9.
       */
      public Builder mergeFrom(ZoneEventAvatarMove other) {
        if (other == ZoneEventAvatarMove.getDefaultInstance()) return this;
        if (other.hasAvatarId()) {
          setAvatarId(other.getAvatarId());
        }
        if (other.hasPosition()) {
          setPosition(other.getPosition());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Checks both presence bits on each call, without caching.
       */
      public final boolean isInitialized() {
        if (!hasAvatarId()) {
          
          return false;
        }
        if (!hasPosition()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges a stream into this builder. Fields read before a parse error are kept before the
       * error is rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ZoneEventAvatarMove parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ZoneEventAvatarMove) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // required int64 avatarId = 1;
      private long avatarId_ ;
      public boolean hasAvatarId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getAvatarId() {
        return avatarId_;
      }
      /**
       * Sets bit 0x1 and the value, then signals any parent builder.
       */
      public Builder setAvatarId(long value) {
        bitField0_ |= 0x00000001;
        avatarId_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x1 and restores 0, leaving the position untouched.
       */
      public Builder clearAvatarId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        avatarId_ = 0L;
        onChanged();
        return this;
      }

      // required int32 position = 2;
      private int position_ ;
      public boolean hasPosition() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getPosition() {
        return position_;
      }
      /**
       * Sets bit 0x2 and the position, then signals any parent builder.
       */
      public Builder setPosition(int value) {
        bitField0_ |= 0x00000002;
        position_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears bit 0x2 and restores 0, leaving the avatar id untouched.
       */
      public Builder clearPosition() {
        bitField0_ = (bitField0_ & ~0x00000002);
        position_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:garririx.net.packet.ZoneEventAvatarMove)
    }

    static {
      // The default instance has both fields at 0, with neither marked present.
      defaultInstance = new ZoneEventAvatarMove(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:garririx.net.packet.ZoneEventAvatarMove)
  }

  /**
   * Read view over the required int64 battle id.
   */
  public interface ZoneEventBattleRemoveOrBuilder
      extends MessageOrBuilder {

    // required int64 battleId = 1;
    boolean hasBattleId();
    long getBattleId();
  }
  /**
   * Immutable message with one required int64 at field number 1. It is handled like the other
   * single-field messages: parse, cache size, check presence.
   */
  public static final class ZoneEventBattleRemove extends
      GeneratedMessage
      implements ZoneEventBattleRemoveOrBuilder {
    // Use ZoneEventBattleRemove.newBuilder() to construct.
    private ZoneEventBattleRemove(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only constructs the default instance.
     */
    private ZoneEventBattleRemove(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final ZoneEventBattleRemove defaultInstance;
    public static ZoneEventBattleRemove getDefaultInstance() {
      return defaultInstance;
    }

    public ZoneEventBattleRemove getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads until the end of input. Tag 8 stores the battle id and sets bit 0x1, and all other
     * tags are kept as unknown fields.
     */
    private ZoneEventBattleRemove(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Initializes battleId_ to 0 before reading.
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              battleId_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Carries the partial message out on failure so a builder can merge what was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Freezes unknown fields on both exits.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptor
        getDescriptor() {
      return internal_static_garririx_net_packet_ZoneEventBattleRemove_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds reflective access to the "BattleId" name on first use.
      return internal_static_garririx_net_packet_ZoneEventBattleRemove_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ZoneEventBattleRemove.class, Builder.class);
    }

    /**
     * Parser backing the static parse methods. The full parse rejects input without a battle id.
     */
    public static Parser<ZoneEventBattleRemove> PARSER =
        new AbstractParser<ZoneEventBattleRemove>() {
      public ZoneEventBattleRemove parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ZoneEventBattleRemove(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ZoneEventBattleRemove> getParserForType() {
      return PARSER;
    }

    /**
     * Bit 0x1 records battle id presence, so an explicit 0 differs from unset.
     */
    private int bitField0_;
    // required int64 battleId = 1;
    public static final int BATTLEID_FIELD_NUMBER = 1;
    private long battleId_;
    public boolean hasBattleId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getBattleId() {
      return battleId_;
    }

    private void initFields() {
      battleId_ = 0L;
    }
    /**
     * Cached check result, using -1, 0 and 1 for not computed, false and true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Succeeds only if the battle id was set.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasBattleId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the battle id if present, after caching the size, then the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, battleId_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Tag byte plus varint. For example, battle id 1000 takes two varint bytes, giving 3.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, battleId_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Delegates Java serialization replacement to the base class.
     */
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Parse overloads forward to PARSER; a missing battle id is an error.
     */
    public static ZoneEventBattleRemove parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZoneEventBattleRemove parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZoneEventBattleRemove parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZoneEventBattleRemove parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZoneEventBattleRemove parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ZoneEventBattleRemove parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed stream read; returns null at a clean end of stream.
     */
    public static ZoneEventBattleRemove parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ZoneEventBattleRemove parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ZoneEventBattleRemove parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ZoneEventBattleRemove parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Builder factories: empty, from a prototype, or from this message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ZoneEventBattleRemove prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Builder whose changes are reported to a parent builder.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable builder for the battle-id message.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements ZoneEventBattleRemoveOrBuilder {
      public static final Descriptor
          getDescriptor() {
        return internal_static_garririx_net_packet_ZoneEventBattleRemove_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_garririx_net_packet_ZoneEventBattleRemove_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ZoneEventBattleRemove.class, Builder.class);
      }

      private Builder() {
        // Has no nested message fields, so nothing is forced here.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (ZoneEventBattleRemove.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets the battle id to 0 and marks it unset.
       */
      public Builder clear() {
        super.clear();
        battleId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      /**
       * Clones through buildPartial, so it works without the battle id being set.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptor
          getDescriptorForType() {
        return internal_static_garririx_net_packet_ZoneEventBattleRemove_descriptor;
      }

      public ZoneEventBattleRemove getDefaultInstanceForType() {
        return ZoneEventBattleRemove.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException when the battle id is unset.
       */
      public ZoneEventBattleRemove build() {
        ZoneEventBattleRemove result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the battle id and its presence bit into a new message.
       */
      public ZoneEventBattleRemove buildPartial() {
        ZoneEventBattleRemove result = new ZoneEventBattleRemove(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.battleId_ = battleId_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Typed merge for the same type; descriptor-based merge otherwise.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof ZoneEventBattleRemove) {
          return mergeFrom((ZoneEventBattleRemove)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Takes the other message's battle id only when it is set there.
       */
      public Builder mergeFrom(ZoneEventBattleRemove other) {
        if (other == ZoneEventBattleRemove.getDefaultInstance()) return this;
        if (other.hasBattleId()) {
          setBattleId(other.getBattleId());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Checks the battle id presence bit on each call.
       */
      public final boolean isInitialized() {
        if (!hasBattleId()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges a stream, keeping partial results if a parse error is thrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ZoneEventBattleRemove parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ZoneEventBattleRemove) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // required int64 battleId = 1;
      private long battleId_ ;
      public boolean hasBattleId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getBattleId() {
        return battleId_;
      }
      /**
       * Marks the battle id present, stores it and notifies the parent.
       */
      public Builder setBattleId(long value) {
        bitField0_ |= 0x00000001;
        battleId_ = value;
        onChanged();
        return this;
      }
      /**
       * Returns the battle id to unset and 0.
       */
      public Builder clearBattleId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        battleId_ = 0L;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:garririx.net.packet.ZoneEventBattleRemove)
    }

    static {
      // The default instance has battle id 0, not marked present.
      defaultInstance = new ZoneEventBattleRemove(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:garririx.net.packet.ZoneEventBattleRemove)
  }

  /**
   * Read view over three required scalars and two required nested avatar messages. The OrBuilder
   * getters let a builder expose a nested avatar still being edited, not only a built one.
   */
  public interface BattleMarkDtoOrBuilder
      extends MessageOrBuilder {

    // required int64 id = 1;
    boolean hasId();
    long getId();

    // required int64 timeStart = 2;
    boolean hasTimeStart();
    long getTimeStart();

    // required int32 position = 4;
    boolean hasPosition();
    int getPosition();

    // required .garririx.net.packet.AvatarDto avatar1 = 5;
    boolean hasAvatar1();
    Avatars.AvatarDto getAvatar1();
    Avatars.AvatarDtoOrBuilder getAvatar1OrBuilder();

    // required .garririx.net.packet.AvatarDto avatar2 = 6;
    boolean hasAvatar2();
    Avatars.AvatarDto getAvatar2();
    Avatars.AvatarDtoOrBuilder getAvatar2OrBuilder();
  }
  /**
   * Immutable message with int64 fields 1 and 2, int32 field 4, and two nested avatar messages at
   * fields 5 and 6, all required. Presence bits 0x1 through 0x10 follow that field order. Validity
   * also depends on both nested avatars being initialized.
   */
  public static final class BattleMarkDto extends
      GeneratedMessage
      implements BattleMarkDtoOrBuilder {
    // Use BattleMarkDto.newBuilder() to construct.
    private BattleMarkDto(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only used for the default instance, whose avatar fields are then set to the avatar type's
     * default instance.
     */
    private BattleMarkDto(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final BattleMarkDto defaultInstance;
    public static BattleMarkDto getDefaultInstance() {
      return defaultInstance;
    }

    public BattleMarkDto getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses five fields from the stream. Tags 8 and 16 are fields 1 and 2 as varints. Tag 32 is
     * field 4 as a varint. Tags 42 and 50 are fields 5 and 6 with length-delimited type. Any other
     * field number, such as 3, falls into the default branch and is kept as unknown.
     */
    private BattleMarkDto(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets the scalars to 0 and both avatars to the avatar default instance, so an absent avatar
      // reads as the default and never as null.
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              id_ = input.readInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              timeStart_ = input.readInt64();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000004;
              position_ = input.readInt32();
              break;
            }
            // Field 5 holds a nested message. If it already appeared earlier in the stream, the
            // new occurrence is merged into the earlier one through a builder, not replacing it.
            // So two partial occurrences combine their fields, with later scalar values winning.
            case 42: {
              Avatars.AvatarDto.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
                subBuilder = avatar1_.toBuilder();
              }
              // Reads a length prefix and parses exactly that many bytes with the avatar type's
              // parser.
              avatar1_ = input.readMessage(Avatars.AvatarDto.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(avatar1_);
                // buildPartial is used so a nested avatar missing its own required fields does not
                // fail here; the outer isInitialized check catches it later.
                avatar1_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
            // Same merge-on-repeat handling as field 5, for the second avatar at field 6, tracked
            // by bit 0x10.
            case 50: {
              Avatars.AvatarDto.Builder subBuilder = null;
              if (((bitField0_ & 0x00000010) == 0x00000010)) {
                subBuilder = avatar2_.toBuilder();
              }
              avatar2_ = input.readMessage(Avatars.AvatarDto.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(avatar2_);
                avatar2_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000010;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly parsed marker, including any nested avatars completed so far.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Freezes unknown fields on both exits.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptor
        getDescriptor() {
      return internal_static_garririx_net_packet_BattleMarkDto_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds reflective accessors to the five names listed in the static block, in field order.
      return internal_static_garririx_net_packet_BattleMarkDto_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BattleMarkDto.class, Builder.class);
    }

    /**
     * Shared parser. The full parse requires all five fields and fully initialized nested avatars.
     */
    public static Parser<BattleMarkDto> PARSER =
        new AbstractParser<BattleMarkDto>() {
      public BattleMarkDto parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new BattleMarkDto(input, extensionRegistry);
      }
    };

    @Override
    public Parser<BattleMarkDto> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for id, 0x2 for timeStart, 0x4 for position, 0x8 for avatar1 and 0x10 for
     * avatar2.
     */
    private int bitField0_;
    // required int64 id = 1;
    public static final int ID_FIELD_NUMBER = 1;
    private long id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getId() {
      return id_;
    }

    // required int64 timeStart = 2;
    public static final int TIMESTART_FIELD_NUMBER = 2;
    private long timeStart_;
    public boolean hasTimeStart() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getTimeStart() {
      return timeStart_;
    }

    // required int32 position = 4;
    public static final int POSITION_FIELD_NUMBER = 4;
    private int position_;
    public boolean hasPosition() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getPosition() {
      return position_;
    }

    // required .garririx.net.packet.AvatarDto avatar1 = 5;
    public static final int AVATAR1_FIELD_NUMBER = 5;
    private Avatars.AvatarDto avatar1_;
    public boolean hasAvatar1() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Returns the avatar default instance when the field is unset, so callers must use hasAvatar1
     * to detect absence.
     */
    public Avatars.AvatarDto getAvatar1() {
      return avatar1_;
    }
    /**
     * The built message is its own OrBuilder view, so the same object is returned as from the
     * plain getter.
     */
    public Avatars.AvatarDtoOrBuilder getAvatar1OrBuilder() {
      return avatar1_;
    }

    // required .garririx.net.packet.AvatarDto avatar2 = 6;
    public static final int AVATAR2_FIELD_NUMBER = 6;
    private Avatars.AvatarDto avatar2_;
    public boolean hasAvatar2() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public Avatars.AvatarDto getAvatar2() {
      return avatar2_;
    }
    public Avatars.AvatarDtoOrBuilder getAvatar2OrBuilder() {
      return avatar2_;
    }

    private void initFields() {
      id_ = 0L;
      timeStart_ = 0L;
      position_ = 0;
      avatar1_ = Avatars.AvatarDto.getDefaultInstance();
      avatar2_ = Avatars.AvatarDto.getDefaultInstance();
    }
    /**
     * Cached result of the full check, including the nested avatar checks; -1 means not computed.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Checks all five presence bits first, then asks each nested avatar whether it is initialized.
     * For example, a marker with every field set but with avatar2 missing one of its own required
     * fields returns false.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTimeStart()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPosition()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAvatar1()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAvatar2()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getAvatar1().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getAvatar2().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in number order, each only if present. For nested avatars, writeMessage emits
     * the tag, the avatar's cached size as a length prefix and the avatar's bytes;
     * getSerializedSize is called first so those sizes are already cached.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, timeStart_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(4, position_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(5, avatar1_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeMessage(6, avatar2_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Adds tag and varint sizes for the scalars. For each avatar it adds the tag, a varint length
     * and the avatar's own size. For example, an avatar of 20 bytes costs 1 plus 1 plus 20, which
     * is 22.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt64Size(2, timeStart_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeInt32Size(4, position_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeMessageSize(5, avatar1_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeMessageSize(6, avatar2_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is routed through the base class's replacement object.
     */
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Parse overloads forward to PARSER; input that leaves a required field or a nested avatar
     * incomplete is rejected.
     */
    public static BattleMarkDto parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BattleMarkDto parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BattleMarkDto parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BattleMarkDto parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BattleMarkDto parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static BattleMarkDto parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a single length-prefixed marker from a stream, or returns null at a clean end.
     */
    public static BattleMarkDto parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static BattleMarkDto parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static BattleMarkDto parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static BattleMarkDto parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Builder factories: empty, copied from a prototype, or copied from this message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(BattleMarkDto prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Builder linked to a parent, so nested edits report upward.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Builder holding each avatar field in one of two forms: a plain message value, or a
     * SingleFieldBuilder once nested editing is requested. Every accessor branches on whether the
     * field builder exists.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements BattleMarkDtoOrBuilder {
      public static final Descriptor
          getDescriptor() {
        return internal_static_garririx_net_packet_BattleMarkDto_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_garririx_net_packet_BattleMarkDto_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                BattleMarkDto.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the base class flag alwaysUseFieldBuilders is on, both avatar fields switch to
       * field-builder mode immediately instead of on first request.
       */
      private void maybeForceBuilderInitialization() {
        if (BattleMarkDto.alwaysUseFieldBuilders) {
          getAvatar1FieldBuilder();
          getAvatar2FieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets scalars to 0 and clears their presence bits. Each avatar is reset either by
       * restoring the default instance or by clearing its field builder, whichever form is live,
       * and then its presence bit is cleared.
       */
      public Builder clear() {
        super.clear();
        id_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        timeStart_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        position_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        if (avatar1Builder_ == null) {
          avatar1_ = Avatars.AvatarDto.getDefaultInstance();
        } else {
          avatar1Builder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000008);
        if (avatar2Builder_ == null) {
          avatar2_ = Avatars.AvatarDto.getDefaultInstance();
        } else {
          avatar2Builder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      /**
       * Clones through buildPartial, so incomplete markers and nested avatars can still be cloned.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptor
          getDescriptorForType() {
        return internal_static_garririx_net_packet_BattleMarkDto_descriptor;
      }

      public BattleMarkDto getDefaultInstanceForType() {
        return BattleMarkDto.getDefaultInstance();
      }

      /**
       * Fails if any of the five fields is unset or either nested avatar is incomplete.
       */
      public BattleMarkDto build() {
        BattleMarkDto result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies scalars and their presence bits. Each avatar is taken from the plain value when no
       * field builder exists, or built from the field builder otherwise.
       */
      public BattleMarkDto buildPartial() {
        BattleMarkDto result = new BattleMarkDto(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.timeStart_ = timeStart_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.position_ = position_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        if (avatar1Builder_ == null) {
          result.avatar1_ = avatar1_;
        } else {
          result.avatar1_ = avatar1Builder_.build();
        }
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        if (avatar2Builder_ == null) {
          result.avatar2_ = avatar2_;
        } else {
          result.avatar2_ = avatar2Builder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Same-type merges go through the typed overload; others are merged through descriptors.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof BattleMarkDto) {
          return mergeFrom((BattleMarkDto)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Scalars set in the other marker replace this builder's values. Avatars set there are
       * merged into the existing ones through mergeAvatar1 and mergeAvatar2 rather than replaced.
       */
      public Builder mergeFrom(BattleMarkDto other) {
        if (other == BattleMarkDto.getDefaultInstance()) return this;
        if (other.hasId()) {
          setId(other.getId());
        }
        if (other.hasTimeStart()) {
          setTimeStart(other.getTimeStart());
        }
        if (other.hasPosition()) {
          setPosition(other.getPosition());
        }
        if (other.hasAvatar1()) {
          mergeAvatar1(other.getAvatar1());
        }
        if (other.hasAvatar2()) {
          mergeAvatar2(other.getAvatar2());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Evaluates the same rules as the message's check against the builder's current state,
       * without caching.
       */
      public final boolean isInitialized() {
        if (!hasId()) {
          
          return false;
        }
        if (!hasTimeStart()) {
          
          return false;
        }
        if (!hasPosition()) {
          
          return false;
        }
        if (!hasAvatar1()) {
          
          return false;
        }
        if (!hasAvatar2()) {
          
          return false;
        }
        if (!getAvatar1().isInitialized()) {
          
          return false;
        }
        if (!getAvatar2().isInitialized()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges a parsed stream, including nested avatars read before any error.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        BattleMarkDto parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (BattleMarkDto) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence mask using the same bit layout as the message.
       */
      private int bitField0_;

      // required int64 id = 1;
      private long id_ ;
      public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getId() {
        return id_;
      }
      /**
       * Marks the id present and stores it.
       */
      public Builder setId(long value) {
        bitField0_ |= 0x00000001;
        id_ = value;
        onChanged();
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = 0L;
        onChanged();
        return this;
      }

      // required int64 timeStart = 2;
      private long timeStart_ ;
      public boolean hasTimeStart() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public long getTimeStart() {
        return timeStart_;
      }
      /**
       * Marks timeStart present with bit 0x2 and stores it.
       */
      public Builder setTimeStart(long value) {
        bitField0_ |= 0x00000002;
        timeStart_ = value;
        onChanged();
        return this;
      }
      public Builder clearTimeStart() {
        bitField0_ = (bitField0_ & ~0x00000002);
        timeStart_ = 0L;
        onChanged();
        return this;
      }

      // required int32 position = 4;
      private int position_ ;
      public boolean hasPosition() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getPosition() {
        return position_;
      }
      /**
       * Marks position present with bit 0x4 and stores it.
       */
      public Builder setPosition(int value) {
        bitField0_ |= 0x00000004;
        position_ = value;
        onChanged();
        return this;
      }
      public Builder clearPosition() {
        bitField0_ = (bitField0_ & ~0x00000004);
        position_ = 0;
        onChanged();
        return this;
      }

      // required .garririx.net.packet.AvatarDto avatar1 = 5;
      private Avatars.AvatarDto avatar1_ = Avatars.AvatarDto.getDefaultInstance();
      /**
       * Created lazily by getAvatar1FieldBuilder. While it exists, avatar1_ is null and this
       * builder holds the value.
       */
      private SingleFieldBuilder<
          Avatars.AvatarDto, Avatars.AvatarDto.Builder, Avatars.AvatarDtoOrBuilder> avatar1Builder_;
      public boolean hasAvatar1() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * Reads from whichever form is live: the plain value, or the field builder's current
       * message.
       */
      public Avatars.AvatarDto getAvatar1() {
        if (avatar1Builder_ == null) {
          return avatar1_;
        } else {
          return avatar1Builder_.getMessage();
        }
      }
      /**
       * In plain mode a null value throws NullPointerException before anything changes. In either
       * mode the presence bit is set afterwards.
       */
      public Builder setAvatar1(Avatars.AvatarDto value) {
        if (avatar1Builder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          avatar1_ = value;
          onChanged();
        } else {
          avatar1Builder_.setMessage(value);
        }
        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * Builds the given builder first, so an avatar builder missing required fields throws here
       * and the field stays as it was.
       */
      public Builder setAvatar1(
          Avatars.AvatarDto.Builder builderForValue) {
        if (avatar1Builder_ == null) {
          avatar1_ = builderForValue.build();
          onChanged();
        } else {
          avatar1Builder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * If an avatar is already present and is not the shared default, merges the new one into it
       * and uses buildPartial, so no required check runs. Otherwise the new value simply replaces
       * the old. For example, with avatar1 unset, the value passed in is stored as is.
       */
      public Builder mergeAvatar1(Avatars.AvatarDto value) {
        if (avatar1Builder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008) &&
              avatar1_ != Avatars.AvatarDto.getDefaultInstance()) {
            avatar1_ =
              Avatars.AvatarDto.newBuilder(avatar1_).mergeFrom(value).buildPartial();
          } else {
            avatar1_ = value;
          }
          onChanged();
        } else {
          avatar1Builder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * Resets the avatar in whichever form is live and clears its presence bit.
       */
      public Builder clearAvatar1() {
        if (avatar1Builder_ == null) {
          avatar1_ = Avatars.AvatarDto.getDefaultInstance();
          onChanged();
        } else {
          avatar1Builder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      /**
       * Sets the presence bit before handing out the nested builder, because edits will go through
       * it. hasAvatar1 becomes true even if the caller changes nothing.
       */
      public Avatars.AvatarDto.Builder getAvatar1Builder() {
        bitField0_ |= 0x00000008;
        onChanged();
        return getAvatar1FieldBuilder().getBuilder();
      }
      /**
       * Returns the field builder's view when one exists, so callers see edits in progress;
       * otherwise returns the plain value.
       */
      public Avatars.AvatarDtoOrBuilder getAvatar1OrBuilder() {
        if (avatar1Builder_ != null) {
          return avatar1Builder_.getMessageOrBuilder();
        } else {
          return avatar1_;
        }
      }
      /**
       * Switches the field into builder mode on first call. The field builder is seeded with the
       * current avatar, linked to this builder's parent hook and told whether it starts clean.
       * Then avatar1_ is nulled, so all later access must go through avatar1Builder_.
       */
      private SingleFieldBuilder<
          Avatars.AvatarDto, Avatars.AvatarDto.Builder, Avatars.AvatarDtoOrBuilder> 
          getAvatar1FieldBuilder() {
        if (avatar1Builder_ == null) {
          avatar1Builder_ = new SingleFieldBuilder<
              Avatars.AvatarDto, Avatars.AvatarDto.Builder, Avatars.AvatarDtoOrBuilder>(
                  getAvatar1(),
                  getParentForChildren(),
                  isClean());
          avatar1_ = null;
        }
        return avatar1Builder_;
      }

      // required .garririx.net.packet.AvatarDto avatar2 = 6;
      private Avatars.AvatarDto avatar2_ = Avatars.AvatarDto.getDefaultInstance();
      /**
       * Field builder for the second avatar, created on demand. While it exists, avatar2_ is null.
       */
      private SingleFieldBuilder<
          Avatars.AvatarDto, Avatars.AvatarDto.Builder, Avatars.AvatarDtoOrBuilder> avatar2Builder_;
      public boolean hasAvatar2() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * Returns the second avatar from whichever form is live.
       */
      public Avatars.AvatarDto getAvatar2() {
        if (avatar2Builder_ == null) {
          return avatar2_;
        } else {
          return avatar2Builder_.getMessage();
        }
      }
      /**
       * Rejects a null avatar in plain mode, stores or forwards the value, then sets bit 0x10.
       */
      public Builder setAvatar2(Avatars.AvatarDto value) {
        if (avatar2Builder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          avatar2_ = value;
          onChanged();
        } else {
          avatar2Builder_.setMessage(value);
        }
        bitField0_ |= 0x00000010;
        return this;
      }
      /**
       * The given builder is built first, so an incomplete avatar throws here.
       */
      public Builder setAvatar2(
          Avatars.AvatarDto.Builder builderForValue) {
        if (avatar2Builder_ == null) {
          avatar2_ = builderForValue.build();
          onChanged();
        } else {
          avatar2Builder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000010;
        return this;
      }
      /**
       * Merges into an existing non-default second avatar, or replaces it when it is unset or
       * still the shared default.
       */
      public Builder mergeAvatar2(Avatars.AvatarDto value) {
        if (avatar2Builder_ == null) {
          if (((bitField0_ & 0x00000010) == 0x00000010) &&
              avatar2_ != Avatars.AvatarDto.getDefaultInstance()) {
            avatar2_ =
              Avatars.AvatarDto.newBuilder(avatar2_).mergeFrom(value).buildPartial();
          } else {
            avatar2_ = value;
          }
          onChanged();
        } else {
          avatar2Builder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000010;
        return this;
      }
      /**
       * Resets the second avatar and clears bit 0x10.
       */
      public Builder clearAvatar2() {
        if (avatar2Builder_ == null) {
          avatar2_ = Avatars.AvatarDto.getDefaultInstance();
          onChanged();
        } else {
          avatar2Builder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      /**
       * Marks the second avatar present, then returns its nested builder for in-place editing.
       */
      public Avatars.AvatarDto.Builder getAvatar2Builder() {
        bitField0_ |= 0x00000010;
        onChanged();
        return getAvatar2FieldBuilder().getBuilder();
      }
      /**
       * Exposes edits in progress when the field builder exists, otherwise the plain value.
       */
      public Avatars.AvatarDtoOrBuilder getAvatar2OrBuilder() {
        if (avatar2Builder_ != null) {
          return avatar2Builder_.getMessageOrBuilder();
        } else {
          return avatar2_;
        }
      }
      /**
       * Creates the second avatar's field builder from the current value and then nulls the plain
       * field, so the two forms never hold the value at the same time.
       */
      private SingleFieldBuilder<
          Avatars.AvatarDto, Avatars.AvatarDto.Builder, Avatars.AvatarDtoOrBuilder> 
          getAvatar2FieldBuilder() {
        if (avatar2Builder_ == null) {
          avatar2Builder_ = new SingleFieldBuilder<
              Avatars.AvatarDto, Avatars.AvatarDto.Builder, Avatars.AvatarDtoOrBuilder>(
                  getAvatar2(),
                  getParentForChildren(),
                  isClean());
          avatar2_ = null;
        }
        return avatar2Builder_;
      }

      // @@protoc_insertion_point(builder_scope:garririx.net.packet.BattleMarkDto)
    }

    static {
      // The default marker has zero scalars and default avatars, with all five presence bits
      // clear.
      defaultInstance = new BattleMarkDto(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:garririx.net.packet.BattleMarkDto)
  }

  /**
   * Read view over a required zone id and three repeated nested-message lists, with list, indexed,
   * count and OrBuilder-view accessors for each.
   */
  public interface ZoneDtoOrBuilder
      extends MessageOrBuilder {

    // required int64 zoneId = 1;
    boolean hasZoneId();
    long getZoneId();

    // repeated .garririx.net.packet.AvatarDto avatars = 2;
    List<Avatars.AvatarDto> 
        getAvatarsList();
    Avatars.AvatarDto getAvatars(int index);
    int getAvatarsCount();
    List<? extends Avatars.AvatarDtoOrBuilder> 
        getAvatarsOrBuilderList();
    Avatars.AvatarDtoOrBuilder getAvatarsOrBuilder(
        int index);

    // repeated .garririx.net.packet.BuildingDto buildings = 3;
    List<Building.BuildingDto> 
        getBuildingsList();
    Building.BuildingDto getBuildings(int index);
    int getBuildingsCount();
    List<? extends Building.BuildingDtoOrBuilder> 
        getBuildingsOrBuilderList();
    Building.BuildingDtoOrBuilder getBuildingsOrBuilder(
        int index);

    // repeated .garririx.net.packet.BattleMarkDto battles = 4;
    List<BattleMarkDto> 
        getBattlesList();
    BattleMarkDto getBattles(int index);
    int getBattlesCount();
    List<? extends BattleMarkDtoOrBuilder> 
        getBattlesOrBuilderList();
    BattleMarkDtoOrBuilder getBattlesOrBuilder(
        int index);
  }
  /**
   * Immutable snapshot message: required int64 zone id at field 1, plus repeated avatar, building
   * and battle-marker messages at fields 2, 3 and 4. The lists may be empty. isInitialized still
   * requires every element to be initialized.
   */
  public static final class ZoneDto extends
      GeneratedMessage
      implements ZoneDtoOrBuilder {
    // Use ZoneDto.newBuilder() to construct.
    private ZoneDto(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only used to create the default instance, whose lists are all empty.
     */
    private ZoneDto(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final ZoneDto defaultInstance;
    public static ZoneDto getDefaultInstance() {
      return defaultInstance;
    }

    public ZoneDto getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads the zone id from tag 8 and list elements from tags 18, 26 and 34, which are fields 2,
     * 3 and 4 with length-delimited type. Elements are appended in arrival order, and tags of the
     * three lists may be interleaved. Local bits 0x2, 0x4 and 0x8 record which lists have been
     * given their own ArrayList.
     */
    private ZoneDto(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              zoneId_ = input.readInt64();
              break;
            }
            // First avatar element replaces the shared empty list with a new ArrayList; each
            // element is parsed with the avatar type's parser and appended.
            case 18: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                avatars_ = new ArrayList<Avatars.AvatarDto>();
                mutable_bitField0_ |= 0x00000002;
              }
              avatars_.add(input.readMessage(Avatars.AvatarDto.PARSER, extensionRegistry));
              break;
            }
            // Same lazy allocation for building elements, parsed with the building type's parser.
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                buildings_ = new ArrayList<Building.BuildingDto>();
                mutable_bitField0_ |= 0x00000004;
              }
              buildings_.add(input.readMessage(Building.BuildingDto.PARSER, extensionRegistry));
              break;
            }
            // Battle-marker elements are parsed with this file's marker parser. A marker's own
            // nested avatars are therefore parsed recursively.
            case 34: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                battles_ = new ArrayList<BattleMarkDto>();
                mutable_bitField0_ |= 0x00000008;
              }
              battles_.add(input.readMessage(BattleMarkDto.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partial snapshot with all elements parsed so far.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Wraps each list that was allocated as unmodifiable; lists never allocated stay the
        // shared empty list. This runs on both exits, so an unfinished message attached to an
        // exception also holds read-only lists.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          avatars_ = Collections.unmodifiableList(avatars_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          buildings_ = Collections.unmodifiableList(buildings_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          battles_ = Collections.unmodifiableList(battles_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptor
        getDescriptor() {
      return internal_static_garririx_net_packet_ZoneDto_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_garririx_net_packet_ZoneDto_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ZoneDto.class, Builder.class);
    }

    /**
     * Parser for snapshots. The full parse checks the zone id and every element of all three
     * lists.
     */
    public static Parser<ZoneDto> PARSER =
        new AbstractParser<ZoneDto>() {
      public ZoneDto parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ZoneDto(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ZoneDto> getParserForType() {
      return PARSER;
    }

    /**
     * Only bit 0x1 is a presence bit here; the lists have no presence, only a size.
     */
    private int bitField0_;
    // required int64 zoneId = 1;
    public static final int ZONEID_FIELD_NUMBER = 1;
    private long zoneId_;
    public boolean hasZoneId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getZoneId() {
      return zoneId_;
    }

    // repeated .garririx.net.packet.AvatarDto avatars = 2;
    public static final int AVATARS_FIELD_NUMBER = 2;
    private List<Avatars.AvatarDto> avatars_;
    /**
     * Returns the internal read-only list without copying.
     */
    public List<Avatars.AvatarDto> getAvatarsList() {
      return avatars_;
    }
    /**
     * The same list object typed as OrBuilder views, since each message element is its own
     * OrBuilder.
     */
    public List<? extends Avatars.AvatarDtoOrBuilder> 
        getAvatarsOrBuilderList() {
      return avatars_;
    }
    public int getAvatarsCount() {
      return avatars_.size();
    }
    public Avatars.AvatarDto getAvatars(int index) {
      return avatars_.get(index);
    }
    public Avatars.AvatarDtoOrBuilder getAvatarsOrBuilder(
        int index) {
      return avatars_.get(index);
    }

    // repeated .garririx.net.packet.BuildingDto buildings = 3;
    public static final int BUILDINGS_FIELD_NUMBER = 3;
    private List<Building.BuildingDto> buildings_;
    public List<Building.BuildingDto> getBuildingsList() {
      return buildings_;
    }
    public List<? extends Building.BuildingDtoOrBuilder> 
        getBuildingsOrBuilderList() {
      return buildings_;
    }
    public int getBuildingsCount() {
      return buildings_.size();
    }
    public Building.BuildingDto getBuildings(int index) {
      return buildings_.get(index);
    }
    public Building.BuildingDtoOrBuilder getBuildingsOrBuilder(
        int index) {
      return buildings_.get(index);
    }

    // repeated .garririx.net.packet.BattleMarkDto battles = 4;
    public static final int BATTLES_FIELD_NUMBER = 4;
    private List<BattleMarkDto> battles_;
    public List<BattleMarkDto> getBattlesList() {
      return battles_;
    }
    public List<? extends BattleMarkDtoOrBuilder> 
        getBattlesOrBuilderList() {
      return battles_;
    }
    public int getBattlesCount() {
      return battles_.size();
    }
    public BattleMarkDto getBattles(int index) {
      return battles_.get(index);
    }
    public BattleMarkDtoOrBuilder getBattlesOrBuilder(
        int index) {
      return battles_.get(index);
    }

    /**
     * Sets the zone id to 0 and all three lists to the shared empty list, so none of them is ever
     * null.
     */
    private void initFields() {
      zoneId_ = 0L;
      avatars_ = Collections.emptyList();
      buildings_ = Collections.emptyList();
      battles_ = Collections.emptyList();
    }
    /**
     * Cache for the full recursive check; -1 means not computed.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Requires the zone id, then checks every element of the three lists in order. Empty lists
     * pass. For example, one battle marker whose second avatar is unset makes the whole snapshot
     * fail.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasZoneId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getAvatarsCount(); i++) {
        if (!getAvatars(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getBuildingsCount(); i++) {
        if (!getBuildings(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getBattlesCount(); i++) {
        if (!getBattles(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the zone id, then all avatars, buildings and battles, each element under its own tag.
     * Sizes are cached first so nested length prefixes need no recomputation.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, zoneId_);
      }
      for (int i = 0; i < avatars_.size(); i++) {
        output.writeMessage(2, avatars_.get(i));
      }
      for (int i = 0; i < buildings_.size(); i++) {
        output.writeMessage(3, buildings_.get(i));
      }
      for (int i = 0; i < battles_.size(); i++) {
        output.writeMessage(4, battles_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Adds the zone id's tag and varint size, then tag, length prefix and body for every list
     * element. For example, two avatars of 10 bytes each add 2 times 12, which is 24.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, zoneId_);
      }
      for (int i = 0; i < avatars_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, avatars_.get(i));
      }
      for (int i = 0; i < buildings_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, buildings_.get(i));
      }
      for (int i = 0; i < battles_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(4, battles_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization is redirected through the base class.
     */
    @Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Parse overloads forward to PARSER; an incomplete zone or element is rejected.
     */
    public static ZoneDto parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZoneDto parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZoneDto parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZoneDto parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZoneDto parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ZoneDto parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed snapshot, or returns null at a clean end of stream.
     */
    public static ZoneDto parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ZoneDto parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ZoneDto parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ZoneDto parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Builder factories: empty, from a prototype, or from this snapshot.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ZoneDto prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Builder tied to a parent so edits report upward.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Snapshot builder. Bit 0x1 is the zone id's presence. Bits 0x2, 0x4 and 0x8 mean the avatar,
     * building and battle lists are private ArrayLists. Each list can switch to a
     * RepeatedFieldBuilder, after which the plain list field is null and every accessor reads the
     * field builder instead.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements ZoneDtoOrBuilder {
      public static final Descriptor
          getDescriptor() {
        return internal_static_garririx_net_packet_ZoneDto_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_garririx_net_packet_ZoneDto_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ZoneDto.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * With the base class flag alwaysUseFieldBuilders on, all three lists enter field-builder
       * mode at construction.
       */
      private void maybeForceBuilderInitialization() {
        if (ZoneDto.alwaysUseFieldBuilders) {
          getAvatarsFieldBuilder();
          getBuildingsFieldBuilder();
          getBattlesFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets the zone id. Each list is reset in whichever form is live: the plain list goes back
       * to the shared empty list with its ownership bit cleared, or the field builder is cleared.
       */
      public Builder clear() {
        super.clear();
        zoneId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        if (avatarsBuilder_ == null) {
          avatars_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          avatarsBuilder_.clear();
        }
        if (buildingsBuilder_ == null) {
          buildings_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          buildingsBuilder_.clear();
        }
        if (battlesBuilder_ == null) {
          battles_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          battlesBuilder_.clear();
        }
        return this;
      }

      /**
       * Clones through buildPartial, which freezes the lists; both builders then copy before their
       * next change.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptor
          getDescriptorForType() {
        return internal_static_garririx_net_packet_ZoneDto_descriptor;
      }

      public ZoneDto getDefaultInstanceForType() {
        return ZoneDto.getDefaultInstance();
      }

      /**
       * Throws if the zone id is unset or any element of any list is incomplete.
       */
      public ZoneDto build() {
        ZoneDto result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies only the zone id presence bit into the message. Each plain list is frozen and loses
       * its ownership bit, so the builder copies before its next write; field-builder lists are
       * built into fresh lists instead.
       */
      public ZoneDto buildPartial() {
        ZoneDto result = new ZoneDto(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.zoneId_ = zoneId_;
        if (avatarsBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            avatars_ = Collections.unmodifiableList(avatars_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.avatars_ = avatars_;
        } else {
          result.avatars_ = avatarsBuilder_.build();
        }
        if (buildingsBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            buildings_ = Collections.unmodifiableList(buildings_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.buildings_ = buildings_;
        } else {
          result.buildings_ = buildingsBuilder_.build();
        }
        if (battlesBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            battles_ = Collections.unmodifiableList(battles_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.battles_ = battles_;
        } else {
          result.battles_ = battlesBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Typed merge for snapshots; descriptor-based merge otherwise.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof ZoneDto) {
          return mergeFrom((ZoneDto)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * A zone id set in the other snapshot replaces this one. Each list is appended after this
       * builder's elements. An empty plain list adopts the other's read-only list by reference,
       * without ownership. For example, merging avatars [B] into [A] gives [A, B].
       */
      public Builder mergeFrom(ZoneDto other) {
        if (other == ZoneDto.getDefaultInstance()) return this;
        if (other.hasZoneId()) {
          setZoneId(other.getZoneId());
        }
        if (avatarsBuilder_ == null) {
          if (!other.avatars_.isEmpty()) {
            if (avatars_.isEmpty()) {
              avatars_ = other.avatars_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureAvatarsIsMutable();
              avatars_.addAll(other.avatars_);
            }
            onChanged();
          }
        } else {
          // In field-builder mode, an empty field builder is discarded and the other list adopted
          // directly. The field builder is recreated only when alwaysUseFieldBuilders is on;
          // otherwise its messages are appended to the existing field builder.
          if (!other.avatars_.isEmpty()) {
            if (avatarsBuilder_.isEmpty()) {
              avatarsBuilder_.dispose();
              avatarsBuilder_ = null;
              avatars_ = other.avatars_;
              bitField0_ = (bitField0_ & ~0x00000002);
              avatarsBuilder_ = 
                ZoneDto.alwaysUseFieldBuilders ?
                   getAvatarsFieldBuilder() : null;
            } else {
              avatarsBuilder_.addAllMessages(other.avatars_);
            }
          }
        }
        // Same adopt-or-append rule for buildings, in whichever form is live.
        if (buildingsBuilder_ == null) {
          if (!other.buildings_.isEmpty()) {
            if (buildings_.isEmpty()) {
              buildings_ = other.buildings_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureBuildingsIsMutable();
              buildings_.addAll(other.buildings_);
            }
            onChanged();
          }
        } else {
          if (!other.buildings_.isEmpty()) {
            if (buildingsBuilder_.isEmpty()) {
              buildingsBuilder_.dispose();
              buildingsBuilder_ = null;
              buildings_ = other.buildings_;
              bitField0_ = (bitField0_ & ~0x00000004);
              buildingsBuilder_ = 
                ZoneDto.alwaysUseFieldBuilders ?
                   getBuildingsFieldBuilder() : null;
            } else {
              buildingsBuilder_.addAllMessages(other.buildings_);
            }
          }
        }
        // Same adopt-or-append rule for battle markers.
        if (battlesBuilder_ == null) {
          if (!other.battles_.isEmpty()) {
            if (battles_.isEmpty()) {
              battles_ = other.battles_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureBattlesIsMutable();
              battles_.addAll(other.battles_);
            }
            onChanged();
          }
        } else {
          if (!other.battles_.isEmpty()) {
            if (battlesBuilder_.isEmpty()) {
              battlesBuilder_.dispose();
              battlesBuilder_ = null;
              battles_ = other.battles_;
              bitField0_ = (bitField0_ & ~0x00000008);
              battlesBuilder_ = 
                ZoneDto.alwaysUseFieldBuilders ?
                   getBattlesFieldBuilder() : null;
            } else {
              battlesBuilder_.addAllMessages(other.battles_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Runs the message's recursive checks against the builder's current contents, without
       * caching.
       */
      public final boolean isInitialized() {
        if (!hasZoneId()) {
          
          return false;
        }
        for (int i = 0; i < getAvatarsCount(); i++) {
          if (!getAvatars(i).isInitialized()) {
            
            return false;
          }
        }
        for (int i = 0; i < getBuildingsCount(); i++) {
          if (!getBuildings(i).isInitialized()) {
            
            return false;
          }
        }
        for (int i = 0; i < getBattlesCount(); i++) {
          if (!getBattles(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * Merges a parsed stream, appending its list elements. Elements read before a parse error
       * are kept and the error is rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ZoneDto parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ZoneDto) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // required int64 zoneId = 1;
      private long zoneId_ ;
      public boolean hasZoneId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getZoneId() {
        return zoneId_;
      }
      /**
       * Marks the zone id present and stores it, then notifies any parent.
       */
      public Builder setZoneId(long value) {
        bitField0_ |= 0x00000001;
        zoneId_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the zone id presence and restores 0.
       */
      public Builder clearZoneId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        zoneId_ = 0L;
        onChanged();
        return this;
      }

      // repeated .garririx.net.packet.AvatarDto avatars = 2;
      private List<Avatars.AvatarDto> avatars_ =
        Collections.emptyList();
      /**
       * Copy-on-write for the avatar list: when ownership bit 0x2 is clear, copies into a new
       * ArrayList and sets the bit. Used only while no field builder exists.
       */
      private void ensureAvatarsIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          avatars_ = new ArrayList<Avatars.AvatarDto>(avatars_);
          bitField0_ |= 0x00000002;
         }
      }

      /**
       * Field builder for avatars, null until nested-builder access is requested.
       */
      private RepeatedFieldBuilder<
          Avatars.AvatarDto, Avatars.AvatarDto.Builder, Avatars.AvatarDtoOrBuilder> avatarsBuilder_;

      /**
       * Plain mode returns a read-only view of the current list. Field-builder mode returns that
       * builder's message list.
       */
      public List<Avatars.AvatarDto> getAvatarsList() {
        if (avatarsBuilder_ == null) {
          return Collections.unmodifiableList(avatars_);
        } else {
          return avatarsBuilder_.getMessageList();
        }
      }
      public int getAvatarsCount() {
        if (avatarsBuilder_ == null) {
          return avatars_.size();
        } else {
          return avatarsBuilder_.getCount();
        }
      }
      public Avatars.AvatarDto getAvatars(int index) {
        if (avatarsBuilder_ == null) {
          return avatars_.get(index);
        } else {
          return avatarsBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces an existing element; the index must be in range. A null value is rejected in
       * plain mode before the list is touched.
       */
      public Builder setAvatars(
          int index, Avatars.AvatarDto value) {
        if (avatarsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAvatarsIsMutable();
          avatars_.set(index, value);
          onChanged();
        } else {
          avatarsBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * Builds the given avatar builder first, so an incomplete avatar throws before the list
       * changes.
       */
      public Builder setAvatars(
          int index, Avatars.AvatarDto.Builder builderForValue) {
        if (avatarsBuilder_ == null) {
          ensureAvatarsIsMutable();
          avatars_.set(index, builderForValue.build());
          onChanged();
        } else {
          avatarsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one avatar; null is rejected in plain mode.
       */
      public Builder addAvatars(Avatars.AvatarDto value) {
        if (avatarsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAvatarsIsMutable();
          avatars_.add(value);
          onChanged();
        } else {
          avatarsBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Inserts at index, shifting later elements right. The index may equal the current size to
       * append.
       */
      public Builder addAvatars(
          int index, Avatars.AvatarDto value) {
        if (avatarsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAvatarsIsMutable();
          avatars_.add(index, value);
          onChanged();
        } else {
          avatarsBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addAvatars(
          Avatars.AvatarDto.Builder builderForValue) {
        if (avatarsBuilder_ == null) {
          ensureAvatarsIsMutable();
          avatars_.add(builderForValue.build());
          onChanged();
        } else {
          avatarsBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addAvatars(
          int index, Avatars.AvatarDto.Builder builderForValue) {
        if (avatarsBuilder_ == null) {
          ensureAvatarsIsMutable();
          avatars_.add(index, builderForValue.build());
          onChanged();
        } else {
          avatarsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends every element of values in order, after making the plain list private, or through
       * the field builder.
       */
      public Builder addAllAvatars(
          Iterable<? extends Avatars.AvatarDto> values) {
        if (avatarsBuilder_ == null) {
          ensureAvatarsIsMutable();
          super.addAll(values, avatars_);
          onChanged();
        } else {
          avatarsBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Empties the avatar list in its live form and, in plain mode, drops ownership.
       */
      public Builder clearAvatars() {
        if (avatarsBuilder_ == null) {
          avatars_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          avatarsBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes the element at index, shifting later ones left.
       */
      public Builder removeAvatars(int index) {
        if (avatarsBuilder_ == null) {
          ensureAvatarsIsMutable();
          avatars_.remove(index);
          onChanged();
        } else {
          avatarsBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Forces field-builder mode and returns an editable builder for the element at index; edits
       * show up in later builds.
       */
      public Avatars.AvatarDto.Builder getAvatarsBuilder(
          int index) {
        return getAvatarsFieldBuilder().getBuilder(index);
      }
      public Avatars.AvatarDtoOrBuilder getAvatarsOrBuilder(
          int index) {
        if (avatarsBuilder_ == null) {
          return avatars_.get(index);  } else {
          return avatarsBuilder_.getMessageOrBuilder(index);
        }
      }
      public List<? extends Avatars.AvatarDtoOrBuilder> 
           getAvatarsOrBuilderList() {
        if (avatarsBuilder_ != null) {
          return avatarsBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(avatars_);
        }
      }
      /**
       * Appends a new element starting as the avatar default instance and returns its builder for
       * filling in. It forces field-builder mode.
       */
      public Avatars.AvatarDto.Builder addAvatarsBuilder() {
        return getAvatarsFieldBuilder().addBuilder(
            Avatars.AvatarDto.getDefaultInstance());
      }
      public Avatars.AvatarDto.Builder addAvatarsBuilder(
          int index) {
        return getAvatarsFieldBuilder().addBuilder(
            index, Avatars.AvatarDto.getDefaultInstance());
      }
      public List<Avatars.AvatarDto.Builder> 
           getAvatarsBuilderList() {
        return getAvatarsFieldBuilder().getBuilderList();
      }
      /**
       * Switches the avatar list to field-builder mode once. It passes the current list, whether
       * the builder already owns it (so the field builder knows whether it must copy first), the
       * parent hook and the clean flag, then nulls the plain list.
       */
      private RepeatedFieldBuilder<
          Avatars.AvatarDto, Avatars.AvatarDto.Builder, Avatars.AvatarDtoOrBuilder> 
          getAvatarsFieldBuilder() {
        if (avatarsBuilder_ == null) {
          avatarsBuilder_ = new RepeatedFieldBuilder<
              Avatars.AvatarDto, Avatars.AvatarDto.Builder, Avatars.AvatarDtoOrBuilder>(
                  avatars_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          avatars_ = null;
        }
        return avatarsBuilder_;
      }

      // repeated .garririx.net.packet.BuildingDto buildings = 3;
      private List<Building.BuildingDto> buildings_ =
        Collections.emptyList();
      /**
       * Copy-on-write for the building list, keyed on ownership bit 0x4.
       */
      private void ensureBuildingsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          buildings_ = new ArrayList<Building.BuildingDto>(buildings_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Field builder for buildings, created on demand.
       */
      private RepeatedFieldBuilder<
          Building.BuildingDto, Building.BuildingDto.Builder, Building.BuildingDtoOrBuilder> buildingsBuilder_;

      /**
       * Read-only view of the current building list in its live form.
       */
      public List<Building.BuildingDto> getBuildingsList() {
        if (buildingsBuilder_ == null) {
          return Collections.unmodifiableList(buildings_);
        } else {
          return buildingsBuilder_.getMessageList();
        }
      }
      public int getBuildingsCount() {
        if (buildingsBuilder_ == null) {
          return buildings_.size();
        } else {
          return buildingsBuilder_.getCount();
        }
      }
      public Building.BuildingDto getBuildings(int index) {
        if (buildingsBuilder_ == null) {
          return buildings_.get(index);
        } else {
          return buildingsBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces a building at an existing index; null is rejected in plain mode.
       */
      public Builder setBuildings(
          int index, Building.BuildingDto value) {
        if (buildingsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBuildingsIsMutable();
          buildings_.set(index, value);
          onChanged();
        } else {
          buildingsBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setBuildings(
          int index, Building.BuildingDto.Builder builderForValue) {
        if (buildingsBuilder_ == null) {
          ensureBuildingsIsMutable();
          buildings_.set(index, builderForValue.build());
          onChanged();
        } else {
          buildingsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one building; null is rejected in plain mode.
       */
      public Builder addBuildings(Building.BuildingDto value) {
        if (buildingsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBuildingsIsMutable();
          buildings_.add(value);
          onChanged();
        } else {
          buildingsBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addBuildings(
          int index, Building.BuildingDto value) {
        if (buildingsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBuildingsIsMutable();
          buildings_.add(index, value);
          onChanged();
        } else {
          buildingsBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addBuildings(
          Building.BuildingDto.Builder builderForValue) {
        if (buildingsBuilder_ == null) {
          ensureBuildingsIsMutable();
          buildings_.add(builderForValue.build());
          onChanged();
        } else {
          buildingsBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addBuildings(
          int index, Building.BuildingDto.Builder builderForValue) {
        if (buildingsBuilder_ == null) {
          ensureBuildingsIsMutable();
          buildings_.add(index, builderForValue.build());
          onChanged();
        } else {
          buildingsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends all given buildings in iteration order.
       */
      public Builder addAllBuildings(
          Iterable<? extends Building.BuildingDto> values) {
        if (buildingsBuilder_ == null) {
          ensureBuildingsIsMutable();
          super.addAll(values, buildings_);
          onChanged();
        } else {
          buildingsBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Empties the building list and, in plain mode, drops ownership bit 0x4.
       */
      public Builder clearBuildings() {
        if (buildingsBuilder_ == null) {
          buildings_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          buildingsBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes the building at index.
       */
      public Builder removeBuildings(int index) {
        if (buildingsBuilder_ == null) {
          ensureBuildingsIsMutable();
          buildings_.remove(index);
          onChanged();
        } else {
          buildingsBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Returns an editable builder for one building, switching the list to field-builder mode.
       */
      public Building.BuildingDto.Builder getBuildingsBuilder(
          int index) {
        return getBuildingsFieldBuilder().getBuilder(index);
      }
      public Building.BuildingDtoOrBuilder getBuildingsOrBuilder(
          int index) {
        if (buildingsBuilder_ == null) {
          return buildings_.get(index);  } else {
          return buildingsBuilder_.getMessageOrBuilder(index);
        }
      }
      public List<? extends Building.BuildingDtoOrBuilder> 
           getBuildingsOrBuilderList() {
        if (buildingsBuilder_ != null) {
          return buildingsBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(buildings_);
        }
      }
      /**
       * Appends a default building and returns its builder.
       */
      public Building.BuildingDto.Builder addBuildingsBuilder() {
        return getBuildingsFieldBuilder().addBuilder(
            Building.BuildingDto.getDefaultInstance());
      }
      public Building.BuildingDto.Builder addBuildingsBuilder(
          int index) {
        return getBuildingsFieldBuilder().addBuilder(
            index, Building.BuildingDto.getDefaultInstance());
      }
      public List<Building.BuildingDto.Builder> 
           getBuildingsBuilderList() {
        return getBuildingsFieldBuilder().getBuilderList();
      }
      /**
       * Moves the building list into a RepeatedFieldBuilder on first use, passing its ownership
       * state, then nulls the plain list.
       */
      private RepeatedFieldBuilder<
          Building.BuildingDto, Building.BuildingDto.Builder, Building.BuildingDtoOrBuilder> 
          getBuildingsFieldBuilder() {
        if (buildingsBuilder_ == null) {
          buildingsBuilder_ = new RepeatedFieldBuilder<
              Building.BuildingDto, Building.BuildingDto.Builder, Building.BuildingDtoOrBuilder>(
                  buildings_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          buildings_ = null;
        }
        return buildingsBuilder_;
      }

      // repeated .garririx.net.packet.BattleMarkDto battles = 4;
      private List<BattleMarkDto> battles_ =
        Collections.emptyList();
      /**
       * Copy-on-write for the battle list, keyed on ownership bit 0x8.
       */
      private void ensureBattlesIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          battles_ = new ArrayList<BattleMarkDto>(battles_);
          bitField0_ |= 0x00000008;
         }
      }

      /**
       * Field builder for battle markers, created on demand.
       */
      private RepeatedFieldBuilder<
          BattleMarkDto, BattleMarkDto.Builder, BattleMarkDtoOrBuilder> battlesBuilder_;

      /**
       * Read-only view of the current battle list in its live form.
       */
      public List<BattleMarkDto> getBattlesList() {
        if (battlesBuilder_ == null) {
          return Collections.unmodifiableList(battles_);
        } else {
          return battlesBuilder_.getMessageList();
        }
      }
      public int getBattlesCount() {
        if (battlesBuilder_ == null) {
          return battles_.size();
        } else {
          return battlesBuilder_.getCount();
        }
      }
      public BattleMarkDto getBattles(int index) {
        if (battlesBuilder_ == null) {
          return battles_.get(index);
        } else {
          return battlesBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces a battle marker at an existing index; null is rejected in plain mode.
       */
      public Builder setBattles(
          int index, BattleMarkDto value) {
        if (battlesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBattlesIsMutable();
          battles_.set(index, value);
          onChanged();
        } else {
          battlesBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setBattles(
          int index, BattleMarkDto.Builder builderForValue) {
        if (battlesBuilder_ == null) {
          ensureBattlesIsMutable();
          battles_.set(index, builderForValue.build());
          onChanged();
        } else {
          battlesBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one battle marker; null is rejected in plain mode.
       */
      public Builder addBattles(BattleMarkDto value) {
        if (battlesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBattlesIsMutable();
          battles_.add(value);
          onChanged();
        } else {
          battlesBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addBattles(
          int index, BattleMarkDto value) {
        if (battlesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBattlesIsMutable();
          battles_.add(index, value);
          onChanged();
        } else {
          battlesBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addBattles(
          BattleMarkDto.Builder builderForValue) {
        if (battlesBuilder_ == null) {
          ensureBattlesIsMutable();
          battles_.add(builderForValue.build());
          onChanged();
        } else {
          battlesBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addBattles(
          int index, BattleMarkDto.Builder builderForValue) {
        if (battlesBuilder_ == null) {
          ensureBattlesIsMutable();
          battles_.add(index, builderForValue.build());
          onChanged();
        } else {
          battlesBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends all given battle markers in order.
       */
      public Builder addAllBattles(
          Iterable<? extends BattleMarkDto> values) {
        if (battlesBuilder_ == null) {
          ensureBattlesIsMutable();
          super.addAll(values, battles_);
          onChanged();
        } else {
          battlesBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Empties the battle list and, in plain mode, drops ownership bit 0x8.
       */
      public Builder clearBattles() {
        if (battlesBuilder_ == null) {
          battles_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          battlesBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes the battle marker at index.
       */
      public Builder removeBattles(int index) {
        if (battlesBuilder_ == null) {
          ensureBattlesIsMutable();
          battles_.remove(index);
          onChanged();
        } else {
          battlesBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Returns an editable builder for one battle marker. That builder has its own avatar field
       * builders.
       */
      public BattleMarkDto.Builder getBattlesBuilder(
          int index) {
        return getBattlesFieldBuilder().getBuilder(index);
      }
      public BattleMarkDtoOrBuilder getBattlesOrBuilder(
          int index) {
        if (battlesBuilder_ == null) {
          return battles_.get(index);  } else {
          return battlesBuilder_.getMessageOrBuilder(index);
        }
      }
      public List<? extends BattleMarkDtoOrBuilder> 
           getBattlesOrBuilderList() {
        if (battlesBuilder_ != null) {
          return battlesBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(battles_);
        }
      }
      /**
       * Appends a default battle marker and returns its builder. The marker stays incomplete until
       * all five of its fields are set.
       */
      public BattleMarkDto.Builder addBattlesBuilder() {
        return getBattlesFieldBuilder().addBuilder(
            BattleMarkDto.getDefaultInstance());
      }
      public BattleMarkDto.Builder addBattlesBuilder(
          int index) {
        return getBattlesFieldBuilder().addBuilder(
            index, BattleMarkDto.getDefaultInstance());
      }
      public List<BattleMarkDto.Builder> 
           getBattlesBuilderList() {
        return getBattlesFieldBuilder().getBuilderList();
      }
      /**
       * Moves the battle list into field-builder mode, passing ownership state, then nulls the
       * plain list.
       */
      private RepeatedFieldBuilder<
          BattleMarkDto, BattleMarkDto.Builder, BattleMarkDtoOrBuilder> 
          getBattlesFieldBuilder() {
        if (battlesBuilder_ == null) {
          battlesBuilder_ = new RepeatedFieldBuilder<
              BattleMarkDto, BattleMarkDto.Builder, BattleMarkDtoOrBuilder>(
                  battles_,
                  ((bitField0_ & 0x00000008) == 0x00000008),
                  getParentForChildren(),
                  isClean());
          battles_ = null;
        }
        return battlesBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:garririx.net.packet.ZoneDto)
    }

    static {
      // The default snapshot has zone id 0, not present, and three empty lists.
      defaultInstance = new ZoneDto(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:garririx.net.packet.ZoneDto)
  }

  /**
   * Per-type descriptors and accessor tables. They are assigned once in the static block below and
   * read by each type's getDescriptor and internalGetFieldAccessorTable.
   */
  private static final Descriptor
    internal_static_garririx_net_packet_MoveToZone_descriptor;
  private static
    FieldAccessorTable internal_static_garririx_net_packet_MoveToZone_fieldAccessorTable;
  private static final Descriptor
    internal_static_garririx_net_packet_AvatarActionMove_descriptor;
  private static
    FieldAccessorTable internal_static_garririx_net_packet_AvatarActionMove_fieldAccessorTable;
  private static final Descriptor
    internal_static_garririx_net_packet_AvatarActionAttack_descriptor;
  private static
    FieldAccessorTable internal_static_garririx_net_packet_AvatarActionAttack_fieldAccessorTable;
  private static final Descriptor
    internal_static_garririx_net_packet_ZoneEventAvatarRemove_descriptor;
  private static
    FieldAccessorTable internal_static_garririx_net_packet_ZoneEventAvatarRemove_fieldAccessorTable;
  private static final Descriptor
    internal_static_garririx_net_packet_ZoneEventAvatarMove_descriptor;
  private static
    FieldAccessorTable internal_static_garririx_net_packet_ZoneEventAvatarMove_fieldAccessorTable;
  private static final Descriptor
    internal_static_garririx_net_packet_ZoneEventBattleRemove_descriptor;
  private static
    FieldAccessorTable internal_static_garririx_net_packet_ZoneEventBattleRemove_fieldAccessorTable;
  private static final Descriptor
    internal_static_garririx_net_packet_BattleMarkDto_descriptor;
  private static
    FieldAccessorTable internal_static_garririx_net_packet_BattleMarkDto_fieldAccessorTable;
  private static final Descriptor
    internal_static_garririx_net_packet_ZoneDto_descriptor;
  private static
    FieldAccessorTable internal_static_garririx_net_packet_ZoneDto_fieldAccessorTable;

  /**
   * File-level descriptor, assigned by the assigner callback during the static block. The
   * dependency list there makes it refer to the avatar and building descriptors.
   */
  public static FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static FileDescriptor
      descriptor;
  static {
    // Serialized description of all eight message types, split into concatenated string literals.
    // internalBuildGeneratedFileFrom parses it. The field numbers and types it declares must match
    // what the classes above read and write.
    String[] descriptorData = {
      "\n\nzone.proto\022\023garririx.net.packet\032\ravatars.pr" +
      "oto\032\016building.proto\"\034\n\nMoveToZone\022\016\n\006zon" +
      "eId\030\001 \002(\003\"$\n\020AvatarActionMove\022\020\n\010positio" +
      "n\030\001 \002(\005\"&\n\022AvatarActionAttack\022\020\n\010avatarI" +
      "d\030\001 \002(\003\")\n\025ZoneEventAvatarRemove\022\020\n\010avat" +
      "arId\030\001 \003(\003\"9\n\023ZoneEventAvatarMove\022\020\n\010ava" +
      "tarId\030\001 \002(\003\022\020\n\010position\030\002 \002(\005\")\n\025ZoneEve" +
      "ntBattleRemove\022\020\n\010battleId\030\001 \002(\003\"\242\001\n\rBat" +
      "tleMarkDto\022\n\n\002id\030\001 \002(\003\022\021\n\ttimeStart\030\002 \002(" +
      "\003\022\020\n\010position\030\004 \002(\005\022/\n\007avatar1\030\005 \002(\0132\036.ga" +
      "rririx.net.packet.AvatarDto\022/\n\007avatar2\030\006 \002(" +
      "\0132\036.garririx.net.packet.AvatarDto\"\264\001\n\007ZoneD" +
      "to\022\016\n\006zoneId\030\001 \002(\003\022/\n\007avatars\030\002 \003(\0132\036.ga" +
      "rririx.net.packet.AvatarDto\0223\n\tbuildings\030\003 " +
      "\003(\0132\040.garririx.net.packet.BuildingDto\0223\n\007bat" +
      "tles\030\004 \003(\0132\042.garririx.net.packet.BattleMark" +
      "DtoB\010\n\006packet"
    };
    // The callback receives the built file descriptor and stores it for getDescriptor. Returning
    // null reports that there are no extensions to register.
    FileDescriptor.InternalDescriptorAssigner assigner =
      new FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    // Builds the file descriptor, resolving references to the nested avatar and building types
    // through the two dependency descriptors listed. Calling their getDescriptor methods here
    // initializes those classes first.
    FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new FileDescriptor[] {
          Avatars.getDescriptor(), 
          Building.getDescriptor(), 
        }, assigner);
    // Message types are fetched by index, which follows declaration order: index 0 is the
    // zone-change message, through index 7 for the snapshot. Reordering the types breaks this
    // mapping.
    internal_static_garririx_net_packet_MoveToZone_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Each accessor-table entry lists camel-case field names in field order. The library uses
    // these names to find methods by reflection; for example, "ZoneId" maps to hasZoneId,
    // getZoneId and setZoneId.
    internal_static_garririx_net_packet_MoveToZone_fieldAccessorTable = new
      FieldAccessorTable(
        internal_static_garririx_net_packet_MoveToZone_descriptor,
        new String[] { "ZoneId", });
    internal_static_garririx_net_packet_AvatarActionMove_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_garririx_net_packet_AvatarActionMove_fieldAccessorTable = new
      FieldAccessorTable(
        internal_static_garririx_net_packet_AvatarActionMove_descriptor,
        new String[] { "Position", });
    internal_static_garririx_net_packet_AvatarActionAttack_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_garririx_net_packet_AvatarActionAttack_fieldAccessorTable = new
      FieldAccessorTable(
        internal_static_garririx_net_packet_AvatarActionAttack_descriptor,
        new String[] { "AvatarId", });
    internal_static_garririx_net_packet_ZoneEventAvatarRemove_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // The single name covers the repeated id list, which reflection reaches through the list,
    // count and indexed accessors.
    internal_static_garririx_net_packet_ZoneEventAvatarRemove_fieldAccessorTable = new
      FieldAccessorTable(
        internal_static_garririx_net_packet_ZoneEventAvatarRemove_descriptor,
        new String[] { "AvatarId", });
    internal_static_garririx_net_packet_ZoneEventAvatarMove_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_garririx_net_packet_ZoneEventAvatarMove_fieldAccessorTable = new
      FieldAccessorTable(
        internal_static_garririx_net_packet_ZoneEventAvatarMove_descriptor,
        new String[] { "AvatarId", "Position", });
    internal_static_garririx_net_packet_ZoneEventBattleRemove_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_garririx_net_packet_ZoneEventBattleRemove_fieldAccessorTable = new
      FieldAccessorTable(
        internal_static_garririx_net_packet_ZoneEventBattleRemove_descriptor,
        new String[] { "BattleId", });
    internal_static_garririx_net_packet_BattleMarkDto_descriptor =
      getDescriptor().getMessageTypes().get(6);
    // Five names in field-number order, so field number 4 is the third entry, because no field 3
    // is declared for this type.
    internal_static_garririx_net_packet_BattleMarkDto_fieldAccessorTable = new
      FieldAccessorTable(
        internal_static_garririx_net_packet_BattleMarkDto_descriptor,
        new String[] { "Id", "TimeStart", "Position", "Avatar1", "Avatar2", });
    internal_static_garririx_net_packet_ZoneDto_descriptor =
      getDescriptor().getMessageTypes().get(7);
    // Names for the zone id and the three repeated lists. Each resolves to the list accessors of
    // the snapshot message and its builder.
    internal_static_garririx_net_packet_ZoneDto_fieldAccessorTable = new
      FieldAccessorTable(
        internal_static_garririx_net_packet_ZoneDto_descriptor,
        new String[] { "ZoneId", "Avatars", "Buildings", "Battles", });
    // Touches both dependency classes once more after setup, which makes sure their static
    // initialization has completed.
    Avatars.getDescriptor();
    Building.getDescriptor();
  }
}
