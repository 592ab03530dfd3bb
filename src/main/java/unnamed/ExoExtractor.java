package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;

import java.io.IOException;

/** One of ExoPlayer's extractors behind this project's {@link Extractor} and {@link ExtractorInput}. */
final class ExoExtractor implements Extractor {

  final com.google.android.exoplayer2.extractor.Extractor extractor;

  ExoExtractor(com.google.android.exoplayer2.extractor.Extractor extractor) {
    this.extractor = extractor;
  }

  static Extractor[] wrap(com.google.android.exoplayer2.extractor.Extractor[] extractors) {
    Extractor[] wrapped = new Extractor[extractors.length];
    for (int i = 0; i < extractors.length; i++) {
      wrapped[i] = new ExoExtractor(extractors[i]);
    }
    return wrapped;
  }

  @Override
  public void init(ExtractorOutput output) {
    extractor.init(output);
  }

  @Override
  public void release() {
    extractor.release();
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return extractor.sniff(new Input(input));
  }

  @Override
  public void seek(long position, long timeUs) {
    extractor.seek(position, timeUs);
  }

  /** When the extractor asks to seek, the position to read from next goes to seekPosition. */
  @Override
  public int read(ExtractorInput input, TimeHolder seekPosition) throws IOException {
    PositionHolder holder = new PositionHolder();
    int result = extractor.read(new Input(input), holder);
    if (result == com.google.android.exoplayer2.extractor.Extractor.RESULT_SEEK) {
      seekPosition.timeUs = holder.position;
    }
    return result;
  }

  /** This project's input as ExoPlayer's. */
  private static final class Input implements com.google.android.exoplayer2.extractor.ExtractorInput {
    private final ExtractorInput input;

    Input(ExtractorInput input) {
      this.input = input;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
      return input.read(target, offset, length);
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
      return input.readFullyOptional(target, offset, length, allowEndOfInput);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
      input.readFully(target, offset, length);
    }

    @Override
    public int skip(int length) throws IOException {
      return input.skip(length);
    }

    @Override
    public boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
      return input.skipFullyOptional(length, allowEndOfInput);
    }

    @Override
    public void skipFully(int length) throws IOException {
      input.skipFully(length);
    }

    @Override
    public int peek(byte[] target, int offset, int length) throws IOException {
      return input.peek(target, offset, length);
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
      return input.peekFullyOptional(target, offset, length, allowEndOfInput);
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws IOException {
      input.peekFully(target, offset, length);
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
      return input.peekFullyOptional(new byte[length], 0, length, allowEndOfInput);
    }

    @Override
    public void advancePeekPosition(int length) throws IOException {
      input.advancePeekPosition(length);
    }

    @Override
    public void resetPeekPosition() {
      input.resetPeekPosition();
    }

    @Override
    public long getPeekPosition() {
      return input.getPeekPosition();
    }

    @Override
    public long getPosition() {
      return input.getPosition();
    }

    @Override
    public long getLength() {
      return input.getLength();
    }

    @Override
    public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
      throw e;
    }
  }
}
