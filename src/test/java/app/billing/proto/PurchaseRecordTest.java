package app.billing.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONException;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.pelnenex.billing.util.SkuDetails;

public class PurchaseRecordTest {

    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] message(Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        out.flush();
        return bytes.toByteArray();
    }

    @Test
    public void purchaseRecordWithItemsParsesBackFromItsBytes() throws Exception {
        final byte[] item = message(out -> out.writeString(1, "remove_ads"));
        assertArrayEquals(item, ProductItem.parser().parseFrom(item).toByteArray());

        Fields known = out -> {
            out.writeString(1, "GPA.1234");
            out.writeString(2, "remove_ads");
            out.writeInt64(3, 1_700_000_000_000L);
            out.writeString(4, "live.ram.monitor");
            out.writeInt64(5, 1_800_000_000_000L);
            out.writeInt64(6, 2);
            out.writeString(7, "payload");
            out.writeString(8, "signature");
            out.writeString(9, "token");
            out.writeString(10, "PURCHASED");
            out.writeString(11, "note");
            out.writeInt32(12, 1);
            out.writeBytes(13, ByteString.copyFrom(item));
            out.writeBytes(13, ByteString.copyFrom(item));
        };
        byte[] expected = message(known);
        // A field this version does not know is skipped.
        byte[] received = message(out -> {
            known.write(out);
            out.writeString(20, "unknown");
        });

        PurchaseRecord record = PurchaseRecord.parseFrom(received);

        assertEquals("GPA.1234", record.getOrderId());
        assertEquals("remove_ads", record.getProductId());
        assertEquals(1_700_000_000_000L, record.getPurchaseTime());
        assertEquals("live.ram.monitor", record.getPackageName());
        assertEquals(1_800_000_000_000L, record.getExpiryTime());
        assertEquals(2, record.getQuantity());
        assertEquals(expected.length, record.getSerializedSize());
        assertArrayEquals(expected, record.toByteArray());
    }

    @Test
    public void truncatedRecordIsRefused() throws Exception {
        byte[] whole = message(out -> out.writeString(1, "GPA.1234"));
        byte[] truncated = java.util.Arrays.copyOf(whole, whole.length - 2);
        try {
            PurchaseRecord.parseFrom(truncated);
            fail();
        } catch (InvalidProtocolBufferException expected) {
        }
    }

    @Test
    public void skuDetailsReadsItsProductId() throws Exception {
        String json = "{\"productId\":\"remove_ads\",\"type\":\"inapp\",\"price\":\"$1.99\"}";
        SkuDetails details = new SkuDetails("inapp", json);
        assertEquals("remove_ads", details.getProductId());
        assertEquals("SkuDetails:" + json, details.toString());
        try {
            new SkuDetails("inapp", "not json");
            fail();
        } catch (JSONException expected) {
        }
    }
}
