/*
 * Protobuf-lite message holding one UTF-8 string in field 1; PurchaseRecord reads it as the
 * element type of its repeated items field. Encoding goes through writeTo and getSerializedSize,
 * which must agree byte for byte. Parsing, merging, builder creation and parser lookup all arrive
 * through dynamicMethod, dispatched on the runtime's MethodToInvoke value. A frozen
 * DEFAULT_INSTANCE built during class initialization backs both the parser and the builder. The
 * empty string doubles as "unset", so an empty sku is never written and reads back as empty.
 */
package app.billing.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ProductItem extends GeneratedMessageLite<ProductItem, ProductItem.Builder> implements ProductItemOrBuilder {
    /**
     * Created lazily under the class lock in GET_PARSER; volatile so a thread that sees it
     * non-null also sees a fully built parser.
     */
    private static volatile Parser<ProductItem> PARSER;
    private static final ProductItem DEFAULT_INSTANCE = new ProductItem();
    private String sku_ = "";

    static {
        // Frozen before any parser or builder copies from it, so the shared default cannot be
        // mutated.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ProductItem() {
    }

    public static Parser<ProductItem> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // An empty sku produces no bytes at all, and getSerializedSize applies the same test so
        // the reported size matches what is written.
        if (!this.sku_.isEmpty()) {
            output.writeString(1, this.sku_);
        }
    }

    @Override
    public int getSerializedSize() {
        // computeStringSize counts the tag byte, the length varint and the UTF-8 bytes; for "ab"
        // that is 1 + 1 + 2 = 4.
        return this.sku_.isEmpty() ? 0 : CodedOutputStream.computeStringSize(1, this.sku_);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ProductItem();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ProductItem productItem = (ProductItem) arg1;
                // In a merge, a non-empty sku from the other message replaces this one; an empty
                // one leaves the current value in place.
                this.sku_ = visitor.visitString(!this.sku_.isEmpty(), this.sku_, !productItem.sku_.isEmpty(), productItem.sku_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the
                            // length-delimited form writeTo uses; if field 1 appears twice, the
                            // later value wins.
                            if (tag == 10) {
                                this.sku_ = input.readStringRequireUtf8();
                                continue;
                            }
                            // Unknown fields are skipped so input carrying extra fields still
                            // parses; skipField returns false on an end-group tag, which ends the
                            // loop just like end of input.
                            if (input.skipField(tag)) {
                                continue;
                            }
                        }
                        // End of input or a field that could not be skipped.
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so the parse error is
                        // wrapped unchecked, carrying the partly filled message with it.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ProductItem.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<ProductItem, Builder> implements ProductItemOrBuilder {
        private Builder() {
            super(ProductItem.DEFAULT_INSTANCE);
        }
    }
}
