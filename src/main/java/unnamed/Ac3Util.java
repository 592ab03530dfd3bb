/*
 * Parses AC-3 and E-AC-3 syncframe headers to get sample rate, channel count, frame size, samples
 * per frame and MIME type, and builds player Format objects from short descriptor data. Each
 * syncframe entry point first picks the layout by testing whether the 5-bit field at bit 40
 * exceeds 10, then reads fixed bit positions and resolves codes through the constant lookup
 * tables. A separate group of methods finds a fixed 32-bit sync pattern in raw bytes and derives a
 * frame length as 40 shifted left by a 3-bit code read just after that pattern. All methods are
 * static and share no state beyond the constant tables.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;

public final class Ac3Util {

    /**
     * Block counts indexed by the 2-bit numblkscod; each block is 256 samples, so code 3 gives 6 ×
     * 256 = 1536.
     */
    private static final int[] blockCounts = new int[]{1, 2, 3, 6};
    /**
     * Sample rates indexed by the 2-bit fscod; code 3 has no entry here, so the E-AC-3 parser
     * reads lowSampleRates for it and the AC-3 parser reports -1.
     */
    private static final int[] sampleRates = new int[]{48000, 44100, 32000};
    /**
     * Used by E-AC-3 headers whose fscod is 3, indexed by the 2-bit field that follows fscod.
     */
    private static final int[] lowSampleRates = new int[]{24000, 22050, 16000};
    /**
     * Channel counts without LFE, indexed by the 3-bit acmod; callers add one when the LFE flag is
     * set.
     */
    private static final int[] channelCounts = new int[]{2, 1, 2, 3, 3, 4, 4, 5};
    /**
     * Indexed by frameSizeCode / 2 (0 to 18); getAc3FrameSize multiplies the value by 4 at 48000
     * Hz and by 6 at 32000 Hz to get bytes.
     */
    private static final int[] bitrates = new int[]{32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224,
            256, 320, 384, 448, 512, 576, 640};
    /**
     * Values for 44100 Hz, indexed like bitrates; getAc3FrameSize adds one for an odd frame size
     * code and doubles the sum.
     */
    private static final int[] frameSizes44100 = new int[]{69, 87, 104, 121, 139, 174, 208, 243, 278, 348,
            417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

    /**
     * Immutable result built only by parseAc3SyncframeInfo through the private constructor.
     * frameSize is in bytes and is -1 for an AC-3 header whose codes cannot be mapped; streamType
     * is -1 for AC-3 and for E-AC-3 stream type 3; an AC-3 header with fscod 3 yields a null
     * mimeType and a sampleRate of -1.
     */
    public static final class Ac3SyncframeInfo {
        public final String mimeType;
        public final int streamType;
        public final int channelCount;
        public final int sampleRate;
        public final int frameSize;
        /**
         * 1536 for AC-3, 256 times the block count for E-AC-3.
         */
        public final int sampleCount;

        private Ac3SyncframeInfo(
                String mimeType,
                int streamType,
                int channelCount,
                int sampleRate,
                int frameSize,
                int sampleCount) {
            this.mimeType = mimeType;
            this.streamType = streamType;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.frameSize = frameSize;
            this.sampleCount = sampleCount;
        }
    }

    /**
     * Returns the offset of the first syncword in sampleBuffer, or -1 if there is none.
     */
    public static int getSyncFramePosition(ByteBuffer sampleBuffer) {
        int offset = sampleBuffer.position();
        // Stopping ten bytes before the limit keeps bytes i through i + 9 inside the buffer; with
        // fewer than ten bytes remaining the loop never runs and -1 is returned.
        int limit = sampleBuffer.limit() - 10;
        for (int i = offset; i <= limit; i++) {
            // Reads four bytes from i + 4 as one big-endian int; masking off the lowest bit lets
            // the last byte match both 0xBA and 0xBB, the two values getAc3FrameSizeAt tells
            // apart.
            if ((Util.getBigEndianInt(sampleBuffer, i + 4) & 0xFFFFFFFE) == 0xF8726FBA) {
                // The result is relative to the buffer position, e.g. a match at index 17 with
                // position 12 returns 5.
                return i - offset;
            }
        }
        return -1;
    }

    /**
     * Returns an AC-3 format parsed from the given AC-3 syncframe data.
     *
     * @param data             The AC-3 syncframe data.
     * @param trackId          An identifier for the track.
     * @param language         The language.
     * @param drmInitData      Drm initialization data to be included in the format.
     * @return The AC-3 format parsed from data in the header.
     */
    public static Format createAc3Format(ParsableByteArray data,
                                         String trackId, String language, DrmInitData drmInitData) {
        // Consumes exactly two bytes; fscod is the top two bits of the first, and sampleRates has
        // entries only for codes 0 to 2.
        int fscod = (data.readUnsignedByte() & 0xC0) >> 6;
        int sampleRate = sampleRates[fscod];
        int nextByte = data.readUnsignedByte();
        // acmod sits in bits 5–3 of the second byte and the LFE flag in bit 2; e.g. 0x3C gives
        // acmod 7, five channels, plus one for LFE, six.
        int channelCount = channelCounts[(nextByte & 0x38) >> 3];
        if ((nextByte & 0x04) != 0) {
            channelCount++;
        }
        return new Format.Builder()
                .setId(trackId)
                .setSampleMimeType("audio/ac3")
                .setChannelCount(channelCount)
                .setSampleRate(sampleRate)
                .setDrmInitData(drmInitData)
                .setLanguage(language)
                .build();
    }

    /**
     * Returns the size in bytes of the given AC-3 syncframe.
     *
     * @param data The data to parse.
     * @return The size of the frame, or -1 if it cannot be determined.
     */
    public static int getFrameSize(byte[] data) {
        // Six bytes are needed because the layout choice reads the top five bits of byte 5.
        if (data.length < 6) {
            return -1;
        }
        // Values above 10 in the 5-bit field at bit 40 select the E-AC-3 layout; getAc3SampleCount
        // and parseAc3SyncframeInfo use the same test.
        boolean isEac3 = ((data[5] & 0xF8) >> 3) > 10;
        if (isEac3) {
            // The 11-bit value is the low three bits of byte 2 followed by byte 3, and the size is
            // (value + 1) × 2; e.g. 0x01 and 0x7F give 383, so 768 bytes.
            int frmsiz = (data[2] & 0x07) << 8;
            frmsiz |= ((data[3] & 0xFF));
            return (frmsiz + 1) * 2;
        } else {
            // Byte 4 holds fscod in its top two bits and the 6-bit frame size code below them;
            // getAc3FrameSize returns -1 for pairs it cannot map.
            int fscod = (data[4] & 0xC0) >> 6;
            int frmsizecod = data[4] & 0x3F;
            return getAc3FrameSize(fscod, frmsizecod);
        }
    }

    /**
     * Returns the number of audio samples represented by the given AC-3 syncframe.
     */
    public static int getAc3SampleCount(ByteBuffer fragment) {
        // Absolute ByteBuffer reads at position + 4 and + 5 leave the position unchanged; at least
        // six bytes must follow the position.
        boolean isEac3 = ((fragment.get(fragment.position() + 5) & 0xF8) >> 3) > 10;
        if (isEac3) {
            int fscod = (fragment.get(fragment.position() + 4) & 0xC0) >> 6;
            // When fscod is 3 the block-count field is absent and six blocks are implied, so
            // numblkscod is forced to 3; otherwise bits 5–4 of byte 4 give it, e.g. 1 → 2 blocks →
            // 512 samples.
            int numblkscod = fscod == 3 ? 3 : (fragment.get(fragment.position() + 4) & 0x30) >> 4;
            return blockCounts[numblkscod] * 256;
        }
        // AC-3 frames are always counted as 1536 samples, the same as blockCounts[3] × 256.
        return 1536;
    }

    /**
     * Returns AC-3 syncframe information from the start of the given syncframe.
     *
     * @param data A {@link ParsableBitArray} containing the syncframe as input. Its position is
     *             updated to just after the AC-3 header is parsed.
     * @return A data object containing the info.
     */
    public static Ac3SyncframeInfo parseAc3SyncframeInfo(ParsableBitArray data) {
        String mimeType;
        int streamType;
        int channelCount;
        int sampleRate;
        int frmsiz;
        int sampleCount;

        // Peeks at the 5-bit field at bit 40 to pick the layout, then rewinds so both branches
        // parse from the frame start.
        int initialPosition = data.getPosition();
        data.skipBits(40);
        boolean isEac3 = data.readBits(5) > 10; // bsid
        data.setPosition(initialPosition);

        if (isEac3) {
            data.skipBits(16); // syncword
            // Stream types 0 to 2 keep their value and 3 becomes -1; later branches test 0, 1 and
            // 2 to decide which optional fields are present.
            switch (data.readBits(2)) { // strmtyp
                case 0:
                    streamType = 0;
                    break;
                case 1:
                    streamType = 1;
                    break;
                case 2:
                    streamType = 2;
                    break;
                default:
                    streamType = -1;
                    break;
            }
            data.skipBits(3); // substreamid

            // Frame size in bytes is the 11-bit value plus one, doubled; e.g. 511 → 1024.
            frmsiz = (data.readBits(11) + 1) * 2;
            int fscod = data.readBits(2);
            int blockCount;
            int numblkscod;
            // With fscod 3 the next two bits index lowSampleRates instead of giving a block count,
            // and six blocks are implied, so numblkscod is set to 3 for the later checks that
            // depend on it.
            if (fscod == 3) {
                numblkscod = 3;
                sampleRate = lowSampleRates[data.readBits(2)];
                blockCount = 6;
            } else {
                numblkscod = data.readBits(2);
                blockCount = blockCounts[numblkscod];
                sampleRate = sampleRates[fscod];
            }
            sampleCount = blockCount * 256;
            int channelMode = data.readBits(3); // acmod
            boolean lfeon = data.readBit();
            channelCount = channelCounts[channelMode] + (lfeon ? 1 : 0);
            // The reader is at bit 40 here (16 + 2 + 3 + 11 + 2 + 2 + 3 + 1), so these ten bits
            // begin with the same five bits peeked earlier.
            data.skipBits(10); // dialnorm, compre, compr

            if (data.readBit()) { // compre
                data.skipBits(8); // compr
            }
            // Only acmod 0 carries the dialnorm2 and compr2 fields.
            if (channelMode == 0) {
                data.skipBits(5); //dialnorm2
                if (data.readBit()) { // compr2e
                    data.skipBits(8); // compr2
                }
            }
            // The chanmape bit is read only for stream type 1; short-circuit evaluation keeps
            // other types from consuming a bit here.
            if (streamType == 1 && data.readBit()) { // chanmape
                data.skipBits(16); // chanmap
            }
            // Every skip below must match the header exactly, because all later fields, including
            // the final MIME type bits, are read from wherever these leave the reader.
            if (data.readBit()) { // mixmdate
                if (channelMode > 2) {
                    data.skipBits(2); // dmixmod
                }
                // Bit 0 set with acmod above 2 means acmod 3, 5 or 7.
                if ((channelMode & 0x01) != 0 && channelMode > 2) {
                    data.skipBits(3 + 3); // ltrtcmixlev, lorocmixlev
                }
                // Bit 2 set means acmod 4 to 7.
                if ((channelMode & 0x04) != 0) {
                    data.skipBits(3 + 3); // ltrtsurmixlev, lorosurmixlev
                }
                if (lfeon) {
                    if (data.readBit()) { // lfemixlevcode
                        data.skipBits(5); // lfemixlevcod
                    }
                }

                if (streamType == 0) {
                    if (data.readBit()) { // pgmscle
                        data.skipBits(6); // pgmscl
                    }
                    if (channelMode == 0 && data.readBit()) { // pgmscl2e
                        data.skipBits(6); // pgmscl2
                    }
                    if (data.readBit()) { // extpgmscle
                        data.skipBits(6); // extpgmscl
                    }
                    // mixdef picks what follows: 0 nothing, 1 five bits, 2 twelve bits, 3 a
                    // length-prefixed block.
                    int mixdef = data.readBits(2); // mixdef
                    if (mixdef == 0x01) {
                        data.skipBits(5); // premixcmpsel, drcsrc, premixcmpscl
                    } else if (mixdef == 0x02) {
                        data.skipBits(12); // mixdata
                    } else if (mixdef == 0x03) {
                        int mixdeflen = data.readBits(5); // mixdeflen
                        if (data.readBit()) { // mixdata2e
                            data.skipBits(5); // premixcmpsel, drcsrc, premixcmpscl
                            if (data.readBit()) { // extpgmlscle
                                data.skipBits(4); // extpgmlscl
                            }
                            if (data.readBit()) { // extpgmcscle
                                data.skipBits(4); // extpgmcscl
                            }
                            if (data.readBit()) { // extpgmrscle
                                data.skipBits(4); // extpgmrscl
                            }
                            if (data.readBit()) { // extpgmlsscle
                                data.skipBits(4); // extpgmlsscl
                            }
                            if (data.readBit()) { // extpgmrsscle
                                data.skipBits(4); // extpgmrsscl
                            }
                            if (data.readBit()) { // extpgmlfescle
                                data.skipBits(4); // extpgmlfescl
                            }
                            if (data.readBit()) { // dmixscle
                                data.skipBits(4); // dmixscl
                            }
                            if (data.readBit()) { // addche
                                if (data.readBit()) { // extpgmaddcle
                                    data.skipBits(4); // extpgmaddcl
                                }
                                if (data.readBit()) { // extpgmaddcle
                                    data.skipBits(4); // extpgmaddcl
                                }
                            }
                        }
                        if (data.readBit()) { // mixdata3e
                            data.skipBits(5); // spchdat
                            if (data.readBit()) { // addspchdate
                                data.skipBits(5 + 2); // spchdat1, spchan1att
                                if (data.readBit()) {
                                    data.skipBits(8);
                                }
                            }
                        }
                        // Skips mixdeflen + 2 bytes, e.g. 3 → 40 bits, then byteAlign moves to the
                        // next byte boundary so the fields after it start aligned.
                        data.skipBits((mixdeflen + 2) * 8); // mixdata
                        data.byteAlign(); // mixdatafill
                    }
                    if (channelMode < 2) {
                        if (data.readBit()) { // paninfoe
                            data.skipBits(14); // panmean, paninfo
                        }
                        if (channelMode == 0 && data.readBit()) { // paninfo2e
                            data.skipBits(14); // panmean2, panninfo2
                        }
                    }
                    if (data.readBit()) { // frmmixcfginfoe
                        // A numblkscod of 0 means one block, so one 5-bit field is skipped without
                        // a flag; otherwise each of blockCount blocks has its own flag.
                        if (numblkscod == 0) {
                            data.skipBits(5); // blkmixcfginfo[0]
                        } else {
                            for (int i = 0; i < blockCount; i++) {
                                if (data.readBit()) { // blkmixcfginfoe
                                    data.skipBits(5); // blkmixcfginfo[i]
                                }
                            }
                        }
                    }
                }
            }
            if (data.readBit()) { // infomdate
                data.skipBits(3); // bsmod
                data.skipBits(2); // Skipped fields: copyrightb, origbs
                if (channelMode == 2) {
                    data.skipBits(4);
                }
                if (channelMode >= 6) {
                    data.skipBits(2);
                }
                if (data.readBit()) {
                    data.skipBits(8);
                }
                if (channelMode == 0 && data.readBit()) {
                    data.skipBits(8);
                }
                // This tests the fscod read from this header, so sourcefscod is skipped only for
                // codes 0 to 2.
                if (fscod < 3) { // fscod
                    data.skipBit(); // sourcefscod
                }
            }
            if (streamType == 0 && numblkscod != 3) {
                data.skipBit(); // convsync
            }
            // When numblkscod is 3 the blkid flag counts as set without being read; otherwise one
            // bit is read first.
            if (streamType == 2 && (numblkscod == 3 || data.readBit())) { // blkid
                data.skipBits(6); // frmsizecod
            }
            // Needs a set flag, then a 6-bit value of 1, then an 8-bit value of 1 for
            // audio/eac3-joc; evaluation stops at the first failure, so the reader ends 1, 7 or 15
            // bits further on.
            mimeType = data.readBit() && data.readBits(6) == 1 && data.readBits(8) == 1
                    ? "audio/eac3-joc" : "audio/eac3";
        } else { // not eac3.
            // AC-3 layout: fscod starts 32 bits in, followed directly by the 6-bit frame size
            // code.
            data.skipBits(32);
            int fscod = data.readBits(2);
            // fscod 3 has no sample rate: mimeType becomes null, sampleRate -1 and, through
            // getAc3FrameSize, the frame size -1.
            mimeType = fscod == 3 ? null : "audio/ac3";
            streamType = -1;
            sampleCount = 1536; // 256 * 6 samples
            int frmsizecod = data.readBits(6);
            frmsiz = getAc3FrameSize(fscod, frmsizecod);
            data.skipBits(8); // bsid, bsmod
            int channelMode = data.readBits(3); // acmod
            // cmixlev exists for acmod 3, 5 and 7, surmixlev for 4 to 7 and dsurmod only for 2;
            // all must be skipped before the LFE bit can be read.
            if ((channelMode & 0x01) != 0 && channelMode != 1) {
                data.skipBits(2); // cmixlev
            }
            if ((channelMode & 0x04) != 0) {
                data.skipBits(2); // surmixlev
            }
            if (channelMode == 0x02) {
                data.skipBits(2); // dsurmod
            }
            sampleRate = fscod < sampleRates.length ? sampleRates[fscod] : -1;
            // e.g. acmod 7 with the LFE bit set gives 5 + 1 = 6; the reader stops right after this
            // bit.
            channelCount = channelCounts[channelMode] + (data.readBit() ? 1 : 0); // lfeon
        }
        return new Ac3SyncframeInfo(mimeType, streamType, channelCount, sampleRate, frmsiz, sampleCount);
    }

    /**
     * Returns bytes, or -1 when fscod is outside 0 to 2 or code / 2 passes the 19-entry tables
     * (codes 38 and up). e.g. fscod 0, code 18 → bitrates[9] = 160 → 4 × 160 = 640; fscod 1, code
     * 19 → (348 + 1) × 2 = 698; fscod 2, code 18 → 6 × 160 = 960.
     */
    private static int getAc3FrameSize(int fscod, int frameSizeCode) {
        // This value is the shared index into bitrates and frameSizes44100.
        int sampleRateKHz = frameSizeCode / 2;
        if (fscod < 0 || fscod >= sampleRates.length || frameSizeCode < 0
                || sampleRateKHz >= frameSizes44100.length) {
            return -1;
        }
        int sampleRate = sampleRates[fscod];
        if (sampleRate == 44100) {
            return (frameSizes44100[sampleRateKHz] + (frameSizeCode % 2)) * 2;
        }
        int bitrate = bitrates[sampleRateKHz];
        if (sampleRate == 32000) {
            return 6 * bitrate;
        } else {
            return 4 * bitrate;
        }
    }

    /**
     * Reads bytes position + offset + 7 to + 9 without moving the position. When byte 7 is 0xBB
     * the 3-bit code comes from bits 6–4 of byte 9, otherwise of byte 8; the size is 40 << code,
     * so codes 0 to 7 give 40 to 5120, e.g. 2 → 160.
     */
    public static int getAc3FrameSizeAt(ByteBuffer buffer, int offset) {
        boolean useAlternativeFormat =
                (buffer.get(buffer.position() + offset + 7) & 0xff) == 0xbb;
        // The & 7 after the shift drops the sign-extended high bits of a negative byte, so only
        // bits 6–4 of the original byte count.
        int halfSizePerUnitCode = useAlternativeFormat
                ? (buffer.get(buffer.position() + offset + 9) >> 4) & 7
                : (buffer.get(buffer.position() + offset + 8) >> 4) & 7;
        return 40 << halfSizePerUnitCode;
    }

    /**
     * Same size rule as getAc3FrameSizeAt for an array starting at the frame, but first checks the
     * sync pattern at bytes 4 to 7 (last byte 0xBA or 0xBB) and returns 0, not -1, when it is
     * absent; indexes up to data[9].
     */
    public static int getAc3FrameSizeFromSyncWord(
            byte[] data) {
        int halfSizePerUnitCode;
        // The (byte) casts are needed because Java bytes are signed, and a negative byte would
        // never equal the int 0xF8.
        if (data[4] != (byte) 0xf8
                || data[5] != (byte) 0x72
                || data[6] != (byte) 0x6f
                || (data[7] & 0xfe) != 0xba) {
            return 0;
        }
        boolean useAlternativeFormat = (data[7] & 0xff) == 0xbb;
        halfSizePerUnitCode = useAlternativeFormat ? (data[9] >> 4) & 7 : (data[8] >> 4) & 7;
        return 40 << halfSizePerUnitCode;
    }

    /**
     * Returns an EAC-3 format parsed from the given EAC-3 syncframe data.
     *
     * @return The EAC-3 format parsed from data in the header.
     */
    public static Format createEac3Format(ParsableByteArray data,
                                          String trackId, String language, DrmInitData drmInitData) {
        // After the two skipped bytes: fscod in the top bits of the next byte, acmod in bits 3–1
        // and LFE in bit 0 of the one after, then a dependent-substream count in bits 4–1.
        data.skipBytes(2); // Skip data_rate and num_ind_sub.
        int fscod = (data.readUnsignedByte() & 0xC0) >> 6;
        int sampleRate = sampleRates[fscod];
        int nextByte = data.readUnsignedByte();
        // e.g. 0x0F gives acmod 7, five channels, plus one for LFE, six.
        int channelCount = channelCounts[(nextByte & 0x0E) >> 1];
        if ((nextByte & 0x01) != 0) {
            channelCount++;
        }
        // Two more channels when there are dependent substreams and the flag bit is set.
        int numDependentSubstreams = (data.readUnsignedByte() & 0x1E) >> 1;
        // The extra byte is read only when the count is nonzero, so which byte supplies the JOC
        // bit below depends on that count; with no bytes left the MIME type falls back to
        // audio/eac3.
        if (numDependentSubstreams > 0 && (data.readUnsignedByte() & 0x02) != 0) {
            channelCount += 2;
        }
        // The format is E-AC-3-JOC when the flag bit in the next byte is set.
        return new Format.Builder()
                .setId(trackId)
                .setSampleMimeType(data.bytesLeft() > 0 && (data.readUnsignedByte() & 0x01) != 0 ? "audio/eac3-joc"
                        : "audio/eac3")
                .setChannelCount(channelCount)
                .setSampleRate(sampleRate)
                .setDrmInitData(drmInitData)
                .setLanguage(language)
                .build();
    }

}
