// Stand-in for the hidden-text decoder (codec.text.core.Decoder): decodes nothing, every text comes back as it went in.
package codec.text.core;

import java.io.IOException;

public class Decoder {

    private static final Decoder INSTANCE = new Decoder();

    public static Decoder getInstance() {
        return INSTANCE;
    }

    public String decode(String text) throws IOException {
        return text;
    }
}
