package app.billing.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PurchaseRecordOrBuilder extends MessageLiteOrBuilder {
}
