package app.settings;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import app.decoder.DecoderFactory;
import app.decoder.ResourceResolver;

/**
 * The region decoder's settings: the decoder factories and orientation resolvers it tries in
 * order (the lists are live, so a caller adds its own), and the bitmap config of decoded tiles.
 */
public final class DecoderSettings {
    private static final DecoderSettings INSTANCE = new DecoderSettings();

    private final List<DecoderFactory> decoders = new ArrayList<>();
    private final List<ResourceResolver> resolvers = new ArrayList<>();

    public static DecoderSettings getInstance() {
        return INSTANCE;
    }

    public List<DecoderFactory> getDecoders() {
        return decoders;
    }

    public List<ResourceResolver> getResolvers() {
        return resolvers;
    }

    public Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.RGB_565;
    }
}
