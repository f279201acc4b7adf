/*
 * Defines four protocol buffer message types, with a builder and a binary parser for each, all
 * tied to one file descriptor that the static block at the end builds when the outer class is
 * first loaded. AvatarTutorialDto is a leaf record of five required fields. AvatarTutorials and
 * TutorialStep each carry an ordered list of those records, and GetNextTutorialStep carries three
 * required 64-bit values. Each message is read by a private constructor that loops over wire tags,
 * and is written by writeTo after its byte size has been computed and cached. Builders collect
 * values, track which fields are set in a bit mask, and produce immutable messages through build
 * or buildPartial.
 */
package packet;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class Tutorial {
  /**
   * No instances are made; the class serves only as a namespace for the nested types and the
   * shared descriptor state.
   */
  private Tutorial() {}
  /**
   * The body is empty, so the registry passed in is left exactly as it was.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by AvatarTutorials and its Builder, so code that only reads the
   * tutorials list can accept either one.
   */
  public interface AvatarTutorialsOrBuilder extends
      MessageOrBuilder {

    java.util.List<AvatarTutorialDto> 
        getTutorialsList();

    AvatarTutorialDto getTutorials(int index);

    int getTutorialsCount();

    /**
     * Returns the same entries typed as the read-only interface; on a built message this is the
     * very list that getTutorialsList returns.
     */
    java.util.List<? extends AvatarTutorialDtoOrBuilder> 
        getTutorialsOrBuilderList();

    AvatarTutorialDtoOrBuilder getTutorialsOrBuilder(
        int index);
  }

  /**
   * Immutable message holding an ordered list of AvatarTutorialDto entries under field number 1.
   * The empty list is its default, and it is what a parse yields when the input has no such
   * entries.
   */
  public static final class AvatarTutorials extends
      GeneratedMessage

      implements AvatarTutorialsOrBuilder {

    /**
     * Used by Builder.buildPartial: the base constructor takes the builder's state and the result
     * adopts the unknown fields the builder collected; buildPartial assigns the list afterwards.
     */
    private AvatarTutorials(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the shared default instance: it skips builder state and gives the instance an
     * empty unknown-field set, while initFields is called separately in the static block at the
     * end of the class.
     */
    private AvatarTutorials(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Assigned once in the static block; Builder.mergeFrom compares against it by identity so that
     * merging the default does nothing.
     */
    private static final AvatarTutorials defaultInstance;
    public static AvatarTutorials getDefaultInstance() {
      return defaultInstance;
    }

    public AvatarTutorials getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields met while parsing whose tags this type does not handle; writeTo writes them
     * back out, so unrecognized data survives a parse and re-write.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor behind PARSER. It reads tags until readTag returns 0 at end of input, or
     * until parseUnknownField reports an end-group tag. Tag 10 is field 1 with length-delimited
     * wire type (1 << 3 | 2), and each occurrence appends one parsed AvatarTutorialDto, so three
     * tag-10 records yield a list of three in stream order.
     */
    private AvatarTutorials(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Starts from the empty default list, so input with no tag 10 still leaves a non-null list.
      initFields();
      // Bit 0x1 records that tutorials_ has been replaced by a fresh ArrayList owned by this
      // parse; the shared empty default must never be appended to.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          // The order of the case labels has no effect; default handles every tag other than 0 and
          // 10.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Stores an unrecognized field in the local unknown-field builder; a false return
              // means an end-group tag was read, which ends the loop as end of input does.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // The list is allocated on the first entry only, so empty input keeps the shared
              // empty list.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                tutorials_ = new java.util.ArrayList<AvatarTutorialDto>();
                mutable_bitField0_ |= 0x00000001;
              }
              // Reads a length prefix and then parses exactly that many bytes as one
              // AvatarTutorialDto, applying the same extension registry.
              tutorials_.add(input.readMessage(AvatarTutorialDto.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception, so Builder.mergeFrom can still
        // merge what was read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O error is wrapped the same way, so this constructor only ever throws
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike: a list allocated here is made unmodifiable before
        // the message can be seen, and the unknown fields are fixed.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          tutorials_ = java.util.Collections.unmodifiableList(tutorials_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Static descriptor for this type, read from the outer class's field filled in by its static
     * block.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Tutorial.internal_static_garririx_net_packet_AvatarTutorials_descriptor;
    }

    /**
     * Reflection accessor table; ensureFieldAccessorsInitialized binds the field name Tutorials to
     * this class and its Builder on first use, and later calls return the same table.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Tutorial.internal_static_garririx_net_packet_AvatarTutorials_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AvatarTutorials.class, AvatarTutorials.Builder.class);
    }

    /**
     * Parser shared by every static parseFrom helper; parsePartialFrom runs the parsing
     * constructor without checking required fields, while the parser's parseFrom entry points
     * check initialization of the result afterwards.
     */
    public static Parser<AvatarTutorials> PARSER =
        new AbstractParser<AvatarTutorials>() {
      public AvatarTutorials parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new AvatarTutorials(input, extensionRegistry);
      }
    };

    @Override
    public Parser<AvatarTutorials> getParserForType() {
      return PARSER;
    }

    /**
     * Field number 1 on the wire; writeTo and getSerializedSize use the literal 1 directly rather
     * than this constant.
     */
    public static final int TUTORIALS_FIELD_NUMBER = 1;
    /**
     * Assigned by initFields, the parsing constructor or buildPartial, and read-only from outside
     * through the getters below.
     */
    private java.util.List<AvatarTutorialDto> tutorials_;

    /**
     * Returns the stored list itself, not a copy; to change entries, start a builder with
     * toBuilder.
     */
    public java.util.List<AvatarTutorialDto> getTutorialsList() {
      return tutorials_;
    }

    public java.util.List<? extends AvatarTutorialDtoOrBuilder>
        getTutorialsOrBuilderList() {
      return tutorials_;
    }

    /**
     * Count and indexed reads go straight to the list; an index outside 0 to count-1 throws
     * IndexOutOfBoundsException from List.get.
     */
    public int getTutorialsCount() {
      return tutorials_.size();
    }

    public AvatarTutorialDto getTutorials(int index) {
      return tutorials_.get(index);
    }

    public AvatarTutorialDtoOrBuilder getTutorialsOrBuilder(
        int index) {
      return tutorials_.get(index);
    }

    /**
     * Puts the list at its default, empty; called before parsing and on the default instance.
     */
    private void initFields() {
      tutorials_ = java.util.Collections.emptyList();
    }
    /**
     * Cache for isInitialized: -1 not yet computed, 0 false, 1 true. Caching holds because a built
     * message does not change.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // This message has no required fields of its own, so it is initialized when every entry is;
      // one entry lacking its completed flag makes the whole message uninitialized, and an empty
      // list passes.
      for (int i = 0; i < getTutorialsCount(); i++) {
        if (!getTutorials(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called for its side effect: it fills the size cache of this message and, through
      // computeMessageSize, of every entry, so each writeMessage below can take its length prefix
      // from a cached size.
      getSerializedSize();
      // Each entry is written as its own tag-10 record in list order, the layout the parsing
      // constructor reads back.
      for (int i = 0; i < tutorials_.size(); i++) {
        output.writeMessage(1, tutorials_.get(i));
      }
      // Unknown fields go last, after every known field.
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Sums each entry's tag, length prefix and body plus the unknown fields, then caches the
     * total; -1 means not yet computed. One entry with a 12-byte body counts 1 tag byte + 1 length
     * byte + 12 = 14.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < tutorials_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, tutorials_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Java serialization goes through writeReplace, which passes the work to the base message
     * class.
     */
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Every parseFrom overload forwards to PARSER with the given input and optional extension
     * registry.
     */
    public static AvatarTutorials parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AvatarTutorials parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AvatarTutorials parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AvatarTutorials parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AvatarTutorials parseFrom(java.io.InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static AvatarTutorials parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * The delimited forms first read a varint length and then parse only that many bytes, so
     * several messages can follow one another in one stream.
     */
    public static AvatarTutorials parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static AvatarTutorials parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static AvatarTutorials parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static AvatarTutorials parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * newBuilder gives an empty builder; newBuilder(prototype) and toBuilder start from the
     * prototype's state through mergeFrom.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(AvatarTutorials prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Builder tied to a parent builder, used when this message is edited as a nested field of
     * another builder so that changes here reach the parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable builder. The tutorials list lives in one of two forms: a plain list in tutorials_
     * while tutorialsBuilder_ is null, or inside tutorialsBuilder_ once getTutorialsFieldBuilder
     * has run, after which tutorials_ is null. Each accessor branches on tutorialsBuilder_ to
     * reach the live form.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements AvatarTutorialsOrBuilder {

      public static final Descriptors.Descriptor
          getDescriptor() {
        return Tutorial.internal_static_garririx_net_packet_AvatarTutorials_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Tutorial.internal_static_garririx_net_packet_AvatarTutorials_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AvatarTutorials.class, AvatarTutorials.Builder.class);
      }

      /**
       * Both constructors switch to the field-builder form at once when the library flag
       * alwaysUseFieldBuilders is set.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getTutorialsFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Empties the list in whichever form is active; the plain form also clears the ownership bit
       * so the next edit allocates a new list.
       */
      public Builder clear() {
        super.clear();
        if (tutorialsBuilder_ == null) {
          tutorials_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          tutorialsBuilder_.clear();
        }
        return this;
      }

      /**
       * Copies through buildPartial, which freezes the current list and clears the ownership bit;
       * the clone and this builder then share the frozen list, and whichever edits first makes its
       * own copy.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return Tutorial.internal_static_garririx_net_packet_AvatarTutorials_descriptor;
      }

      public AvatarTutorials getDefaultInstanceForType() {
        return AvatarTutorials.getDefaultInstance();
      }

      /**
       * Same as buildPartial, then throws if any entry lacks a required field, as reported by
       * isInitialized on the result.
       */
      public AvatarTutorials build() {
        AvatarTutorials result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Hands the list to the result. In plain form an owned list is wrapped unmodifiable and the
       * ownership bit cleared, so a later add on this builder copies the list instead of changing
       * the built message.
       */
      public AvatarTutorials buildPartial() {
        AvatarTutorials result = new AvatarTutorials(this);
        int from_bitField0_ = bitField0_;
        if (tutorialsBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            tutorials_ = java.util.Collections.unmodifiableList(tutorials_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.tutorials_ = tutorials_;
        } else {
          result.tutorials_ = tutorialsBuilder_.build();
        }
        onBuilt();
        return result;
      }

      /**
       * Dispatches to the typed overload for this type; any other Message goes through the base
       * class's field-by-field merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof AvatarTutorials) {
          return mergeFrom((AvatarTutorials)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Appends the other message's entries after this builder's own rather than replacing them.
       * Merging the default instance returns at once.
       */
      public Builder mergeFrom(AvatarTutorials other) {
        if (other == AvatarTutorials.getDefaultInstance()) return this;
        if (tutorialsBuilder_ == null) {
          if (!other.tutorials_.isEmpty()) {
            // With nothing held here, the other message's list is adopted by reference with the
            // ownership bit clear, so ensureTutorialsIsMutable copies it before any write and the
            // other message's list is never changed through this builder.
            if (tutorials_.isEmpty()) {
              tutorials_ = other.tutorials_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureTutorialsIsMutable();
              tutorials_.addAll(other.tutorials_);
            }
            onChanged();
          }
        } else {
          if (!other.tutorials_.isEmpty()) {
            // In field-builder form holding no entries, the field builder is disposed and the
            // plain list adopted; a new field builder is made again only if the library flag
            // requires it.
            if (tutorialsBuilder_.isEmpty()) {
              tutorialsBuilder_.dispose();
              tutorialsBuilder_ = null;
              tutorials_ = other.tutorials_;
              bitField0_ = (bitField0_ & ~0x00000001);
              tutorialsBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getTutorialsFieldBuilder() : null;
            } else {
              tutorialsBuilder_.addAllMessages(other.tutorials_);
            }
          }
        }
        // The other message's unknown fields are merged too, so merging a parsed message keeps its
        // unrecognized data.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Computed fresh on every call, with no cache, because a builder's content can change
       * between calls.
       */
      public final boolean isInitialized() {
        for (int i = 0; i < getTutorialsCount(); i++) {
          if (!getTutorials(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * Parses a message from the input and merges it in. On a parse failure the partial message
       * attached to the exception is still merged in the finally block before the exception
       * propagates, so the builder may hold part of the input afterwards.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        AvatarTutorials parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AvatarTutorials) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 set means tutorials_ is an ArrayList owned by this builder and may be changed in
       * place; clear means the list may be shared with a built or merged message.
       */
      private int bitField0_;

      private java.util.List<AvatarTutorialDto> tutorials_ =
        java.util.Collections.emptyList();
      /**
       * Copy on first write: when the list is not owned, its entries are copied into a new
       * ArrayList and the bit is set. With 2 shared entries and the bit clear, an add leaves the
       * shared list at 2 and the new list at 3.
       */
      private void ensureTutorialsIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          tutorials_ = new java.util.ArrayList<AvatarTutorialDto>(tutorials_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Created on demand by getTutorialsFieldBuilder; once set it owns the entries and stays in
       * use for the rest of this builder's life, except for the dispose-and-adopt path in
       * mergeFrom.
       */
      private RepeatedFieldBuilder<
          AvatarTutorialDto, AvatarTutorialDto.Builder, AvatarTutorialDtoOrBuilder> tutorialsBuilder_;

      /**
       * The plain form returns an unmodifiable view, so callers cannot write past the ownership
       * bit.
       */
      public java.util.List<AvatarTutorialDto> getTutorialsList() {
        if (tutorialsBuilder_ == null) {
          return java.util.Collections.unmodifiableList(tutorials_);
        } else {
          return tutorialsBuilder_.getMessageList();
        }
      }

      public int getTutorialsCount() {
        if (tutorialsBuilder_ == null) {
          return tutorials_.size();
        } else {
          return tutorialsBuilder_.getCount();
        }
      }

      public AvatarTutorialDto getTutorials(int index) {
        if (tutorialsBuilder_ == null) {
          return tutorials_.get(index);
        } else {
          return tutorialsBuilder_.getMessage(index);
        }
      }

      /**
       * Replaces the entry at an existing index; in plain form null is rejected before the list is
       * copied or changed.
       */
      public Builder setTutorials(
          int index, AvatarTutorialDto value) {
        if (tutorialsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTutorialsIsMutable();
          tutorials_.set(index, value);
          onChanged();
        } else {
          tutorialsBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Stores builderForValue.build(), a snapshot taken now; later edits to that builder do not
       * reach this list, and build throws if the entry lacks a required field.
       */
      public Builder setTutorials(
          int index, AvatarTutorialDto.Builder builderForValue) {
        if (tutorialsBuilder_ == null) {
          ensureTutorialsIsMutable();
          tutorials_.set(index, builderForValue.build());
          onChanged();
        } else {
          tutorialsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Appends at the end; null is rejected in plain form before the list is touched.
       */
      public Builder addTutorials(AvatarTutorialDto value) {
        if (tutorialsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTutorialsIsMutable();
          tutorials_.add(value);
          onChanged();
        } else {
          tutorialsBuilder_.addMessage(value);
        }
        return this;
      }

      /**
       * Inserts at index and shifts later entries up; index may equal the current count, which
       * appends, but may not exceed it.
       */
      public Builder addTutorials(
          int index, AvatarTutorialDto value) {
        if (tutorialsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTutorialsIsMutable();
          tutorials_.add(index, value);
          onChanged();
        } else {
          tutorialsBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * Appends an entry built from builderForValue at call time, so the entry must already have
       * all its required fields.
       */
      public Builder addTutorials(
          AvatarTutorialDto.Builder builderForValue) {
        if (tutorialsBuilder_ == null) {
          ensureTutorialsIsMutable();
          tutorials_.add(builderForValue.build());
          onChanged();
        } else {
          tutorialsBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      public Builder addTutorials(
          int index, AvatarTutorialDto.Builder builderForValue) {
        if (tutorialsBuilder_ == null) {
          ensureTutorialsIsMutable();
          tutorials_.add(index, builderForValue.build());
          onChanged();
        } else {
          tutorialsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Makes the list owned first, then appends every value of the iterable in order through the
       * library helper.
       */
      public Builder addAllTutorials(
          Iterable<? extends AvatarTutorialDto> values) {
        if (tutorialsBuilder_ == null) {
          ensureTutorialsIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, tutorials_);
          onChanged();
        } else {
          tutorialsBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * Replaces the list with the shared empty one rather than clearing in place, because the
       * current list may be shared with a built message.
       */
      public Builder clearTutorials() {
        if (tutorialsBuilder_ == null) {
          tutorials_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          tutorialsBuilder_.clear();
        }
        return this;
      }

      /**
       * Removes one entry and shifts later ones down; a shared list is copied before the removal.
       */
      public Builder removeTutorials(int index) {
        if (tutorialsBuilder_ == null) {
          ensureTutorialsIsMutable();
          tutorials_.remove(index);
          onChanged();
        } else {
          tutorialsBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Switches this builder to field-builder form and returns a live builder for the entry;
       * edits made through it show up at the next build.
       */
      public AvatarTutorialDto.Builder getTutorialsBuilder(
          int index) {
        return getTutorialsFieldBuilder().getBuilder(index);
      }

      /**
       * Reads without forcing field-builder form, unlike getTutorialsBuilder.
       */
      public AvatarTutorialDtoOrBuilder getTutorialsOrBuilder(
          int index) {
        if (tutorialsBuilder_ == null) {
          return tutorials_.get(index);  } else {
          return tutorialsBuilder_.getMessageOrBuilder(index);
        }
      }

      public java.util.List<? extends AvatarTutorialDtoOrBuilder>
           getTutorialsOrBuilderList() {
        if (tutorialsBuilder_ != null) {
          return tutorialsBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(tutorials_);
        }
      }

      /**
       * Appends an entry that starts from the default AvatarTutorialDto and returns its builder;
       * that entry has no required fields set, so build fails until the caller sets all five.
       */
      public AvatarTutorialDto.Builder addTutorialsBuilder() {
        return getTutorialsFieldBuilder().addBuilder(
            AvatarTutorialDto.getDefaultInstance());
      }

      /**
       * Inserts such a default-based entry at index and returns its builder.
       */
      public AvatarTutorialDto.Builder addTutorialsBuilder(
          int index) {
        return getTutorialsFieldBuilder().addBuilder(
            index, AvatarTutorialDto.getDefaultInstance());
      }

      /**
       * Forces field-builder form and returns builders for all entries.
       */
      public java.util.List<AvatarTutorialDto.Builder>
           getTutorialsBuilderList() {
        return getTutorialsFieldBuilder().getBuilderList();
      }
      /**
       * Moves the plain list into a new RepeatedFieldBuilder, passing whether it is already owned
       * (bit 0x1) and this builder's parent link and clean state. tutorials_ is then set to null
       * so the stale list cannot be read again.
       */
      private RepeatedFieldBuilder<
          AvatarTutorialDto, AvatarTutorialDto.Builder, AvatarTutorialDtoOrBuilder>
          getTutorialsFieldBuilder() {
        if (tutorialsBuilder_ == null) {
          tutorialsBuilder_ = new RepeatedFieldBuilder<
              AvatarTutorialDto, AvatarTutorialDto.Builder, AvatarTutorialDtoOrBuilder>(
                  tutorials_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          tutorials_ = null;
        }
        return tutorialsBuilder_;
      }
    }

    static {
      // The default instance is made without a builder and then given its empty list;
      // getDefaultInstance returns it and mergeFrom skips it.
      defaultInstance = new AvatarTutorials(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of the three required ids, shared by GetNextTutorialStep and its Builder.
   */
  public interface GetNextTutorialStepOrBuilder extends
      MessageOrBuilder {

    /**
     * Each hasX reports whether the field was set or parsed; the matching getX returns 0 when it
     * was not.
     */
    boolean hasId();

    long getId();

    boolean hasTutorialId();

    long getTutorialId();

    boolean hasTutorialStepId();

    long getTutorialStepId();
  }

  /**
   * Immutable message of three required int64 fields, numbers 1 to 3. Presence is kept in
   * bitField0_ as 0x1 id, 0x2 tutorialId and 0x4 tutorialStepId, apart from the values, so a field
   * set to 0 differs from one never set.
   */
  public static final class GetNextTutorialStep extends
      GeneratedMessage

      implements GetNextTutorialStepOrBuilder {

    private GetNextTutorialStep(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private GetNextTutorialStep(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final GetNextTutorialStep defaultInstance;
    public static GetNextTutorialStep getDefaultInstance() {
      return defaultInstance;
    }

    public GetNextTutorialStep getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor. Tags 8, 16 and 24 are fields 1, 2 and 3 with varint wire type (n << 3 |
     * 0); each sets its presence bit, and a repeated tag overwrites the earlier value, so the last
     * occurrence wins.
     */
    private GetNextTutorialStep(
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
            // Tag 8 carries id as a signed 64-bit varint.
            case 8: {
              bitField0_ |= 0x00000001;
              id_ = input.readInt64();
              break;
            }
            // Tag 16 carries tutorialId.
            case 16: {
              bitField0_ |= 0x00000002;
              tutorialId_ = input.readInt64();
              break;
            }
            // Tag 24 carries tutorialStepId.
            case 24: {
              bitField0_ |= 0x00000004;
              tutorialStepId_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // The unknown fields are fixed on success and on failure, so an unfinished message taken
        // from the exception carries them too.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Tutorial.internal_static_garririx_net_packet_GetNextTutorialStep_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Tutorial.internal_static_garririx_net_packet_GetNextTutorialStep_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GetNextTutorialStep.class, GetNextTutorialStep.Builder.class);
    }

    /**
     * Parser for this type; its checked parse methods reject input missing any of the three
     * required fields.
     */
    public static Parser<GetNextTutorialStep> PARSER =
        new AbstractParser<GetNextTutorialStep>() {
      public GetNextTutorialStep parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new GetNextTutorialStep(input, extensionRegistry);
      }
    };

    @Override
    public Parser<GetNextTutorialStep> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits, set only by the parsing constructor or copied over by Builder.buildPartial.
     */
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private long id_;

    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public long getId() {
      return id_;
    }

    public static final int TUTORIALID_FIELD_NUMBER = 2;
    private long tutorialId_;

    public boolean hasTutorialId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public long getTutorialId() {
      return tutorialId_;
    }

    public static final int TUTORIALSTEPID_FIELD_NUMBER = 3;
    private long tutorialStepId_;

    public boolean hasTutorialStepId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public long getTutorialStepId() {
      return tutorialStepId_;
    }

    /**
     * Resets all three values to 0; presence bits are left as they are.
     */
    private void initFields() {
      id_ = 0L;
      tutorialId_ = 0L;
      tutorialStepId_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * All three fields are required, so only a message with every presence bit set is initialized;
     * the answer is cached. A message with id and tutorialId but no tutorialStepId returns false.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTutorialId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTutorialStepId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes only fields whose bit is set, in field-number order, then the unknown fields; an
     * unset field is left out rather than written as 0.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, tutorialId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(3, tutorialStepId_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * For id 5, tutorialId 300 and tutorialStepId unset: 1 tag byte + 1 value byte for 5, plus 1 +
     * 2 for 300, gives 5 before unknown fields. A negative value is a 10-byte varint, so 11 bytes
     * with its tag.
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
          .computeInt64Size(2, tutorialId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeInt64Size(3, tutorialStepId_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parse helper forwards to PARSER, as in AvatarTutorials.
     */
    public static GetNextTutorialStep parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetNextTutorialStep parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetNextTutorialStep parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetNextTutorialStep parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetNextTutorialStep parseFrom(java.io.InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static GetNextTutorialStep parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then parses just that many bytes.
     */
    public static GetNextTutorialStep parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static GetNextTutorialStep parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static GetNextTutorialStep parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static GetNextTutorialStep parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Builder entry points; newBuilder(prototype) copies every field the prototype has set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetNextTutorialStep prototype) {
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
     * Builder keeping the three values and its own presence bits; each built message copies both.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements GetNextTutorialStepOrBuilder {

      public static final Descriptors.Descriptor
          getDescriptor() {
        return Tutorial.internal_static_garririx_net_packet_GetNextTutorialStep_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Tutorial.internal_static_garririx_net_packet_GetNextTutorialStep_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                GetNextTutorialStep.class, GetNextTutorialStep.Builder.class);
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
       * With no message-typed fields there is nothing for the flag to force here.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets all three values to 0 and clears all three presence bits.
       */
      public Builder clear() {
        super.clear();
        id_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        tutorialId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        tutorialStepId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      /**
       * Copies through buildPartial, so unset required fields do not stop the clone.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return Tutorial.internal_static_garririx_net_packet_GetNextTutorialStep_descriptor;
      }

      public GetNextTutorialStep getDefaultInstanceForType() {
        return GetNextTutorialStep.getDefaultInstance();
      }

      /**
       * Throws when any of the three fields is unset; buildPartial returns a message anyway, with
       * that field reported absent.
       */
      public GetNextTutorialStep build() {
        GetNextTutorialStep result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies each presence bit into a fresh mask and each value unconditionally, so an unset
       * field arrives as 0 with its bit clear.
       */
      public GetNextTutorialStep buildPartial() {
        GetNextTutorialStep result = new GetNextTutorialStep(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.tutorialId_ = tutorialId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.tutorialStepId_ = tutorialStepId_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof GetNextTutorialStep) {
          return mergeFrom((GetNextTutorialStep)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies only the fields set in other, overwriting this builder's values for those and
       * keeping the rest. If this builder has id 1 and tutorialId 7, and other has only id 2, the
       * result has id 2 and tutorialId 7.
       */
      public Builder mergeFrom(GetNextTutorialStep other) {
        if (other == GetNextTutorialStep.getDefaultInstance()) return this;
        if (other.hasId()) {
          setId(other.getId());
        }
        if (other.hasTutorialId()) {
          setTutorialId(other.getTutorialId());
        }
        if (other.hasTutorialStepId()) {
          setTutorialStepId(other.getTutorialStepId());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Same required-field rule as the message, computed fresh on each call.
       */
      public final boolean isInitialized() {
        if (!hasId()) {
          
          return false;
        }
        if (!hasTutorialId()) {
          
          return false;
        }
        if (!hasTutorialStepId()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges whatever was parsed, even on failure, before rethrowing, as
       * AvatarTutorials.Builder.mergeFrom does.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        GetNextTutorialStep parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (GetNextTutorialStep) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits using the same masks as the message.
       */
      private int bitField0_;

      private long id_ ;

      public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      public long getId() {
        return id_;
      }

      /**
       * Marks the field present even for 0, which is how an explicit 0 stays distinct from unset.
       */
      public Builder setId(long value) {
        bitField0_ |= 0x00000001;
        id_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears presence and resets to 0, so build fails until the field is set again.
       */
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = 0L;
        onChanged();
        return this;
      }

      private long tutorialId_ ;

      public boolean hasTutorialId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      public long getTutorialId() {
        return tutorialId_;
      }

      /**
       * Sets tutorialId and marks bit 0x2 present.
       */
      public Builder setTutorialId(long value) {
        bitField0_ |= 0x00000002;
        tutorialId_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x2 and resets tutorialId to 0.
       */
      public Builder clearTutorialId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        tutorialId_ = 0L;
        onChanged();
        return this;
      }

      private long tutorialStepId_ ;

      public boolean hasTutorialStepId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }

      public long getTutorialStepId() {
        return tutorialStepId_;
      }

      /**
       * Sets tutorialStepId and marks bit 0x4 present.
       */
      public Builder setTutorialStepId(long value) {
        bitField0_ |= 0x00000004;
        tutorialStepId_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x4 and resets tutorialStepId to 0.
       */
      public Builder clearTutorialStepId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        tutorialStepId_ = 0L;
        onChanged();
        return this;
      }
    }

    static {
      // Default instance: all ids 0, no presence bits set, so it is not initialized.
      defaultInstance = new GetNextTutorialStep(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of TutorialStep's entry list, shaped like AvatarTutorialsOrBuilder but with
   * singular names.
   */
  public interface TutorialStepOrBuilder extends
      MessageOrBuilder {

    java.util.List<AvatarTutorialDto> 
        getTutorialList();

    AvatarTutorialDto getTutorial(int index);

    int getTutorialCount();

    java.util.List<? extends AvatarTutorialDtoOrBuilder> 
        getTutorialOrBuilderList();

    AvatarTutorialDtoOrBuilder getTutorialOrBuilder(
        int index);
  }

  /**
   * Immutable message with the same wire layout as AvatarTutorials, field 1 repeated
   * AvatarTutorialDto, so bytes written by one parse into the same entries as the other; only the
   * type, descriptor and accessor names differ.
   */
  public static final class TutorialStep extends
      GeneratedMessage

      implements TutorialStepOrBuilder {

    private TutorialStep(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private TutorialStep(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final TutorialStep defaultInstance;
    public static TutorialStep getDefaultInstance() {
      return defaultInstance;
    }

    public TutorialStep getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses tag-10 records into tutorial_ in stream order, allocating the list on the first
     * entry, as the AvatarTutorials constructor does.
     */
    private TutorialStep(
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
            case 10: {
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                tutorial_ = new java.util.ArrayList<AvatarTutorialDto>();
                mutable_bitField0_ |= 0x00000001;
              }
              tutorial_.add(input.readMessage(AvatarTutorialDto.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message rides on the exception so a builder can merge what was read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Freezes only a list allocated during this parse; otherwise tutorial_ is still the shared
        // empty list from initFields.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          tutorial_ = java.util.Collections.unmodifiableList(tutorial_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Tutorial.internal_static_garririx_net_packet_TutorialStep_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Tutorial.internal_static_garririx_net_packet_TutorialStep_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              TutorialStep.class, TutorialStep.Builder.class);
    }

    /**
     * Parser used by every static parse helper of this type.
     */
    public static Parser<TutorialStep> PARSER =
        new AbstractParser<TutorialStep>() {
      public TutorialStep parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new TutorialStep(input, extensionRegistry);
      }
    };

    @Override
    public Parser<TutorialStep> getParserForType() {
      return PARSER;
    }

    public static final int TUTORIAL_FIELD_NUMBER = 1;
    /**
     * Holds the entries; the getters below return this list directly.
     */
    private java.util.List<AvatarTutorialDto> tutorial_;

    public java.util.List<AvatarTutorialDto> getTutorialList() {
      return tutorial_;
    }

    public java.util.List<? extends AvatarTutorialDtoOrBuilder>
        getTutorialOrBuilderList() {
      return tutorial_;
    }

    /**
     * An index outside 0 to count-1 in the indexed getters throws from List.get.
     */
    public int getTutorialCount() {
      return tutorial_.size();
    }

    public AvatarTutorialDto getTutorial(int index) {
      return tutorial_.get(index);
    }

    public AvatarTutorialDtoOrBuilder getTutorialOrBuilder(
        int index) {
      return tutorial_.get(index);
    }

    private void initFields() {
      tutorial_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * True for an empty list or when every entry is initialized; the answer is cached after the
     * first call.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      for (int i = 0; i < getTutorialCount(); i++) {
        if (!getTutorial(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Warms the size caches of this message and its entries before the length-prefixed writes.
      getSerializedSize();
      for (int i = 0; i < tutorial_.size(); i++) {
        output.writeMessage(1, tutorial_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Two entries with 14-byte bodies give 2 × (1 tag + 1 length + 14) = 32 bytes before unknown
     * fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < tutorial_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, tutorial_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parse helper forwards to PARSER.
     */
    public static TutorialStep parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TutorialStep parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TutorialStep parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TutorialStep parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TutorialStep parseFrom(java.io.InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static TutorialStep parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static TutorialStep parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static TutorialStep parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static TutorialStep parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static TutorialStep parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Builder entry points; newBuilder(prototype) appends the prototype's entries to an empty
     * builder.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TutorialStep prototype) {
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
     * Builder with the same plain-list or field-builder pair as AvatarTutorials.Builder; tutorial_
     * and tutorialBuilder_ are never both in use.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements TutorialStepOrBuilder {

      public static final Descriptors.Descriptor
          getDescriptor() {
        return Tutorial.internal_static_garririx_net_packet_TutorialStep_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Tutorial.internal_static_garririx_net_packet_TutorialStep_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                TutorialStep.class, TutorialStep.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getTutorialFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Empties the active form and clears the ownership bit in plain form.
       */
      public Builder clear() {
        super.clear();
        if (tutorialBuilder_ == null) {
          tutorial_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          tutorialBuilder_.clear();
        }
        return this;
      }

      /**
       * The clone shares the frozen list until one side writes.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return Tutorial.internal_static_garririx_net_packet_TutorialStep_descriptor;
      }

      public TutorialStep getDefaultInstanceForType() {
        return TutorialStep.getDefaultInstance();
      }

      /**
       * Throws if any entry lacks a required field.
       */
      public TutorialStep build() {
        TutorialStep result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Freezes an owned list and clears the ownership bit before handing it to the result, so
       * later edits here cannot reach the built message.
       */
      public TutorialStep buildPartial() {
        TutorialStep result = new TutorialStep(this);
        int from_bitField0_ = bitField0_;
        if (tutorialBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            tutorial_ = java.util.Collections.unmodifiableList(tutorial_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.tutorial_ = tutorial_;
        } else {
          result.tutorial_ = tutorialBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof TutorialStep) {
          return mergeFrom((TutorialStep)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Appends the other message's entries; an empty plain list adopts the other list by
       * reference with the ownership bit clear, so the first write copies it.
       */
      public Builder mergeFrom(TutorialStep other) {
        if (other == TutorialStep.getDefaultInstance()) return this;
        if (tutorialBuilder_ == null) {
          if (!other.tutorial_.isEmpty()) {
            if (tutorial_.isEmpty()) {
              tutorial_ = other.tutorial_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureTutorialIsMutable();
              tutorial_.addAll(other.tutorial_);
            }
            onChanged();
          }
        } else {
          if (!other.tutorial_.isEmpty()) {
            // A field builder holding no entries is disposed so the other list can be adopted
            // without copying.
            if (tutorialBuilder_.isEmpty()) {
              tutorialBuilder_.dispose();
              tutorialBuilder_ = null;
              tutorial_ = other.tutorial_;
              bitField0_ = (bitField0_ & ~0x00000001);
              tutorialBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getTutorialFieldBuilder() : null;
            } else {
              tutorialBuilder_.addAllMessages(other.tutorial_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Checked without a cache because the builder can change.
       */
      public final boolean isInitialized() {
        for (int i = 0; i < getTutorialCount(); i++) {
          if (!getTutorial(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * Merges the partial result before rethrowing a parse error.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        TutorialStep parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (TutorialStep) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 means tutorial_ is owned and may be written in place.
       */
      private int bitField0_;

      private java.util.List<AvatarTutorialDto> tutorial_ =
        java.util.Collections.emptyList();
      /**
       * Copy on first write, as ensureTutorialsIsMutable does in AvatarTutorials.Builder.
       */
      private void ensureTutorialIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          tutorial_ = new java.util.ArrayList<AvatarTutorialDto>(tutorial_);
          bitField0_ |= 0x00000001;
         }
      }

      private RepeatedFieldBuilder<
          AvatarTutorialDto, AvatarTutorialDto.Builder, AvatarTutorialDtoOrBuilder> tutorialBuilder_;

      /**
       * Plain form hands out an unmodifiable view so writes must go through the methods below.
       */
      public java.util.List<AvatarTutorialDto> getTutorialList() {
        if (tutorialBuilder_ == null) {
          return java.util.Collections.unmodifiableList(tutorial_);
        } else {
          return tutorialBuilder_.getMessageList();
        }
      }

      public int getTutorialCount() {
        if (tutorialBuilder_ == null) {
          return tutorial_.size();
        } else {
          return tutorialBuilder_.getCount();
        }
      }

      public AvatarTutorialDto getTutorial(int index) {
        if (tutorialBuilder_ == null) {
          return tutorial_.get(index);
        } else {
          return tutorialBuilder_.getMessage(index);
        }
      }

      /**
       * Replaces an existing entry; null is rejected in plain form.
       */
      public Builder setTutorial(
          int index, AvatarTutorialDto value) {
        if (tutorialBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTutorialIsMutable();
          tutorial_.set(index, value);
          onChanged();
        } else {
          tutorialBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Stores a snapshot built now from builderForValue.
       */
      public Builder setTutorial(
          int index, AvatarTutorialDto.Builder builderForValue) {
        if (tutorialBuilder_ == null) {
          ensureTutorialIsMutable();
          tutorial_.set(index, builderForValue.build());
          onChanged();
        } else {
          tutorialBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Appends at the end; null is rejected in plain form.
       */
      public Builder addTutorial(AvatarTutorialDto value) {
        if (tutorialBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTutorialIsMutable();
          tutorial_.add(value);
          onChanged();
        } else {
          tutorialBuilder_.addMessage(value);
        }
        return this;
      }

      /**
       * Inserts at index, shifting later entries; index may equal the count.
       */
      public Builder addTutorial(
          int index, AvatarTutorialDto value) {
        if (tutorialBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTutorialIsMutable();
          tutorial_.add(index, value);
          onChanged();
        } else {
          tutorialBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * Appends an entry built at call time; the build throws if required fields are missing.
       */
      public Builder addTutorial(
          AvatarTutorialDto.Builder builderForValue) {
        if (tutorialBuilder_ == null) {
          ensureTutorialIsMutable();
          tutorial_.add(builderForValue.build());
          onChanged();
        } else {
          tutorialBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      public Builder addTutorial(
          int index, AvatarTutorialDto.Builder builderForValue) {
        if (tutorialBuilder_ == null) {
          ensureTutorialIsMutable();
          tutorial_.add(index, builderForValue.build());
          onChanged();
        } else {
          tutorialBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Appends all values in iteration order after taking ownership of the list.
       */
      public Builder addAllTutorial(
          Iterable<? extends AvatarTutorialDto> values) {
        if (tutorialBuilder_ == null) {
          ensureTutorialIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, tutorial_);
          onChanged();
        } else {
          tutorialBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * Swaps in the shared empty list instead of clearing a list that may be shared.
       */
      public Builder clearTutorial() {
        if (tutorialBuilder_ == null) {
          tutorial_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          tutorialBuilder_.clear();
        }
        return this;
      }

      /**
       * Removes the entry at index, copying a shared list first.
       */
      public Builder removeTutorial(int index) {
        if (tutorialBuilder_ == null) {
          ensureTutorialIsMutable();
          tutorial_.remove(index);
          onChanged();
        } else {
          tutorialBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Forces field-builder form and returns a live builder for the entry.
       */
      public AvatarTutorialDto.Builder getTutorialBuilder(
          int index) {
        return getTutorialFieldBuilder().getBuilder(index);
      }

      /**
       * Reads in either form without switching.
       */
      public AvatarTutorialDtoOrBuilder getTutorialOrBuilder(
          int index) {
        if (tutorialBuilder_ == null) {
          return tutorial_.get(index);  } else {
          return tutorialBuilder_.getMessageOrBuilder(index);
        }
      }

      public java.util.List<? extends AvatarTutorialDtoOrBuilder>
           getTutorialOrBuilderList() {
        if (tutorialBuilder_ != null) {
          return tutorialBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(tutorial_);
        }
      }

      /**
       * Appends a default-based entry and returns its builder; all five of its required fields
       * start unset.
       */
      public AvatarTutorialDto.Builder addTutorialBuilder() {
        return getTutorialFieldBuilder().addBuilder(
            AvatarTutorialDto.getDefaultInstance());
      }

      public AvatarTutorialDto.Builder addTutorialBuilder(
          int index) {
        return getTutorialFieldBuilder().addBuilder(
            index, AvatarTutorialDto.getDefaultInstance());
      }

      public java.util.List<AvatarTutorialDto.Builder>
           getTutorialBuilderList() {
        return getTutorialFieldBuilder().getBuilderList();
      }
      /**
       * Moves the plain list into a RepeatedFieldBuilder, passing the ownership bit, then nulls
       * tutorial_.
       */
      private RepeatedFieldBuilder<
          AvatarTutorialDto, AvatarTutorialDto.Builder, AvatarTutorialDtoOrBuilder>
          getTutorialFieldBuilder() {
        if (tutorialBuilder_ == null) {
          tutorialBuilder_ = new RepeatedFieldBuilder<
              AvatarTutorialDto, AvatarTutorialDto.Builder, AvatarTutorialDtoOrBuilder>(
                  tutorial_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          tutorial_ = null;
        }
        return tutorialBuilder_;
      }
    }

    static {
      // Default instance with an empty list, used for identity checks in mergeFrom.
      defaultInstance = new TutorialStep(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of AvatarTutorialDto's five required fields, shared by the message and its
   * Builder.
   */
  public interface AvatarTutorialDtoOrBuilder extends
      MessageOrBuilder {

    boolean hasId();

    long getId();

    boolean hasTutorialId();

    long getTutorialId();

    boolean hasTutorialStepId();

    long getTutorialStepId();

    boolean hasAvatarId();

    long getAvatarId();

    boolean hasCompleted();

    boolean getCompleted();
  }

  /**
   * Immutable leaf record of four int64 values (fields 1 to 4) and one bool (field 5), all
   * required, with presence bits 0x1, 0x2, 0x4, 0x8 and 0x10 in field order. It is the entry type
   * of both list messages, and its required fields decide whether those lists count as
   * initialized.
   */
  public static final class AvatarTutorialDto extends
      GeneratedMessage

      implements AvatarTutorialDtoOrBuilder {

    private AvatarTutorialDto(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private AvatarTutorialDto(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final AvatarTutorialDto defaultInstance;
    public static AvatarTutorialDto getDefaultInstance() {
      return defaultInstance;
    }

    public AvatarTutorialDto getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor. Tags 8, 16, 24 and 32 are fields 1 to 4 as varint int64; tag 40 is
     * field 5 as a varint read as bool. Each sets its presence bit, and a repeated tag keeps the
     * last value.
     */
    private AvatarTutorialDto(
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
              id_ = input.readInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              tutorialId_ = input.readInt64();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              tutorialStepId_ = input.readInt64();
              break;
            }
            // Tag 32 carries avatarId.
            case 32: {
              bitField0_ |= 0x00000008;
              avatarId_ = input.readInt64();
              break;
            }
            // Tag 40 carries completed; readBool treats any nonzero varint as true.
            case 40: {
              bitField0_ |= 0x00000010;
              completed_ = input.readBool();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Unknown fields are fixed on both paths, so an unfinished message taken from the
        // exception carries them.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Tutorial.internal_static_garririx_net_packet_AvatarTutorialDto_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Tutorial.internal_static_garririx_net_packet_AvatarTutorialDto_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AvatarTutorialDto.class, AvatarTutorialDto.Builder.class);
    }

    /**
     * Parser also used by the two list messages to read each length-delimited entry.
     */
    public static Parser<AvatarTutorialDto> PARSER =
        new AbstractParser<AvatarTutorialDto>() {
      public AvatarTutorialDto parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new AvatarTutorialDto(input, extensionRegistry);
      }
    };

    @Override
    public Parser<AvatarTutorialDto> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for the five fields, set by parsing or copied by Builder.buildPartial.
     */
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private long id_;

    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public long getId() {
      return id_;
    }

    public static final int TUTORIALID_FIELD_NUMBER = 2;
    private long tutorialId_;

    public boolean hasTutorialId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public long getTutorialId() {
      return tutorialId_;
    }

    public static final int TUTORIALSTEPID_FIELD_NUMBER = 3;
    private long tutorialStepId_;

    public boolean hasTutorialStepId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public long getTutorialStepId() {
      return tutorialStepId_;
    }

    public static final int AVATARID_FIELD_NUMBER = 4;
    private long avatarId_;

    public boolean hasAvatarId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public long getAvatarId() {
      return avatarId_;
    }

    public static final int COMPLETED_FIELD_NUMBER = 5;
    private boolean completed_;

    public boolean hasCompleted() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public boolean getCompleted() {
      return completed_;
    }

    /**
     * Resets every value to its zero default; presence bits are left as they are.
     */
    private void initFields() {
      id_ = 0L;
      tutorialId_ = 0L;
      tutorialStepId_ = 0L;
      avatarId_ = 0L;
      completed_ = false;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Initialized only when all five presence bits are set; an entry with completed unset fails
     * even when its four ids are present. The answer is cached.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTutorialId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTutorialStepId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAvatarId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCompleted()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each set field in number order and skips unset ones, then the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, tutorialId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(3, tutorialStepId_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt64(4, avatarId_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, completed_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * With id 1, tutorialId 2, tutorialStepId 3, avatarId 4 and completed true, each field costs 1
     * tag byte + 1 value byte, 10 bytes in all before unknown fields.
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
          .computeInt64Size(2, tutorialId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeInt64Size(3, tutorialStepId_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeInt64Size(4, avatarId_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBoolSize(5, completed_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parse helper forwards to PARSER; the checked forms reject entries missing any required
     * field.
     */
    public static AvatarTutorialDto parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AvatarTutorialDto parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AvatarTutorialDto parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AvatarTutorialDto parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AvatarTutorialDto parseFrom(java.io.InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static AvatarTutorialDto parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then parses that many bytes.
     */
    public static AvatarTutorialDto parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static AvatarTutorialDto parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static AvatarTutorialDto parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static AvatarTutorialDto parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Builder entry points; toBuilder copies every field this message has set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(AvatarTutorialDto prototype) {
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
     * Builder holding the five values and their presence bits.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements AvatarTutorialDtoOrBuilder {

      public static final Descriptors.Descriptor
          getDescriptor() {
        return Tutorial.internal_static_garririx_net_packet_AvatarTutorialDto_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Tutorial.internal_static_garririx_net_packet_AvatarTutorialDto_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AvatarTutorialDto.class, AvatarTutorialDto.Builder.class);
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
       * No message-typed fields, so the flag forces nothing here.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets all five values to their zero defaults and clears all five presence bits.
       */
      public Builder clear() {
        super.clear();
        id_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        tutorialId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        tutorialStepId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        avatarId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        completed_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      /**
       * Copies through buildPartial, so missing required fields do not stop the clone.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return Tutorial.internal_static_garririx_net_packet_AvatarTutorialDto_descriptor;
      }

      public AvatarTutorialDto getDefaultInstanceForType() {
        return AvatarTutorialDto.getDefaultInstance();
      }

      /**
       * Throws when any of the five fields is unset.
       */
      public AvatarTutorialDto build() {
        AvatarTutorialDto result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies each presence bit into a fresh mask and every value unconditionally; an unset field
       * arrives as its default with the bit clear.
       */
      public AvatarTutorialDto buildPartial() {
        AvatarTutorialDto result = new AvatarTutorialDto(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.tutorialId_ = tutorialId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.tutorialStepId_ = tutorialStepId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.avatarId_ = avatarId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.completed_ = completed_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof AvatarTutorialDto) {
          return mergeFrom((AvatarTutorialDto)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies each field set in other, overwriting this builder's value; presence, not value,
       * decides, so other with completed set to false turns true here into false.
       */
      public Builder mergeFrom(AvatarTutorialDto other) {
        if (other == AvatarTutorialDto.getDefaultInstance()) return this;
        if (other.hasId()) {
          setId(other.getId());
        }
        if (other.hasTutorialId()) {
          setTutorialId(other.getTutorialId());
        }
        if (other.hasTutorialStepId()) {
          setTutorialStepId(other.getTutorialStepId());
        }
        if (other.hasAvatarId()) {
          setAvatarId(other.getAvatarId());
        }
        if (other.hasCompleted()) {
          setCompleted(other.getCompleted());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Same five-field rule as the message, computed fresh each call.
       */
      public final boolean isInitialized() {
        if (!hasId()) {
          
          return false;
        }
        if (!hasTutorialId()) {
          
          return false;
        }
        if (!hasTutorialStepId()) {
          
          return false;
        }
        if (!hasAvatarId()) {
          
          return false;
        }
        if (!hasCompleted()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges the partial entry before rethrowing a parse error.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        AvatarTutorialDto parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AvatarTutorialDto) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits using the message's masks.
       */
      private int bitField0_;

      private long id_ ;

      public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      public long getId() {
        return id_;
      }

      /**
       * Marks id present even for 0.
       */
      public Builder setId(long value) {
        bitField0_ |= 0x00000001;
        id_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears id's presence and value, so build fails until it is set again.
       */
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = 0L;
        onChanged();
        return this;
      }

      private long tutorialId_ ;

      public boolean hasTutorialId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      public long getTutorialId() {
        return tutorialId_;
      }

      /**
       * Sets tutorialId and marks bit 0x2 present.
       */
      public Builder setTutorialId(long value) {
        bitField0_ |= 0x00000002;
        tutorialId_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x2 and resets tutorialId to 0.
       */
      public Builder clearTutorialId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        tutorialId_ = 0L;
        onChanged();
        return this;
      }

      private long tutorialStepId_ ;

      public boolean hasTutorialStepId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }

      public long getTutorialStepId() {
        return tutorialStepId_;
      }

      /**
       * Sets tutorialStepId and marks bit 0x4 present.
       */
      public Builder setTutorialStepId(long value) {
        bitField0_ |= 0x00000004;
        tutorialStepId_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x4 and resets tutorialStepId to 0.
       */
      public Builder clearTutorialStepId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        tutorialStepId_ = 0L;
        onChanged();
        return this;
      }

      private long avatarId_ ;

      public boolean hasAvatarId() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }

      public long getAvatarId() {
        return avatarId_;
      }

      /**
       * Sets avatarId and marks bit 0x8 present.
       */
      public Builder setAvatarId(long value) {
        bitField0_ |= 0x00000008;
        avatarId_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x8 and resets avatarId to 0.
       */
      public Builder clearAvatarId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        avatarId_ = 0L;
        onChanged();
        return this;
      }

      private boolean completed_ ;

      public boolean hasCompleted() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }

      public boolean getCompleted() {
        return completed_;
      }

      /**
       * Marks completed present even when false, which meets the required-field check.
       */
      public Builder setCompleted(boolean value) {
        bitField0_ |= 0x00000010;
        completed_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x10 and resets completed to false, so the entry is uninitialized again.
       */
      public Builder clearCompleted() {
        bitField0_ = (bitField0_ & ~0x00000010);
        completed_ = false;
        onChanged();
        return this;
      }
    }

    static {
      // Default entry: all values zero and no presence bits, so it is not initialized.
      defaultInstance = new AvatarTutorialDto(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Per-type descriptors and accessor tables, each assigned once by the static block below before
   * any message is used.
   */
  private static final Descriptors.Descriptor
    internal_static_garririx_net_packet_AvatarTutorials_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable internal_static_garririx_net_packet_AvatarTutorials_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_garririx_net_packet_GetNextTutorialStep_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable internal_static_garririx_net_packet_GetNextTutorialStep_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_garririx_net_packet_TutorialStep_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable internal_static_garririx_net_packet_TutorialStep_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_garririx_net_packet_AvatarTutorialDto_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable internal_static_garririx_net_packet_AvatarTutorialDto_fieldAccessorTable;

  /**
   * Root file descriptor; it is null until the assigner in the static block stores it.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor for the whole file, kept as string pieces joined by +; the library
    // parses it, not the code here.
    String[] descriptorData = {
      "\n\016tutorial.proto\022\023garririx.net.packet\"L\n\017Av" +
      "atarTutorials\0229\n\ttutorials\030\001 \003(\0132&.garr" +
      "irix.net.packet.AvatarTutorialDto\"M\n\023GetNex" +
      "tTutorialStep\022\n\n\002id\030\001 \002(\003\022\022\n\ntutorialId" +
      "\030\002 \002(\003\022\026\n\016tutorialStepId\030\003 \002(\003\"H\n\014Tutori" +
      "alStep\0228\n\010tutorial\030\001 \003(\0132&.garririx.net.pac" +
      "ket.AvatarTutorialDto\"p\n\021AvatarTutorialD" +
      "to\022\n\n\002id\030\001 \002(\003\022\022\n\ntutorialId\030\002 \002(\003\022\026\n\016tu" +
      "torialStepId\030\003 \002(\003\022\020\n\010avatarId\030\004 \002(\003\022\021\n\t" +
      "completed\030\005 \002(\010B\010\n\006packet"
    };
    // Callback the library runs once the file descriptor is built; it stores the root in
    // descriptor and returns null, so no extension registry is produced.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    // Builds the file descriptor with no dependency files; it must run before the lookups below,
    // which read descriptor through getDescriptor.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Message types are taken by position: 0 AvatarTutorials, 1 GetNextTutorialStep, 2
    // TutorialStep, 3 AvatarTutorialDto. Reordering the types in the descriptor data without
    // changing these indexes would pair each class with the wrong descriptor.
    internal_static_garririx_net_packet_AvatarTutorials_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Accessor names are the camel-cased field names; on first use the library looks up the
    // matching getter and setter methods by them, so they must match the method names in the
    // classes above.
    internal_static_garririx_net_packet_AvatarTutorials_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_garririx_net_packet_AvatarTutorials_descriptor,
        new String[] { "Tutorials", });
    internal_static_garririx_net_packet_GetNextTutorialStep_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Three names in field order, matching GetNextTutorialStep's three accessors.
    internal_static_garririx_net_packet_GetNextTutorialStep_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_garririx_net_packet_GetNextTutorialStep_descriptor,
        new String[] { "Id", "TutorialId", "TutorialStepId", });
    internal_static_garririx_net_packet_TutorialStep_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Singular name Tutorial, matching TutorialStep's getTutorialList and addTutorial methods.
    internal_static_garririx_net_packet_TutorialStep_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_garririx_net_packet_TutorialStep_descriptor,
        new String[] { "Tutorial", });
    internal_static_garririx_net_packet_AvatarTutorialDto_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Five names in field order, matching the five getters and setters of AvatarTutorialDto and
    // its Builder.
    internal_static_garririx_net_packet_AvatarTutorialDto_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_garririx_net_packet_AvatarTutorialDto_descriptor,
        new String[] { "Id", "TutorialId", "TutorialStepId", "AvatarId", "Completed", });
  }
}
