package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorOutput;

import java.io.IOException;

public interface Extractor {
    /**
     * <p>Initializes the extractor with the given output.</p>
     */
    void init(ExtractorOutput output);

    /**
     * <p>Releases any held resources.</p>
     */
    void release();

    /**
     * <p>Returns whether the extractor can read the provided {@link ExtractorInput input}.</p>
     *
     * @throws IOException if an error occurred reading from the input.
     */
    boolean sniff(ExtractorInput input) throws IOException;

    /**
     * Repositions to a given position and time.
     *
     * @param position the reading offset from the start of the stream.
     * @param timeUs the seek time, in microseconds.
     */
    void seek(long position, long timeUs);

    /**
     * <p>Extracts data read from the provided {@link ExtractorInput input}.</p>
     */
    int read(ExtractorInput input, TimeHolder seekPosition)
            throws IOException;
}
