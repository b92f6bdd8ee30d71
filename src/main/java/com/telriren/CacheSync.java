/*
 * Carries stored data over from old names to names tied to this device. migrateFile copies files
 * and processEntry copies string preferences. Both get the new name from buildName, which appends
 * a truncated digest of the device ID. For recognised selectors, both record completion in the
 * main preference file through PreferenceStore, so a repeat call returns early. syncConfig moves
 * one preference value from a key built from appId and channel to the buildKey form, which also
 * covers the device ID. The static decode turns the hex literals used throughout into the strings
 * these methods compare and store.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheSync {
    public static final int count;

    static {
        // Fixed at zero during class initialization; being final, nothing can change it
        // afterwards.
        count = 0;
        decode("020f0e3022300e08223e2f191b", 0x0F);
        decode("02191b25342618133425390f0d", 0x19);
        decode("026766584a58666d4a5b477166", 0x67);
        decode("0262605e4f5d63684f5e427463", 0x62);
        decode("023736081a08363d1a0b172123", 0x37);
        decode("0202003e2f3d03052f33221416", 0x02);
        decode("020e0f3123310f09233f2e180f", 0x0E);
        decode("02555769786a54527864754354", 0x55);
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    public static String decode(String str, int i) {
        try {
            // Each pair of hex characters becomes one byte; a trailing odd character is ignored,
            // and an empty string gives an empty result.
            int length = str.length() / 2;
            char[] toCharArray = str.toCharArray();
            String str2 = "0123456789abcdef";
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                byte indexOf = (byte) str2.indexOf(toCharArray[i2 * 2]);
                // Digits are looked up in a lowercase-only table, so an uppercase or non-hex
                // character gives index -1 and sets bits in the byte instead of throwing.
                bArr[i2] = (byte) (((byte) str2.indexOf(toCharArray[(i2 * 2) + 1])) | (indexOf << 4));
            }
            // The caller's key is mixed with a constant used only in this class, so the same
            // literal decodes differently here and in ParamParser.
            byte b = (byte) (i ^ 0x2d);
            // The first byte is unmasked with a fixed constant alone; each later byte is XORed
            // with the previous decoded byte and the mixed key, so bytes must be decoded strictly
            // in order.
            int i3 = (byte) (0x70 ^ bArr[0]);
            bArr[0] = (byte) i3;
            for (int i4 = 1; i4 < length; i4++) {
                i3 = (byte) ((i3 ^ bArr[i4]) ^ b);
                bArr[i4] = (byte) i3;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            // A null input, or any other exception, yields an empty string instead of propagating.
            return "";
        }
    }

    /**
     * Copies the file at path s to the name buildName gives for it. s2 selects whether a done flag
     * guards the copy, and b picks both the suffix used by buildName and which pair of flag keys
     * is read and written.
     */
    public static void migrateFile(final Context context, final String s, final String s2, final boolean b) {
        File file = new File(s);
        String value;
        String value2;
        if (b) {
            value = decode("027677495b49777c5b4a566062", 0x76);
            value2 = decode("027a7b4557457b7d574b5a6c6e", 0x7A);
        } else {
            value = decode("025e5c6273615f5473627e484a", 0x5E);
            value2 = decode("025e5c6273615f59736f7e484a", 0x5E);
        }
        // When the plain path is missing, the path formed from s, a separator and the first 32
        // characters of the device ID digest is tried instead; a non-empty digest shorter than 32
        // characters makes substring throw.
        if (!file.exists()) {
            decode("1d52584345434713185719185d56571e5a055747151059535f1318574d02134b474c515104", 0x7B);
            final String deviceId = DeviceEnvChecker.getDeviceId();
            if (deviceId != null) {
                final StringBuilder builder = StringBuilderFactory.create(s).append(decode("5d", 0x69));
                final String digest = DigestUtil.digest(deviceId);
                file = new File(builder.append(!TextUtils.isEmpty(digest) ? digest.substring(0, 32) : digest).toString());
                if (!file.exists()) {
                    decode("1d515b40464044101b541a1b5e55541d0c49581106544416135a505c101b544e011048444f525207", 0x78);
                    return;
                }
            }
        }
        // With b false and no device ID, buildName returns the name unchanged, so this check ends
        // the call before anything is copied.
        final String buildName = buildName(b, file.getName());
        if (file.getName().equals(buildName)) {
            decode("1d1913080e080c585b121814585b1a15185d115f1a1b1f091b0b585b1218145853121115585809190910024f", 0x30);
            return;
        }
        // For the two recognised selector values, a stored flag under the matching key means the
        // copy already ran; other selectors rely only on the target-exists check below.
        if (decode("2458535444484c4a444445", 0x65).equals(s2)) {
            if (decode("41", 0x1D).equals(context.getSharedPreferences(PreferenceStore.PREFS_NAME, 0).getString(value, ""))) {
                decode("507233293d34616d3e773539286a256b6a2f24256069202a31373135", 0x09);
                return;
            }
        }
        if (decode("044b1215545e575041021f561245", 0x76).equals(s2)) {
            if (decode("41", 0x2C).equals(context.getSharedPreferences(PreferenceStore.PREFS_NAME, 0).getString(value2, ""))) {
                decode("503273697d74212d7e377579682a652b2a6f64652029606a71777175", 0x49);
                return;
            }
        }
        final File file4 = new File(file.getParent(), buildName);
        // Checked again because, when the device ID was null, the fallback path was never tried
        // and the plain path may still be missing.
        if (!file.exists()) {
            decode("1d62687375737723286729286d66672e6a356777252069636f2328677d32237b777c616134", 0x4B);
            return;
        }
        // An existing target is never overwritten, and in that case no flag is written either.
        if (!file4.exists()) {
            final CopyOnWriteArrayList list = SharedRegistry.entries;
            final String sourcePath = file.getAbsolutePath();
            final String targetPath = file4.getAbsolutePath();
            FileOutputStream out = null;
            FileInputStream in = null;
            // Copy the file under its new name
            try {
                in = new FileInputStream(sourcePath);
                out = new FileOutputStream(targetPath);
                // Copies in 1 KB chunks until read returns -1 at end of stream; the source file is
                // left in place.
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = in.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
            } catch (Throwable e) {
                // On any failure, both streams are closed and the method returns before any flag
                // is set.
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
                decode("1d2d273c3a3c386c6f262c206c6f2e212c64", 0x04);
                return;
            }
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            // The flag is recorded only after the copy loop finishes, and only for the two
            // recognised selectors.
            if (decode("24414a4d5d5155535d5d5c", 0x7C).equals(s2)) {
                PreferenceStore.saveValue(context, value, decode("41", 0x0D));
                decode("502476686e623625647e6a633662", 0x5E);
            }
            if (decode("04663f3879737a7d6c2f327b3f68", 0x5B).equals(s2)) {
                PreferenceStore.saveValue(context, value2, decode("41", 0x19));
                decode("50782a34323e6a793822363f6a3e", 0x02);
            }
        }
    }

    /**
     * Copies the string stored under entry into the main preference file under the key buildName
     * gives, guarded by its own pair of done flags chosen by b.
     */
    public static void processEntry(final Context context, final String entry, final boolean b) {
        String value;
        String value2;
        if (b) {
            value = decode("02585967756759527564784e59", 0x58);
            value2 = decode("023b3a0416043a3c160a1b2d3a", 0x3B);
        } else {
            value = decode("02555769786a545f7869754354", 0x55);
            value2 = decode("0227251b0a1826200a16073126", 0x27);
        }
        final String sourcePrefs = decode("161b223c0b19030711", 0x3D);
        String name = PreferenceStore.PREFS_NAME;
        // The value is read first from one preference file; if it is empty there, the key entry
        // plus a separator plus the first 32 digest characters is tried in the file named by the
        // second literal.
        String s = context.getSharedPreferences(sourcePrefs, 0).getString(entry, "");
        if (TextUtils.isEmpty(s)) {
            decode("0327747233293d34616d3e77612c39202971286a256b6a2f24256069202a31373135", 0x09);
            final String deviceId = DeviceEnvChecker.getDeviceId();
            if (deviceId != null) {
                final StringBuilder builder = StringBuilderFactory.create(entry).append(decode("5d", 0x5B));
                final String digest = DigestUtil.digest(deviceId);
                final String key = builder.append(!TextUtils.isEmpty(digest) ? digest.substring(0, 32) : digest).toString();
                s = context.getSharedPreferences(decode("167049576072686c7a", 0x56), 0).getString(key, "");
            }
            // Nothing is copied when both lookups give an empty string, which includes the case of
            // no device ID.
            if (TextUtils.isEmpty(s)) {
                decode("037e2d286170392b6a70646d3834672e38756079702871337c3233767d7c39307973686e686c", 0x50);
                return;
            }
        }
        if (decode("2462696e7e7276707e7e7f", 0x5F).equals(entry)) {
            if (decode("41", 0x29).equals(context.getSharedPreferences(name, 0).getString(value, ""))) {
                decode("506231783a3627652a6465202b2a6f662f253e383e3a", 0x06);
                return;
            }
        }
        if (decode("04570e0948424b4c5d1e034a0e59", 0x6A).equals(entry)) {
            if (decode("41", 0x29).equals(context.getSharedPreferences(name, 0).getString(value2, ""))) {
                decode("5057044d0f0312501f5150151e1f5a531a100b0d0b0f", 0x33);
                return;
            }
        }
        final String buildName = buildName(b, entry);
        // As in migrateFile, a null device ID with b false makes the new key equal to entry, so
        // the copy is skipped.
        if (entry.equals(buildName)) {
            decode("1d7973686e686c382e7e2d367361243b7a75783d713f7a7b7f697b6b382e7e2d367361243869796970622f", 0x50);
            return;
        }
        // A non-empty value already under the new key is kept; the copy and the flag happen only
        // when it is empty, and the old entry is not removed.
        if (TextUtils.isEmpty(context.getSharedPreferences(name, 0).getString(buildName, ""))) {
            PreferenceStore.saveValue(context, buildName, s);
            decode("1d474d5650565206104013084d5f1a024c49071446585e52061045554345554311", 0x6E);
            if (decode("240c0700101c181e101011", 0x31).equals(entry)) {
                PreferenceStore.saveValue(context, value, decode("41", 0x43));
                decode("501b4957515d091a5b41555c095d", 0x61);
            }
            if (decode("04055c5b1a10191e0f4c51185c0b", 0x38).equals(entry)) {
                PreferenceStore.saveValue(context, value2, decode("41", 0x0A));
                decode("504e1c0204085c4f0e1400095c08", 0x34);
            }
        }
    }

    /**
     * Returns name, with a fixed suffix appended when b is true, followed (when a device ID
     * exists) by a separator and the first 32 digest characters. Example: with b false and no
     * device ID, "cfg" comes back unchanged; with a device ID it becomes "cfg", the separator and
     * 32 digest characters.
     */
    public static String buildName(final boolean b, String name) {
        final String deviceId = DeviceEnvChecker.getDeviceId();
        String base = name;
        if (b) {
            base = StringBuilderFactory.create(name).append(decode("00465745", 0x7A)).toString();
        }
        if (deviceId != null) {
            final StringBuilder builder = StringBuilderFactory.create(base).append(decode("5d", 0x37));
            final String digest = DigestUtil.digest(deviceId);
            name = builder.append(!TextUtils.isEmpty(digest) ? digest.substring(0, 32) : digest).toString();
            decode("1721320404383e302521080c2f2b66763f2e676d2c363e3c307c3926757c2f7024383e302521666d2c2f2b7c392675", 0x0E);
            return name;
        }
        return base;
    }

    /**
     * The key is s, a separator and the digest of appId, channel and device ID joined by
     * separators; a null device ID is concatenated as the text "null", so a key is still produced.
     */
    public static String buildKey(final String s, final SdkConfig sdkConfig) {
        final String source = sdkConfig.appId + decode("5d", 0x62)
                + sdkConfig.channel + decode("5d", 0x5D)
                + DeviceEnvChecker.getDeviceId();
        final String key = StringBuilderFactory.create(s).append(decode("5d", 0x29)).append(DigestUtil.digest(source)).toString();
        decode("176b7849526d67624e4443427b4d4e72747a6f6b424665612c27627b5547752a736c3f3a647a773a6e72747a6f6b2c2766656136736c3f", 0x44);
        return key;
    }

    public static void syncConfig(final Context context, final SdkConfig sdkConfig) {
        final String prefix = decode("045009195d4d", 0x6D);
        final String source = sdkConfig.appId + decode("5d", 0x7A) + sdkConfig.channel;
        final String key = StringBuilderFactory.create(prefix).append(decode("5d", 0x37)).append(DigestUtil.digest(source)).toString();
        decode("175f4c7d665953567a7076604653535a607a46404e5b5f767251551813564f6173411e47580b0e504e430e5a46404e5b5f18135251550247580b", 0x70);
        final String key2 = buildKey(decode("04124b5b1f0f", 0x2F), sdkConfig);
        // Equal keys mean there is nothing to move.
        if (key.equals(key2)) {
            decode("1d3933282e282c7869263933361a10797b3a35387d317f3a3b3f293b2b7869263933361a1079763321647829392930226f", 0x10);
            return;
        }
        final String oldValue = context.getSharedPreferences(PreferenceStore.PREFS_NAME, 0).getString(key, "");
        final String newValue = context.getSharedPreferences(PreferenceStore.PREFS_NAME, 0).getString(key2, "");
        // If only the old key has a value, it moves to the new key; if both have values, the new
        // one is kept and the old key is only removed; an empty old value changes nothing.
        if (!TextUtils.isEmpty(oldValue)) {
            if (TextUtils.isEmpty(newValue)) {
                // Saved before removal, so a failure in between leaves the value under at least
                // one key.
                PreferenceStore.saveValue(context, key2, oldValue);
                PreferenceStore.removeValue(context, key);
                decode("1d6e647f797f7b2f3e716e64614d472e2b65602e387d626873792f396c7c6a6c7c6a38", 0x47);
                return;
            }
            PreferenceStore.removeValue(context, key);
            decode("1d6862797f797d29226d2322676c6d246038797f796e7d3838776862674b412829717d766b6b33603e7b646e757f2938776862674b41282762702f76693a", 0x41);
            return;
        }
        decode("0478676d68444e272a7930266b7e676e366f2d622c2d686362272e676d76707672", 0x4E);
    }
}
