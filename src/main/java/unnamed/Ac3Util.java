package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.nio.ByteBuffer;

public final class Ac3Util {

    private static final int[] blockCounts = new int[]{1, 2, 3, 6};
    private static final int[] sampleRates = new int[]{48000, 44100, 32000};
    private static final int[] lowSampleRates = new int[]{24000, 22050, 16000};
    private static final int[] channelCounts = new int[]{2, 1, 2, 3, 3, 4, 4, 5};
    private static final int[] bitrates = new int[]{32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224,
            256, 320, 384, 448, 512, 576, 640};
    private static final int[] frameSizes44100 = new int[]{69, 87, 104, 121, 139, 174, 208, 243, 278, 348,
            417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

    public static final class Ac3SyncframeInfo {
        public final String mimeType;
        public final int streamType;
        public final int channelCount;
        public final int sampleRate;
        public final int frameSize;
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
        int limit = sampleBuffer.limit() - 10;
        for (int i = offset; i <= limit; i++) {
            if ((ByteUtil.F(sampleBuffer, i + 4) & 0xFFFFFFFE) == 0xF8726FBA) {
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
        int fscod = (data.D() & 0xC0) >> 6;
        int sampleRate = sampleRates[fscod];
        int nextByte = data.D();
        int channelCount = channelCounts[(nextByte & 0x38) >> 3];
        if ((nextByte & 0x04) != 0) {
            channelCount++;
        }
        return new Format.b()
                .S(trackId)
                .e0("audio/ac3")
                .H(channelCount)
                .f0(sampleRate)
                .L(drmInitData)
                .V(language)
                .E();
    }

    /**
     * Returns the size in bytes of the given AC-3 syncframe.
     *
     * @param data The data to parse.
     * @return The size of the frame, or -1 if it cannot be determined.
     */
    public static int getFrameSize(byte[] data) {
        if (data.length < 6) {
            return -1;
        }
        boolean isEac3 = ((data[5] & 0xF8) >> 3) > 10;
        if (isEac3) {
            int frmsiz = (data[2] & 0x07) << 8;
            frmsiz |= ((data[3] & 0xFF));
            return (frmsiz + 1) * 2;
        } else {
            int fscod = (data[4] & 0xC0) >> 6;
            int frmsizecod = data[4] & 0x3F;
            return getAc3FrameSize(fscod, frmsizecod);
        }
    }

    /**
     * Returns the number of audio samples represented by the given AC-3 syncframe.
     */
    public static int getAc3SampleCount(ByteBuffer fragment) {
        boolean isEac3 = ((fragment.get(fragment.position() + 5) & 0xF8) >> 3) > 10;
        if (isEac3) {
            int fscod = (fragment.get(fragment.position() + 4) & 0xC0) >> 6;
            int numblkscod = fscod == 3 ? 3 : (fragment.get(fragment.position() + 4) & 0x30) >> 4;
            return blockCounts[numblkscod] * 256;
        }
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

        int initialPosition = data.e();
        data.r(40);
        boolean isEac3 = data.h(5) > 10; // bsid
        data.p(initialPosition);

        if (isEac3) {
            data.r(16); // syncword
            switch (data.h(2)) { // strmtyp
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
            data.r(3); // substreamid

            frmsiz = (data.h(11) + 1) * 2;
            int fscod = data.h(2);
            int blockCount;
            int numblkscod;
            if (fscod == 3) {
                numblkscod = 3;
                sampleRate = lowSampleRates[data.h(2)];
                blockCount = 6;
            } else {
                numblkscod = data.h(2);
                blockCount = blockCounts[numblkscod];
                sampleRate = sampleRates[fscod];
            }
            sampleCount = blockCount * 256;
            int channelMode = data.h(3); // acmod
            boolean lfeon = data.g();
            channelCount = channelCounts[channelMode] + (lfeon ? 1 : 0);
            data.r(10); // dialnorm, compre, compr

            if (data.g()) { // compre
                data.r(8); // compr
            }
            if (channelMode == 0) {
                data.r(5); //dialnorm2
                if (data.g()) { // compr2e
                    data.r(8); // compr2
                }
            }
            if (streamType == 1 && data.g()) { // chanmape
                data.r(16); // chanmap
            }
            if (data.g()) { // mixmdate
                if (channelMode > 2) {
                    data.r(2); // dmixmod
                }
                if ((channelMode & 0x01) != 0 && channelMode > 2) {
                    data.r(3 + 3); // ltrtcmixlev, lorocmixlev
                }
                if ((channelMode & 0x04) != 0) {
                    data.r(3 + 3); // ltrtsurmixlev, lorosurmixlev
                }
                if (lfeon) {
                    if (data.g()) { // lfemixlevcode
                        data.r(5); // lfemixlevcod
                    }
                }

                if (streamType == 0) {
                    if (data.g()) { // pgmscle
                        data.r(6); // pgmscl
                    }
                    if (channelMode == 0 && data.g()) { // pgmscl2e
                        data.r(6); // pgmscl2
                    }
                    if (data.g()) { // extpgmscle
                        data.r(6); // extpgmscl
                    }
                    int mixdef = data.h(2); // mixdef
                    if (mixdef == 0x01) {
                        data.r(5); // premixcmpsel, drcsrc, premixcmpscl
                    } else if (mixdef == 0x02) {
                        data.r(12); // mixdata
                    } else if (mixdef == 0x03) {
                        int mixdeflen = data.h(5); // mixdeflen
                        if (data.g()) { // mixdata2e
                            data.r(5); // premixcmpsel, drcsrc, premixcmpscl
                            if (data.g()) { // extpgmlscle
                                data.r(4); // extpgmlscl
                            }
                            if (data.g()) { // extpgmcscle
                                data.r(4); // extpgmcscl
                            }
                            if (data.g()) { // extpgmrscle
                                data.r(4); // extpgmrscl
                            }
                            if (data.g()) { // extpgmlsscle
                                data.r(4); // extpgmlsscl
                            }
                            if (data.g()) { // extpgmrsscle
                                data.r(4); // extpgmrsscl
                            }
                            if (data.g()) { // extpgmlfescle
                                data.r(4); // extpgmlfescl
                            }
                            if (data.g()) { // dmixscle
                                data.r(4); // dmixscl
                            }
                            if (data.g()) { // addche
                                if (data.g()) { // extpgmaddcle
                                    data.r(4); // extpgmaddcl
                                }
                                if (data.g()) { // extpgmaddcle
                                    data.r(4); // extpgmaddcl
                                }
                            }
                        }
                        if (data.g()) { // mixdata3e
                            data.r(5); // spchdat
                            if (data.g()) { // addspchdate
                                data.r(5 + 2); // spchdat1, spchan1att
                                if (data.g()) {
                                    data.r(8);
                                }
                            }
                        }
                        data.r((mixdeflen + 2) * 8); // mixdata
                        data.c(); // mixdatafill
                    }
                    if (channelMode < 2) {
                        if (data.g()) { // paninfoe
                            data.r(14); // panmean, paninfo
                        }
                        if (channelMode == 0 && data.g()) { // paninfo2e
                            data.r(14); // panmean2, panninfo2
                        }
                    }
                    if (data.g()) { // frmmixcfginfoe
                        if (numblkscod == 0) {
                            data.r(5); // blkmixcfginfo[0]
                        } else {
                            for (int i = 0; i < blockCount; i++) {
                                if (data.g()) { // blkmixcfginfoe
                                    data.r(5); // blkmixcfginfo[i]
                                }
                            }
                        }
                    }
                }
            }
            if (data.g()) { // infomdate
                data.r(3); // bsmod
                data.r(2); // Skipped fields: copyrightb, origbs
                if (channelMode == 2) {
                    data.r(4);
                }
                if (channelMode >= 6) {
                    data.r(2);
                }
                if (data.g()) {
                    data.r(8);
                }
                if (channelMode == 0 && data.g()) {
                    data.r(8);
                }
                if (fscod < 3) { // fscod
                    data.q(); // sourcefscod
                }
            }
            if (streamType == 0 && numblkscod != 3) {
                data.q(); // convsync
            }
            if (streamType == 2 && (numblkscod == 3 || data.g())) { // blkid
                data.r(6); // frmsizecod
            }
            mimeType = data.g() && data.h(6) == 1 && data.h(8) == 1
                    ? "audio/eac3-joc" : "audio/eac3";
        } else { // not eac3.
            data.r(32);
            int fscod = data.h(2);
            mimeType = fscod == 3 ? null : "audio/ac3";
            streamType = -1;
            sampleCount = 1536; // 256 * 6 samples
            int frmsizecod = data.h(6);
            frmsiz = getAc3FrameSize(fscod, frmsizecod);
            data.r(8); // bsid, bsmod
            int channelMode = data.h(3); // acmod
            if ((channelMode & 0x01) != 0 && channelMode != 1) {
                data.r(2); // cmixlev
            }
            if ((channelMode & 0x04) != 0) {
                data.r(2); // surmixlev
            }
            if (channelMode == 0x02) {
                data.r(2); // dsurmod
            }
            sampleRate = fscod < sampleRates.length ? sampleRates[fscod] : -1;
            channelCount = channelCounts[channelMode] + (data.g() ? 1 : 0); // lfeon
        }
        return new Ac3SyncframeInfo(mimeType, streamType, channelCount, sampleRate, frmsiz, sampleCount);
    }

    private static int getAc3FrameSize(int fscod, int frameSizeCode) {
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

    public static int getAc3FrameSizeAt(ByteBuffer buffer, int offset) {
        boolean useAlternativeFormat =
                (buffer.get(buffer.position() + offset + 7) & 0xff) == 0xbb;
        int halfSizePerUnitCode = useAlternativeFormat
                ? (buffer.get(buffer.position() + offset + 9) >> 4) & 7
                : (buffer.get(buffer.position() + offset + 8) >> 4) & 7;
        return 40 << halfSizePerUnitCode;
    }

    public static int getAc3FrameSizeFromSyncWord(
            byte[] data) {
        int halfSizePerUnitCode;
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
        data.Q(2); // Skip data_rate and num_ind_sub.
        int fscod = (data.D() & 0xC0) >> 6;
        int sampleRate = sampleRates[fscod];
        int nextByte = data.D();
        int channelCount = channelCounts[(nextByte & 0x0E) >> 1];
        if ((nextByte & 0x01) != 0) {
            channelCount++;
        }
        // Two more channels when there are dependent substreams and the flag bit is set.
        int numDependentSubstreams = (data.D() & 0x1E) >> 1;
        if (numDependentSubstreams > 0 && (data.D() & 0x02) != 0) {
            channelCount += 2;
        }
        // The format is E-AC-3-JOC when the flag bit in the next byte is set.
        return new Format.b()
                .S(trackId)
                .e0(data.a() > 0 && (data.D() & 0x01) != 0 ? "audio/eac3-joc"
                        : "audio/eac3")
                .H(channelCount)
                .f0(sampleRate)
                .L(drmInitData)
                .V(language)
                .E();
    }

}
