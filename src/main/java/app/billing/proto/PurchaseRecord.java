/*
 * Protobuf-lite message for one purchase: order and product ids, package name, purchase and expiry
 * times, quantity, developer payload, signature, token, state, note, a refunded flag and a
 * repeated list of ProductItem entries in field 13. writeTo and getSerializedSize walk the fields
 * in the same order and skip the same default values, so the declared size always matches the
 * written bytes. parseFrom feeds bytes into the MERGE_FROM_STREAM branch of dynamicMethod on a
 * fresh mutable instance. Merging goes through the VISIT branch. The shared DEFAULT_INSTANCE,
 * frozen at class load, supplies the parser and builder.
 */
package app.billing.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class PurchaseRecord extends GeneratedMessageLite<PurchaseRecord, PurchaseRecord.Builder> implements PurchaseRecordOrBuilder {
    /**
     * Built once under the class lock in GET_PARSER; volatile so double-checked locking sees a
     * completely constructed parser.
     */
    private static volatile Parser<PurchaseRecord> PARSER;
    private static final PurchaseRecord DEFAULT_INSTANCE = new PurchaseRecord();
    /**
     * Only ever changed by OR-ing in another record's bits during a merge.
     */
    private int bitField0_;
    private long purchaseTime_;
    private long expiryTime_;
    private long quantity_;
    /**
     * Written as an int32 in field 12; zero is treated as absent and is not serialized.
     */
    private int refunded_;
    private String orderId_ = "";
    private String productId_ = "";
    private String packageName_ = "";
    private String developerPayload_ = "";
    private String signature_ = "";
    private String token_ = "";
    private String state_ = "";
    private String note_ = "";
    /**
     * Starts as the shared immutable empty list; the parse loop swaps in a mutable copy before the
     * first item is added.
     */
    private Internal.ProtobufList<ProductItem> items_ = emptyProtobufList();

    static {
        // Freezing here also freezes items_ through the MAKE_IMMUTABLE branch, so the shared
        // default list can never gain entries.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private PurchaseRecord() {
    }

    /**
     * Throws InvalidProtocolBufferException for truncated or malformed bytes, or for a string
     * field that is not valid UTF-8; empty input yields a record with every field at its default.
     */
    public static PurchaseRecord parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public String getOrderId() {
        return this.orderId_;
    }

    /**
     * Absent fields keep their defaults, so a record without field 3 reports 0 here.
     */
    public long getPurchaseTime() {
        return this.purchaseTime_;
    }

    public long getQuantity() {
        return this.quantity_;
    }

    public String getPackageName() {
        return this.packageName_;
    }

    public long getExpiryTime() {
        return this.expiryTime_;
    }

    public String getProductId() {
        return this.productId_;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Each field is written only when it differs from its default (empty string or zero), in
        // field-number order; getSerializedSize must keep this exact order and these exact tests.
        if (!this.orderId_.isEmpty()) output.writeString(1, this.orderId_);
        if (!this.productId_.isEmpty()) output.writeString(2, this.productId_);
        if (this.purchaseTime_ != 0) output.writeInt64(3, this.purchaseTime_);
        if (!this.packageName_.isEmpty()) output.writeString(4, this.packageName_);
        if (this.expiryTime_ != 0) output.writeInt64(5, this.expiryTime_);
        if (this.quantity_ != 0) output.writeInt64(6, this.quantity_);
        if (!this.developerPayload_.isEmpty()) output.writeString(7, this.developerPayload_);
        if (!this.signature_.isEmpty()) output.writeString(8, this.signature_);
        if (!this.token_.isEmpty()) output.writeString(9, this.token_);
        if (!this.state_.isEmpty()) output.writeString(10, this.state_);
        if (!this.note_.isEmpty()) output.writeString(11, this.note_);
        if (this.refunded_ != 0) output.writeInt32(12, this.refunded_);
        // Each item is written as a length-delimited nested message under field 13, one entry per
        // list element, so an empty list writes nothing.
        for (ProductItem item : this.items_) output.writeMessage(13, item);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (!this.orderId_.isEmpty()) size += CodedOutputStream.computeStringSize(1, this.orderId_);
        if (!this.productId_.isEmpty()) size += CodedOutputStream.computeStringSize(2, this.productId_);
        if (this.purchaseTime_ != 0) size += CodedOutputStream.computeInt64Size(3, this.purchaseTime_);
        if (!this.packageName_.isEmpty()) size += CodedOutputStream.computeStringSize(4, this.packageName_);
        if (this.expiryTime_ != 0) size += CodedOutputStream.computeInt64Size(5, this.expiryTime_);
        if (this.quantity_ != 0) size += CodedOutputStream.computeInt64Size(6, this.quantity_);
        if (!this.developerPayload_.isEmpty()) size += CodedOutputStream.computeStringSize(7, this.developerPayload_);
        if (!this.signature_.isEmpty()) size += CodedOutputStream.computeStringSize(8, this.signature_);
        if (!this.token_.isEmpty()) size += CodedOutputStream.computeStringSize(9, this.token_);
        if (!this.state_.isEmpty()) size += CodedOutputStream.computeStringSize(10, this.state_);
        if (!this.note_.isEmpty()) size += CodedOutputStream.computeStringSize(11, this.note_);
        if (this.refunded_ != 0) size += CodedOutputStream.computeInt32Size(12, this.refunded_);
        // computeMessageSize adds the tag, the length varint and the item's own serialized size;
        // an item with sku "ab" costs 1 + 1 + 4 = 6 bytes.
        for (ProductItem item : this.items_) size += CodedOutputStream.computeMessageSize(13, item);
        return size;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PurchaseRecord();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes the item list so later adds fail; the scalar and string fields are left
                // as they are.
                this.items_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                PurchaseRecord purchaseRecord = (PurchaseRecord) arg1;
                // In a merge, every scalar or string that is non-empty or non-zero in the other
                // record overwrites this record's value; empty and zero values leave the current
                // value untouched.
                this.orderId_ = visitor.visitString(!this.orderId_.isEmpty(), this.orderId_, !purchaseRecord.orderId_.isEmpty(), purchaseRecord.orderId_);
                this.productId_ = visitor.visitString(!this.productId_.isEmpty(), this.productId_, !purchaseRecord.productId_.isEmpty(), purchaseRecord.productId_);
                this.purchaseTime_ = visitor.visitLong(this.purchaseTime_ != 0, this.purchaseTime_, purchaseRecord.purchaseTime_ != 0, purchaseRecord.purchaseTime_);
                this.packageName_ = visitor.visitString(!this.packageName_.isEmpty(), this.packageName_, !purchaseRecord.packageName_.isEmpty(), purchaseRecord.packageName_);
                this.expiryTime_ = visitor.visitLong(this.expiryTime_ != 0, this.expiryTime_, purchaseRecord.expiryTime_ != 0, purchaseRecord.expiryTime_);
                this.quantity_ = visitor.visitLong(this.quantity_ != 0, this.quantity_, purchaseRecord.quantity_ != 0, purchaseRecord.quantity_);
                this.developerPayload_ = visitor.visitString(!this.developerPayload_.isEmpty(), this.developerPayload_, !purchaseRecord.developerPayload_.isEmpty(), purchaseRecord.developerPayload_);
                this.signature_ = visitor.visitString(!this.signature_.isEmpty(), this.signature_, !purchaseRecord.signature_.isEmpty(), purchaseRecord.signature_);
                this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !purchaseRecord.token_.isEmpty(), purchaseRecord.token_);
                this.state_ = visitor.visitString(!this.state_.isEmpty(), this.state_, !purchaseRecord.state_.isEmpty(), purchaseRecord.state_);
                this.note_ = visitor.visitString(!this.note_.isEmpty(), this.note_, !purchaseRecord.note_.isEmpty(), purchaseRecord.note_);
                this.refunded_ = visitor.visitInt(this.refunded_ != 0, this.refunded_, purchaseRecord.refunded_ != 0, purchaseRecord.refunded_);
                // For a merge, the other record's items are appended after this record's items
                // rather than replacing them.
                this.items_ = visitor.visitList(this.items_, purchaseRecord.items_);
                // Bits are combined only for the merge visitor, not for any other visitor.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= purchaseRecord.bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // Each case value is (field number << 3) | wire type: wire type 0 for
                        // varints and 2 for length-delimited data; for example, 24 is field 3 as a
                        // varint and 106 is field 13 as a message.
                        switch (tag) {
                            // readTag returns 0 at end of input, which falls out of the switch and
                            // stops the loop.
                            case 0:
                                break;
                            case 10:
                                // readStringRequireUtf8 rejects invalid UTF-8 with
                                // InvalidProtocolBufferException instead of substituting
                                // characters.
                                this.orderId_ = input.readStringRequireUtf8();
                                continue;
                            case 18:
                                this.productId_ = input.readStringRequireUtf8();
                                continue;
                            case 24:
                                this.purchaseTime_ = input.readInt64();
                                continue;
                            case 34:
                                this.packageName_ = input.readStringRequireUtf8();
                                continue;
                            case 40:
                                this.expiryTime_ = input.readInt64();
                                continue;
                            case 48:
                                this.quantity_ = input.readInt64();
                                continue;
                            case 58:
                                this.developerPayload_ = input.readStringRequireUtf8();
                                continue;
                            case 66:
                                this.signature_ = input.readStringRequireUtf8();
                                continue;
                            case 74:
                                this.token_ = input.readStringRequireUtf8();
                                continue;
                            case 82:
                                this.state_ = input.readStringRequireUtf8();
                                continue;
                            case 90:
                                this.note_ = input.readStringRequireUtf8();
                                continue;
                            case 96:
                                // Tag 96 is field 12 as a varint; a negative value is read back as
                                // the same 32-bit int.
                                this.refunded_ = input.readInt32();
                                continue;
                            case 106:
                                // The list may still be the shared immutable empty list or a
                                // frozen list, so it is copied once before the first add; later
                                // items reuse the copy.
                                if (!this.items_.isModifiable()) {
                                    this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                                }
                                // readMessage reads a length prefix and parses exactly that many
                                // bytes with ProductItem's parser, so a bad item length fails the
                                // whole record.
                                this.items_.add(input.readMessage(ProductItem.parser(), extensionRegistry));
                                continue;
                            default:
                                // Unknown tags are skipped so extra fields do not stop the parse;
                                // a false return (end-group tag) ends the loop.
                                if (!input.skipField(tag)) {
                                    break;
                                } else {
                                    continue;
                                }
                        }
                        // End of input or a field that could not be skipped.
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped unchecked because dynamicMethod cannot throw checked exceptions;
                        // the partial record travels on the exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException ioException) {
                        // Plain I/O failures are turned into InvalidProtocolBufferException first,
                        // so callers only ever see one parse exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (PurchaseRecord.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Private constructor; instances come only from the NEW_BUILDER branch and start as copies of
     * the default record.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<PurchaseRecord, Builder> implements PurchaseRecordOrBuilder {
        private Builder() {
            super(PurchaseRecord.DEFAULT_INSTANCE);
        }
    }
}
