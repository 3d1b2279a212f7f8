package app.billing.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.i;
import com.google.protobuf.p;

import java.io.IOException;

public final class ProductItem extends i<ProductItem, ProductItem.Builder> implements ProductItemOrBuilder {
    private static volatile p<ProductItem> PARSER;
    private static final ProductItem DEFAULT_INSTANCE = new ProductItem();
    private String sku_ = "";

    static {
        DEFAULT_INSTANCE.e();
    }

    private ProductItem() {
    }

    public static p<ProductItem> parser() {
        return DEFAULT_INSTANCE.c();
    }

    @Override
    protected final Object a(i.j method, Object arg0, Object arg1) {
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
                i.k visitor = (i.k) arg0;
                ProductItem productItem = (ProductItem) arg1;
                this.sku_ = visitor.a(!this.sku_.isEmpty(), this.sku_, !productItem.sku_.isEmpty(), productItem.sku_);
                i.i_2 mergeVisitor = i.i_2.a;
                return this;
            case MERGE_FROM_STREAM:
                com.google.protobuf.e_2 input = (com.google.protobuf.e_2) arg0;
                com.google.protobuf.g_2 extensionRegistry = (com.google.protobuf.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.q();
                        if (tag != 0) {
                            if (tag == 10) {
                                this.sku_ = input.p();
                                continue;
                            }
                            if (input.d(tag)) {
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
                    synchronized (ProductItem.class) {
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

    public static final class Builder extends i.b_2<ProductItem, Builder> implements ProductItemOrBuilder {
        private Builder() {
            super(ProductItem.DEFAULT_INSTANCE);
        }
    }
}
