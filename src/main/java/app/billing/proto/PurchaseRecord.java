package app.billing.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.i;
import com.google.protobuf.p;

import java.io.IOException;

public final class PurchaseRecord extends i<PurchaseRecord, PurchaseRecord.Builder> implements PurchaseRecordOrBuilder {
    private static volatile p<PurchaseRecord> PARSER;
    private static final PurchaseRecord DEFAULT_INSTANCE = new PurchaseRecord();
    private int bitField0_;
    private long purchaseTime_;
    private long expiryTime_;
    private long quantity_;
    private int refunded_;
    private String orderId_ = "";
    private String productId_ = "";
    private String packageName_ = "";
    private String developerPayload_ = "";
    private String signature_ = "";
    private String token_ = "";
    private String state_ = "";
    private String note_ = "";
    private com.google.protobuf.j.a_2<ProductItem> items_ = i.g();

    static {
        DEFAULT_INSTANCE.e();
    }

    private PurchaseRecord() {
    }

    public static PurchaseRecord parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return i.a(DEFAULT_INSTANCE, bArr);
    }

    public String getOrderId() {
        return this.orderId_;
    }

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
    protected final Object a(i.j method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PurchaseRecord();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                this.items_.q();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                i.k visitor = (i.k) arg0;
                PurchaseRecord purchaseRecord = (PurchaseRecord) arg1;
                this.orderId_ = visitor.a(!this.orderId_.isEmpty(), this.orderId_, !purchaseRecord.orderId_.isEmpty(), purchaseRecord.orderId_);
                this.productId_ = visitor.a(!this.productId_.isEmpty(), this.productId_, !purchaseRecord.productId_.isEmpty(), purchaseRecord.productId_);
                this.purchaseTime_ = visitor.a(this.purchaseTime_ != 0, this.purchaseTime_, purchaseRecord.purchaseTime_ != 0, purchaseRecord.purchaseTime_);
                this.packageName_ = visitor.a(!this.packageName_.isEmpty(), this.packageName_, !purchaseRecord.packageName_.isEmpty(), purchaseRecord.packageName_);
                this.expiryTime_ = visitor.a(this.expiryTime_ != 0, this.expiryTime_, purchaseRecord.expiryTime_ != 0, purchaseRecord.expiryTime_);
                this.quantity_ = visitor.a(this.quantity_ != 0, this.quantity_, purchaseRecord.quantity_ != 0, purchaseRecord.quantity_);
                this.developerPayload_ = visitor.a(!this.developerPayload_.isEmpty(), this.developerPayload_, !purchaseRecord.developerPayload_.isEmpty(), purchaseRecord.developerPayload_);
                this.signature_ = visitor.a(!this.signature_.isEmpty(), this.signature_, !purchaseRecord.signature_.isEmpty(), purchaseRecord.signature_);
                this.token_ = visitor.a(!this.token_.isEmpty(), this.token_, !purchaseRecord.token_.isEmpty(), purchaseRecord.token_);
                this.state_ = visitor.a(!this.state_.isEmpty(), this.state_, !purchaseRecord.state_.isEmpty(), purchaseRecord.state_);
                this.note_ = visitor.a(!this.note_.isEmpty(), this.note_, !purchaseRecord.note_.isEmpty(), purchaseRecord.note_);
                this.refunded_ = visitor.a(this.refunded_ != 0, this.refunded_, purchaseRecord.refunded_ != 0, purchaseRecord.refunded_);
                this.items_ = visitor.a(this.items_, purchaseRecord.items_);
                if (visitor == i.i_2.a) {
                    this.bitField0_ |= purchaseRecord.bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                com.google.protobuf.e_2 input = (com.google.protobuf.e_2) arg0;
                com.google.protobuf.g_2 extensionRegistry = (com.google.protobuf.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.q();
                        switch (tag) {
                            case 0:
                                break;
                            case 10:
                                this.orderId_ = input.p();
                                continue;
                            case 18:
                                this.productId_ = input.p();
                                continue;
                            case 24:
                                this.purchaseTime_ = input.h();
                                continue;
                            case 34:
                                this.packageName_ = input.p();
                                continue;
                            case 40:
                                this.expiryTime_ = input.h();
                                continue;
                            case 48:
                                this.quantity_ = input.h();
                                continue;
                            case 58:
                                this.developerPayload_ = input.p();
                                continue;
                            case 66:
                                this.signature_ = input.p();
                                continue;
                            case 74:
                                this.token_ = input.p();
                                continue;
                            case 82:
                                this.state_ = input.p();
                                continue;
                            case 90:
                                this.note_ = input.p();
                                continue;
                            case 96:
                                this.refunded_ = input.d();
                                continue;
                            case 106:
                                if (!this.items_.r()) {
                                    this.items_ = i.a(this.items_);
                                }
                                this.items_.add(input.a(ProductItem.parser(), extensionRegistry));
                                continue;
                            default:
                                if (!input.d(tag)) {
                                    break;
                                } else {
                                    continue;
                                }
                        }
                        // End of input or a field that could not be skipped.
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.a(this));
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).a(this));
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (PurchaseRecord.class) {
                        if (PARSER == null) {
                            PARSER = new i.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends i.b_2<PurchaseRecord, Builder> implements PurchaseRecordOrBuilder {
        private Builder() {
            super(PurchaseRecord.DEFAULT_INSTANCE);
        }
    }
}
