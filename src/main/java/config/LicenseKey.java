/*
 * Holds the licence key in packed form, read as a public static array by the purchase signature
 * checks.
 */
package config;

/**
 * The publisher's licence key in PackedString's packed form. None ships: this packs the empty
 * text (one seed word), so every purchase signature is refused.
 */
public final class LicenseKey {
    public static final long[] value = {-8009863599830640377L};
}
