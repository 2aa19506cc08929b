package com.learn.language;

/**
 * Build constants. PACKED_PACKAGE_NAME is the manifest package in PackedString's packed form.
 */
public final class BuildConfig {
    public static final long[] PACKED_PACKAGE_NAME = {
            -8350872286929946549L, -7065110478459105274L, 4183913273072897305L, -7632324931903191082L,
            3197287414569348293L};
}
