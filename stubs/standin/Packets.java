// Stand-in server side of the operator's packet format: type (2 bytes), total length (2), then
// fields of tag (2), length (2) and value.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Packets {
    public final int type;
    /** tags[i] has values[i]; a tag may come more than once. */
    public final List<Integer> tags = new ArrayList<>();
    public final List<String> values = new ArrayList<>();

    private Packets(int type) {
        this.type = type;
    }

    public static Packets parse(byte[] data, int length) {
        Packets packet = new Packets((data[0] & 255) << 8 | data[1] & 255);
        int end = Math.min(length, (data[2] & 255) << 8 | data[3] & 255);
        int i = 4;
        while (i + 4 <= end) {
            int size = Math.min((data[i + 2] & 255) << 8 | data[i + 3] & 255, end - i - 4);
            packet.tags.add((data[i] & 255) << 8 | data[i + 1] & 255);
            packet.values.add(new String(data, i + 4, size, StandardCharsets.ISO_8859_1));
            i += 4 + size;
        }
        return packet;
    }

    /** The first value of the tag, or null. */
    public String get(int tag) {
        int i = tags.indexOf(tag);
        return i < 0 ? null : values.get(i);
    }

    public List<String> all(int tag) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i) == tag) {
                all.add(values.get(i));
            }
        }
        return all;
    }

    /** build(type, tag1, value1, tag2, value2, ...). */
    public static byte[] build(int type, Object... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type >> 8);
        out.write(type);
        out.write(0);
        out.write(0);
        for (int i = 0; i < fields.length; i += 2) {
            byte[] value = String.valueOf(fields[i + 1]).getBytes(StandardCharsets.ISO_8859_1);
            int tag = (Integer) fields[i];
            out.write(tag >> 8);
            out.write(tag);
            out.write(value.length >> 8);
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        byte[] bytes = out.toByteArray();
        bytes[2] = (byte) (bytes.length >> 8);
        bytes[3] = (byte) bytes.length;
        return bytes;
    }
}
